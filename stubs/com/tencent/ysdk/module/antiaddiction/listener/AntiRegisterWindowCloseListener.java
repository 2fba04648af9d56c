/* Stand-in for Tencent YSDK (sign-in and Midas billing SDK), which cannot be had here: only the members the plug-in calls. */
package com.tencent.ysdk.module.antiaddiction.listener;

public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
