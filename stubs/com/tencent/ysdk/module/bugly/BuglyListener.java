/* Stand-in for Tencent YSDK (sign-in and Midas billing SDK), which cannot be had here: only the members the plug-in calls. */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    byte[] OnCrashExtDataNotify();

    String OnCrashExtMessageNotify();
}
