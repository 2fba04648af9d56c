/* Stand-in for the Zeus core, the SDK that loads this plug-in and cannot be had here: only the members the plug-in calls. */
package com.zeus.core.api;

import android.app.Activity;

public class ZeusPlatform {
    private static final ZeusPlatform sInstance = new ZeusPlatform();
    private Activity mActivity;

    public static ZeusPlatform getInstance() {
        return sInstance;
    }

    /** The host hands in the game's activity. */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }
}
