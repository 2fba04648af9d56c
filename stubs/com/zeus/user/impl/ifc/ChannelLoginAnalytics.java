/* Stand-in for the Zeus core, the SDK that loads this plug-in and cannot be had here: only the members the plug-in calls. */
package com.zeus.user.impl.ifc;

import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.log.api.LogUtils;

/** The core reports login events to its server; here they are logged. */
public class ChannelLoginAnalytics {
    public static void loginAnalytics(LoginEvent event) {
        LogUtils.i("ZeusAnalytics", "[login] " + event.getEvent() + " userId=" + event.getUserId()
                + " detail=" + event.getDetail());
    }
}
