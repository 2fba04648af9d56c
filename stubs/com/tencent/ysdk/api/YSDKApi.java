/*
 * Stand-in for Tencent YSDK (sign-in and Midas billing SDK), which cannot be had here: only the
 * members the plug-in calls. login signs in a made-up account of the asked platform and answers
 * the user listener; billing answers unpaid unless a test calls setPayAnswer; the rest keep what
 * they are handed.
 */
package com.tencent.ysdk.api;

import android.content.Intent;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public class YSDKApi {
    public static boolean initialized;
    public static UserListener userListener;
    public static BuglyListener buglyListener;
    public static AntiAddictListener antiAddictListener;
    public static AntiRegisterWindowCloseListener windowCloseListener;
    public static boolean antiAddictLogEnable;
    public static boolean antiAddictGameStarted;
    public static int lastActivityRequestCode;
    public static Boolean lastSwitchUser;
    public static AntiAddictRet lastReportedAntiAddict;
    public static String lastZoneId;
    public static PayItem lastPayItem;
    public static String lastAppKey;
    public static PayListener lastPayListener;

    private static UserLoginRet sRecord;
    private static PayRet sPayAnswer = unpaid();

    public static void init(boolean isDebug) {
        initialized = true;
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        windowCloseListener = listener;
    }

    public static void setAntiAddictLogEnable(boolean enable) {
        antiAddictLogEnable = enable;
    }

    public static void setAntiAddictGameStart() {
        antiAddictGameStarted = true;
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long timestamp) {
        lastReportedAntiAddict = ret;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        lastActivityRequestCode = requestCode;
    }

    /** Signs in an account of the platform and tells the user listener, as the QQ or WeChat app would. */
    public static void login(ePlatform platform) {
        UserLoginRet record = new UserLoginRet();
        record.platform = platform.val();
        record.open_id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        record.nick_name = platform.name() + "_" + record.open_id.substring(0, 6);
        record.pf = "desktop_m_" + platform.name().toLowerCase();
        record.pf_key = UUID.randomUUID().toString();
        record.accessToken = UUID.randomUUID().toString();
        record.payToken = UUID.randomUUID().toString();
        sRecord = record;
        notifyLogin();
    }

    public static void getLoginRecord(UserLoginRet ret) {
        UserLoginRet record = sRecord != null ? sRecord : new UserLoginRet();
        ret.ret = sRecord != null ? 0 : 1;
        ret.flag = record.flag;
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        ret.nick_name = record.nick_name;
        ret.pf = record.pf;
        ret.pf_key = record.pf_key;
        ret.accessToken = record.accessToken;
        ret.payToken = record.payToken;
        ret.loginType = record.loginType;
    }

    public static void logout() {
        sRecord = null;
    }

    /** true: keep the account that woke the game, told to the user listener; false: keep the local one. */
    public static void switchUser(boolean useWakeupAccount) {
        lastSwitchUser = useWakeupAccount;
        if (useWakeupAccount) {
            notifyLogin();
        }
    }

    private static void notifyLogin() {
        UserLoginRet ret = new UserLoginRet();
        getLoginRecord(ret);
        if (userListener != null) {
            userListener.OnLoginNotify(ret);
        }
    }

    /**
     * recharge and buyGoods open no billing screen in this stub: they record their arguments and
     * answer at once with the preset result, while the real YSDK opens Midas billing for the
     * player and answers the listener only when the player is done.
     */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
                                String ysdkExt, PayListener listener) {
        lastZoneId = zoneId;
        answerPay(listener);
    }

    public static void buyGoods(boolean isCanChange, String zoneId, PayItem item, String appKey, byte[] resData,
                                String ysdkExt, String customMeta, PayListener listener) {
        lastZoneId = zoneId;
        lastPayItem = item;
        lastAppKey = appKey;
        answerPay(listener);
    }

    /** For tests only: the answer billing gives next; null leaves the pay open, as when the player is still paying. */
    public static void setPayAnswer(PayRet answer) {
        sPayAnswer = answer;
    }

    public static PayRet unpaid() {
        PayRet ret = new PayRet();
        ret.payState = PayRet.PAYSTATE_PAYERROR;
        return ret;
    }

    private static void answerPay(PayListener listener) {
        lastPayListener = listener;
        if (sPayAnswer != null && listener != null) {
            listener.OnPayNotify(sPayAnswer);
        }
    }
}
