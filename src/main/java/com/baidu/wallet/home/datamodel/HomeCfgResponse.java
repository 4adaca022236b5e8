package com.baidu.wallet.home.datamodel;

import java.io.Serializable;

/**
 * Config of the wallet home: its title and entries ("1" in is_login = made for a logged-in user).
 */
public class HomeCfgResponse implements Serializable {
    public String title;
    public String is_login;
    public HomeItem[] items;

    /** One entry of the home. */
    public static class HomeItem implements Serializable {
        public String name;
        public String link_addr;
    }

    /** A usable config has at least one entry. */
    public boolean doCheckValidity() {
        // A zero-length array is as unusable as a missing one.
        return items != null && items.length > 0;
    }

    public boolean isLogin() {
        // Any other value, null included, gives false.
        return "1".equals(is_login);
    }
}
