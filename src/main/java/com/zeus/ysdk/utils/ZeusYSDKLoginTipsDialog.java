/*
 * Adds nothing to Dialog beyond passing the context to its constructor.
 */
package com.zeus.ysdk.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * 登录提示框，YSDK只负责关闭
 */
public class ZeusYSDKLoginTipsDialog extends Dialog {

    public ZeusYSDKLoginTipsDialog(Context context) {
        super(context);
    }
}
