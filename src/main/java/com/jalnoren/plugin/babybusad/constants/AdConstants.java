/*
 * Groups fixed event id strings into two nested constant interfaces that callers reference by
 * name.
 */
package com.jalnoren.plugin.babybusad.constants;

public interface AdConstants {


    interface EventIds {
        String primaryEventId = "F3CAB82FDF30AA4B0E6D61BC6C51B120";

        String secondaryEventId = "E3AD2F4985FF242604FC2289FEE6112B";

    }

    interface ExtraEventIds {
        String tertiaryEventId = "D50AE11F34A56F11A2DA2222343BC43B";
    }
}
