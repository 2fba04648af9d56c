/* Stand-in for the Zeus core, the SDK that loads this plug-in and cannot be had here: only the members the plug-in calls. */
package com.zeus.core.impl.base.lifecycle;

import android.content.Intent;

public class ActivityLifecycleAdapter {
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
