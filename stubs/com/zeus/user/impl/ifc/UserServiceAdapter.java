/* Stand-in for the Zeus core, the SDK that loads this plug-in and cannot be had here: only the members the plug-in calls. */
package com.zeus.user.impl.ifc;

import android.content.Context;

import com.zeus.user.api.entity.ExtraPlayerInfo;

/** Base of a channel's user service: the core calls these, a channel overrides what it does. */
public class UserServiceAdapter {
    public void init(Context application) {
    }

    public void login(OnChannelLoginListener listener) {
    }

    public void submitPlayerInfo(ExtraPlayerInfo playerInfo) {
    }

    public boolean isSupportMethod(String methodName) {
        return false;
    }
}
