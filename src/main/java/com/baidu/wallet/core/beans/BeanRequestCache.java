/*
 * A lazily created shared map from request id to request, with every access synchronized on the
 * instance. Adding an id that is already present replaces the earlier request, and the class
 * offers no removal.
 */
package com.baidu.wallet.core.beans;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache of requests by request id.
 */
public class BeanRequestCache {
    private static BeanRequestCache instance;
    private final Map<String, BeanRequestBase> cache = new HashMap<>();

    public static synchronized BeanRequestCache getInstance() {
        if (instance == null) {
            instance = new BeanRequestCache();
        }
        return instance;
    }

    public synchronized BeanRequestBase getBeanRequestFromCache(String requestId) {
        // Returns null for an unknown id.
        return cache.get(requestId);
    }

    public synchronized void addBeanRequestToCache(String requestId, BeanRequestBase request) {
        cache.put(requestId, request);
    }
}
