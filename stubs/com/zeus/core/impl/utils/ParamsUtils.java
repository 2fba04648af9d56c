/* Stand-in for the Zeus core, the SDK that loads this plug-in and cannot be had here: only the members the plug-in calls. */
package com.zeus.core.impl.utils;

import com.zeus.core.impl.ZeusSDK;

/** The channel params that the host handed to ZeusSDK.init. */
public class ParamsUtils {
    public static String getString(String key) {
        return ZeusSDK.getInstance().getChannelParams().get(key);
    }

    public static boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }

    public static int getInt(String key) {
        try {
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
