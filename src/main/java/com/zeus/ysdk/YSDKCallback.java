/*
 * Receives YSDK login, wakeup, relation, anti-addiction and crash callbacks and turns them into
 * actions on a shared YSDK instance: analytics events, tips, logout and login retries. Each login
 * result is first reported to ChannelLoginAnalytics as success, cancel or failure, then dispatched
 * by flag to a matching tip and recovery step. Both anti-addiction notifications go through
 * executeInstruction. It may log out, shows at most one blocking dialog at a time (guarded by
 * mAntiAddictExecuteState), reports the execution back to YSDKApi, and can exit the app once the
 * player dismisses a modal dialog. The YSDK instance must be set through the constructor before
 * any callback arrives.
 */
package com.zeus.ysdk;

import android.content.DialogInterface;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.utils.AppUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.user.impl.ifc.ChannelLoginAnalytics;
import com.zeus.ysdk.utils.ZeusYSDKDialog;

/**
 * YSDK回调类
 */
public class YSDKCallback implements UserListener, BuglyListener, AntiAddictListener, AntiRegisterWindowCloseListener {

    private final static String TAG = YSDKCallback.class.getName();

    /**
     * Set before an anti-addiction dialog is shown and cleared only from that dialog's confirm or
     * close button, so instructions arriving in between are neither shown nor reported.
     */
    private boolean mAntiAddictExecuteState;

    /**
     * Static, so every instance shares it and the most recently constructed callback decides which
     * YSDK all callbacks act on.
     */
    public static YSDK mYsdk;

    public YSDKCallback(YSDK ysdk) {
        mYsdk = ysdk;
    }

    /**
     * Reports the result to analytics, then recovers by flag. Success notifies YSDK, most failures
     * show a tip and call retryLogin, and flags 3100, 3101, 3103 and any unlisted flag also log
     * out first. Example: flag 3103 records a failed event with the result as detail, shows its
     * tip and logs out without retrying, leaving the player logged out.
     */
    @Override
    public void OnLoginNotify(UserLoginRet userLoginRet) {
        LogUtils.d(TAG, "[OnLoginNotify] " + userLoginRet.toString());
        // 1001: QQ cancelled, 2002: WeChat cancelled
        if (userLoginRet.flag == 0) {
            LoginEvent event = new LoginEvent();
            event.setUserId("");
            event.setEvent("channel_login_return_success");
            ChannelLoginAnalytics.loginAnalytics(event);
        } else if (userLoginRet.flag == 1001 || userLoginRet.flag == 2002) {
            LoginEvent event = new LoginEvent();
            event.setUserId("");
            event.setEvent("channel_login_return_cancel");
            event.setDetail("[OnLoginNotify] " + userLoginRet.toString());
            ChannelLoginAnalytics.loginAnalytics(event);
        } else {
            LoginEvent event = new LoginEvent();
            event.setUserId("");
            event.setEvent("channel_login_return_failed");
            event.setDetail("[OnLoginNotify] " + userLoginRet.toString());
            ChannelLoginAnalytics.loginAnalytics(event);
        }

        switch (userLoginRet.flag) {
            case 0:
                mYsdk.ysdkLoginSuccess();
                // Anti-addiction timing is started for every successful login except login type 2.
                if (userLoginRet.getLoginType() != 2) {
                    YSDKApi.setAntiAddictGameStart();
                }
                break;
            case 1002:
                mYsdk.showTip("QQ登录失败，请重试");
                mYsdk.retryLogin();
                break;
            case 1003:
                mYsdk.showTip("网络异常，请连接网络后重试");
                mYsdk.retryLogin();
                break;
            case 1004:
                mYsdk.showTip("手机未安装手Q，请安装后重试");
                mYsdk.retryLogin();
                break;
            case 1005:
                mYsdk.showTip("手机手Q版本太低，请升级后重试");
                mYsdk.retryLogin();
                break;

            case 2000:
                mYsdk.showTip("手机未安装微信，请安装后重试");
                mYsdk.retryLogin();
                break;
            case 2001:
                mYsdk.showTip("手机微信版本太低，请升级后重试");
                mYsdk.retryLogin();
                break;
            case 2002:
                mYsdk.showTip("微信授权取消，请重新授权");
                mYsdk.retryLogin();
                break;
            case 2003:
                mYsdk.showTip("微信登录失败，请重新授权");
                mYsdk.retryLogin();
                break;
            case 2004:
                mYsdk.showTip("微信登录失败，请重试");
                mYsdk.retryLogin();
                break;

            // token invalid
            case 3100:
                // Flag 3100 logs out and retries without showing any tip.
                mYsdk.logout();
                mYsdk.retryLogin();
                break;
            case 3101:
                mYsdk.showTip("您的账号没有进行实名认证，请实名认证后重试");
                mYsdk.logout();
                mYsdk.retryLogin();
                break;
            case 3103:
                mYsdk.showTip("您的账号没有进行实名认证，请实名认证后继续游戏~");
                mYsdk.logout();
                break;

            case 1001:
                mYsdk.showTip("QQ登录取消，请重新授权");
                mYsdk.retryLogin();
                break;
            // Unlisted flags are handled like 3100: log out and retry.
            default:
                mYsdk.logout();
                mYsdk.retryLogin();
        }
    }

    /**
     * Flag 3302 is ignored entirely and 3303 calls showDiffLogin. Every other flag, including
     * 3301, logs the player out.
     */
    @Override
    public void OnWakeupNotify(WakeupRet wakeupRet) {
        LogUtils.d(TAG, "[OnWakeupNotify] " + wakeupRet.toString());
        if (3302 == wakeupRet.flag) {
            return;
        }
        // 3303: wakeup account differs from the logged-in one
        if (wakeupRet.flag == 3303) {
            mYsdk.showDiffLogin();
        } else if (wakeupRet.flag == 3301) {
            LogUtils.d(TAG, "need login");
            mYsdk.logout();
        } else {
            mYsdk.logout();
        }
    }

    @Override
    public void OnRelationNotify(UserRelationRet userRelationRet) {
        LogUtils.d(TAG, "[OnRelationNotify] " + userRelationRet.toString());
        String relation_ret = "flag:" + userRelationRet.flag + "\n";
        relation_ret += "msg:" + userRelationRet.msg + "\n";
        relation_ret += "platform:" + userRelationRet.platform + "\n";
        if (userRelationRet.persons != null && userRelationRet.persons.size() > 0) {
            PersonInfo person = userRelationRet.persons.firstElement();

            relation_ret += "nick_name: " + person.nickName + "\n";

            relation_ret += "open_id: " + person.openId + "\n";

            relation_ret += "userId: " + person.userId + "\n";

            relation_ret += "gender: " + person.gender + "\n";

            relation_ret += "picture_small: " + person.pictureSmall + "\n";

            relation_ret += "picture_middle: " + person.pictureMiddle + "\n";

            relation_ret += "picture_large: " + person.pictureLarge + "\n";

            relation_ret += "provice: " + person.province + "\n";

            relation_ret += "city: " + person.city + "\n";

            relation_ret += "country: " + person.country + "\n";

            String nf = "UserInfoResponse json: \n" + relation_ret;
        }
    }

    /**
     * Results with a nonzero ret are ignored; otherwise the instruction goes to
     * executeInstruction.
     */
    @Override
    public void onTimeLimitNotify(AntiAddictRet ret) {
        LogUtils.d(TAG, "[onTimeLimitNotify] " + ret.toString());
        if (ret.ret != 0) {
            return;
        }
        switch (ret.ruleFamily) {
            case "xg_alltime_noplaytime":
                break;
            case "xg_work_noplay":
                break;
            case "xg_work_tip":
                break;
            case "xg_holiday_noplay":
                break;
            case "xg_holiday_tip":
                break;

            case "xg_guset":
                break;
            default:
                break;
        }
        executeInstruction(ret);
    }

    /**
     * Same handling as onTimeLimitNotify, but without the debug log.
     */
    @Override
    public void onLoginLimitNotify(AntiAddictRet ret) {
        if (ret.ret != 0) {
            return;
        }
        switch (ret.ruleFamily) {
            case "xg_alltime_noplaytime":
                break;
            case "xg_work_noplay":
                break;
            case "xg_work_tip":
                break;
            case "xg_holiday_noplay":
                break;
            case "xg_holiday_tip":
                break;

            case "xg_guset":
                break;
            default:
                break;
        }
        executeInstruction(ret);
    }

    /**
     * modal 1 logs out at once and exits the app when the dialog is dismissed. Type 1 or 2 shows
     * the title and content with a single confirm button, type 3 shows ret.url with a close
     * button, and any other type shows nothing. Example: type 3 with modal 0 shows the page, and
     * its close button only clears the busy flag.
     */
    private void executeInstruction(AntiAddictRet ret) {
        LogUtils.d(TAG, "[executeInstruction] ret.ruleFamily=" + ret.ruleFamily + ",ret.type=" + ret.type + ",ret.modal=" + ret.modal);
        // Held in a final local so the anonymous button listeners can read it.
        final int modal = ret.modal;
        if (modal == 1) {
            // Logout happens regardless of the dialog: even for a type that shows none, or while
            // another dialog is already open.
            mYsdk.logout();
        }
        switch (ret.type) {
            case 1:
            case 2:
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    // Not cancelable and without a close button, so confirm is the only way out
                    // and the only path that resets mAntiAddictExecuteState.
                    new ZeusYSDKDialog.Builder(ZeusPlatform.getInstance().getActivity())
                            .isShowClose(false)
                            .setCancelable(false)
                            .setTitle(ret.title)
                            .setMessage(ret.content)
                            .setConfirmButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    changeExecuteState(false);
                                    if (modal == 1) {
                                        AppUtils.exitApp();
                                    }
                                }
                            })
                            .build().show();
                    // Reported right after show() with the current wall-clock time in
                    // milliseconds, not when the player dismisses the dialog.
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            case 3:
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    // Not cancelable, so the close button is the only way out and the only path
                    // that clears the busy flag.
                    new ZeusYSDKDialog.Builder(ZeusPlatform.getInstance().getActivity())
                            .setCancelable(false)
                            .isShowClose(true)
                            .setCloseButtonListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    changeExecuteState(false);
                                    if (modal == 1) {
                                        AppUtils.exitApp();
                                    }
                                }
                            })
                            .setUrl(ret.url)
                            .build().show();
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            default:
                break;
        }
    }

    private void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }

    /**
     * Supplies no extra data or message to crash reports.
     */
    @Override
    public byte[] OnCrashExtDataNotify() {
        return null;
    }

    @Override
    public String OnCrashExtMessageNotify() {
        return null;
    }

    @Override
    public void onWindowClose() {

    }
}
