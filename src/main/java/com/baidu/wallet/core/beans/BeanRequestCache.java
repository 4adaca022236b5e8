package com.baidu.wallet.core.beans;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache of the requests screens hand to each other.
 */
public class BeanRequestCache {
    private static final BeanRequestCache INSTANCE = new BeanRequestCache();
    private final Map<String, BeanRequestBase> cache = new HashMap<>();

    public static BeanRequestCache getInstance() {
        return INSTANCE;
    }

    public synchronized BeanRequestBase getBeanRequestFromCache(String key) {
        return cache.get(key);
    }

    public synchronized void addBeanRequestToCache(String key, BeanRequestBase request) {
        cache.put(key, request);
    }
}
