/*
 * Declares the single APP_KEY string constant for the pay view code.
 */
package com.jalnoren.plugin.payview.key;

public interface AppKey {
    String APP_KEY = "YOUR_APP_KEY";
}
