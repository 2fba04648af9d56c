/* Stand-in for the Zeus core, the SDK that loads this plug-in and cannot be had here: only the members the plug-in calls. */
package com.zeus.core.impl;

import com.zeus.core.impl.base.LogResult;
import com.zeus.core.impl.base.LogType;
import com.zeus.log.api.LogUtils;

public class DebugLogManager {
    public static void log(LogType type, LogResult result, String msg) {
        LogUtils.i("ZeusDebugLog", "[" + type + "][" + result + "] " + msg);
    }
}
