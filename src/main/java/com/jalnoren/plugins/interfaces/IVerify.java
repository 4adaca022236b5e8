package com.jalnoren.plugins.interfaces;

/**
 * What VerifyPao forwards to the parental gate; the plugin registers under "Verify". On a passed
 * check it runs the action of the type (2 = parent centre, 7 = pay to remove ads).
 */
public interface IVerify {
    void showVerify(int type, int code, String title);

    /**
     * This is the three-argument form plus the screen orientation of the gate.
     */
    void showVerify(int type, int code, String title, int orientation);
}
