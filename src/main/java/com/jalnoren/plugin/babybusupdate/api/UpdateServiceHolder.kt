package com.jalnoren.plugin.babybusupdate.api

import com.jalnoren.utils.downloadutils.ApiManager

/**
 * @Description      升级api管理类
 */
object UpdateServiceHolder {
    private var api: UpdateApi? = null


    /**
     * Shares the single cached api field with getApi, so whichever of the two runs first decides
     * the instance that both return afterwards.
     */
    fun getStringApi(): UpdateApi? {
        if (api == null) {
            synchronized(UpdateServiceHolder::class.java) {
                if (api == null) {
                    api = ApiManager.getStringInstance().create(UpdateApi::class.java)
                }
            }
        }
        return api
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
