/*
 * Lazily builds two UpdateApi proxies, one from ApiManager.getStringInstance() and one from
 * ApiManager.get(), and keeps each in its own field so later calls return that same object.
 */
package com.jalnoren.plugin.babybusupdate.api

import com.jalnoren.utils.downloadutils.ApiManager

/**
 * @Description      升级api管理类
 */
object UpdateServiceHolder {
    private var api: UpdateApi? = null
    private var stringApi: UpdateApi? = null


    /**
     * String bodies; cached apart from getApi's Gson instance.
     */
    fun getStringApi(): UpdateApi? {
        if (stringApi == null) {
            synchronized(UpdateServiceHolder::class.java) {
                // The second null check, made while holding the class lock, stops a thread that
                // passed the first check from creating a second proxy after another thread already
                // did.
                if (stringApi == null) {
                    stringApi = ApiManager.getStringInstance().create(UpdateApi::class.java)
                }
            }
        }
        return stringApi
    }


    fun getApi(): UpdateApi? {
        if (api == null) {
            synchronized(UpdateServiceHolder::class.java) {
                if (api == null) {
                    api = ApiManager.get().create(UpdateApi::class.java)
                }
            }
        }
        return api
    }
}
