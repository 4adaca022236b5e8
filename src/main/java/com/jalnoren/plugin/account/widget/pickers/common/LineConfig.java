package com.jalnoren.plugin.account.widget.pickers.common;

/** Style of the wheel's divider lines. */
public class LineConfig {
    /**
     * Default 1 px; the wheel draws at least 1 px whatever is set.
     */
    private float thick = 1f;

    /** Line thickness in px. */
    public float getThick() {
        return thick;
    }

    public void setThick(float thick) {
        this.thick = thick;
    }
}
