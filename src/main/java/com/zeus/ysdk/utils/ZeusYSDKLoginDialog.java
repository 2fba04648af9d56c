/*
 * Shows the QQ or WeChat chooser; a choice dismisses it and hands its login type to
 * YSDK.getInstance().login, so the sign-in result comes back through YSDK, not through this
 * dialog.
 */
package com.zeus.ysdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.zeus.ysdk.YSDK;

/**
 * 登录方式选择框：QQ或微信
 */
public class ZeusYSDKLoginDialog extends Dialog {

    public ZeusYSDKLoginDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable: the back key cannot close it, so the two choices, or a dismiss from
        // code, are the only ways out.
        setCancelable(false);
        setContentView(activity.getResources().getIdentifier("zeus_ysdk_layout_login_dialog", "layout", activity.getPackageName()));
        bindLoginType(activity.getResources().getIdentifier("zeus_ysdk_login_qq", "id", activity.getPackageName()), YSDK.LOGIN_TYPE_QQ);
        bindLoginType(activity.getResources().getIdentifier("zeus_ysdk_login_wx", "id", activity.getPackageName()), YSDK.LOGIN_TYPE_WX);
    }

    private void bindLoginType(int viewId, final int loginType) {
        findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                YSDK.getInstance().login(loginType);
            }
        });
    }
}
