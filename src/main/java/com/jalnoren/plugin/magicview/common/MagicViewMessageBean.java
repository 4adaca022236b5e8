package com.jalnoren.plugin.magicview.common;

/**
 * A cue posted on the RxBus tag "MAGIC_VIEW" at a clip's end: 1 the character starts pointing at
 * the icon, 4 it starts pointing at the logo, 5 the blank clip before the video intro ended, 6 the
 * pointing or walking of that intro ended.
 */
public class MagicViewMessageBean {
    /**
     * Both fields are final, so one bean can go to every subscriber unchanged.
     */
    private final int type;
    private final String msg;

    public MagicViewMessageBean(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
