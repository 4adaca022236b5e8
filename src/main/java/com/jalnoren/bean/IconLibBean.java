package com.jalnoren.bean;

import java.util.List;

/** The icon-library answer: status "1" = ok. */
public class IconLibBean {
    private String status;
    private List<DataBean> data;

    /**
     * Returns the stored list, or null.
     */
    public List<DataBean> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    /** The icons and the zip holding their logos. */
    public static class DataBean {
        /**
         * Named iconBeen as it stands; logozip is one archive for the logos of all listed icons.
         */
        private List<IconBean> iconBeen;
        private String logozip;

        public List<IconBean> getIconBeen() {
            return iconBeen;
        }

        public String getLogozip() {
            return logozip;
        }
    }
}
