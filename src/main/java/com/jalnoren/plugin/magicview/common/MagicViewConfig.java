package com.jalnoren.plugin.magicview.common;

import com.jalnoren.app.App;

import java.util.HashMap;
import java.util.Map;

/** Screen facts of the character view. */
public class MagicViewConfig {

    /** 1 portrait, 2 landscape. */
    public static int getOrientation() {
        // Read at each call from App.isScreenVertical, not cached.
        return App.get().isScreenVertical ? 1 : 2;
    }

    /** Where a notch sits: 1 at the top (portrait), 2 at the right (landscape). */
    public static int getNotchPosition() {
        // Same test as getOrientation: the notch side follows the orientation alone.
        return App.get().isScreenVertical ? 1 : 2;
    }

    /** Attributes sent with the view's analytics events. */
    public static Map<String, String> getEventMap() {
        // A new map each call, so callers may add their own attributes.
        Map<String, String> map = new HashMap<>();
        map.put("orientation", String.valueOf(getOrientation()));
        return map;
    }
}
