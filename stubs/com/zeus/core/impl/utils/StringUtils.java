/* Stand-in for the Zeus core, the SDK that loads this plug-in and cannot be had here: only the members the plug-in calls. */
package com.zeus.core.impl.utils;

public class StringUtils {
    public static boolean contain(String[] array, String value) {
        if (array != null) {
            for (String s : array) {
                if (s.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }
}
