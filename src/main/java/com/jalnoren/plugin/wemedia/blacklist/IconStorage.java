package com.jalnoren.plugin.wemedia.blacklist;

import com.jalnoren.utils.SpUtil;

/** The icon list of the last icon-library sync (JSON of IconBean), kept across restarts. */
public class IconStorage {
    /**
     * This is a SharedPreferences key. Renaming it loses the list saved on existing installs.
     */
    private static final String KEY_ICON_LIST = "wemedia_icon_list";
    private static final IconStorage INSTANCE = new IconStorage();

    public static IconStorage getInstance() {
        return INSTANCE;
    }

    /** The saved list, "" when none. */
    public String getLocalIconList() {
        return SpUtil.getString(KEY_ICON_LIST, "");
    }

    /**
     * The whole list is replaced, not merged.
     */
    public void saveLocalIconList(String json) {
        SpUtil.putString(KEY_ICON_LIST, json);
    }
}
