/* Stand-in for the Zeus core, the SDK that loads this plug-in and cannot be had here: only the members the plug-in calls. */
package com.zeus.pay.impl.ifc;

import com.zeus.log.api.LogUtils;
import com.zeus.pay.impl.ifc.entity.PayInfo;

/** The core reports pay events to its server; here they are logged. */
public class ChannelPayAnalytics {
    public static void payAnalytics(String platform, String event, PayInfo payInfo, String detail) {
        LogUtils.i("ZeusAnalytics", "[pay] " + platform + " " + event + " " + payInfo + " detail=" + detail);
    }
}
