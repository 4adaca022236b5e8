/*
 * Stores the mail list as one Gson JSON string under a single key, which loadMails reads back and
 * saveMails overwrites whole; a null list is ignored.
 */
package com.jalnoren.plugin.parentcenter.e

import android.text.TextUtils
import com.jalnoren.plugin.parentcenter.bean.MailBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Description：邮件相关数据存取
 */
object MailStore : KeyValueStore("pm.b") {

    fun loadMails(): MutableList<MailBean> {
        val listType = object : TypeToken<MutableList<MailBean>>() {}.type
        val mailsJson = getString("DATA_PARENTS_MAIL", "")
        // An empty stored string, or JSON that parses to null, gives a new empty list.
        return (if (!TextUtils.isEmpty(mailsJson)) {
            Gson().fromJson<MutableList<MailBean>>(mailsJson, listType)
        } else {
            mutableListOf()
        }) ?: mutableListOf()
    }

    fun saveMails(mails: List<MailBean>?) {
        if (mails == null) return
        putString("DATA_PARENTS_MAIL", Gson().toJson(mails))
    }

}
