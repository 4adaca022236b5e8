package com.jalnoren.plugin.babybusupdate.api

/** The update service; its endpoints belong to the update checker. */
interface UpdateApi
