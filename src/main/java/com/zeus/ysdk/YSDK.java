/*
 * Bridges the host game's login and payment framework to the YSDK client library. A single shared
 * instance must have initSDK called before login; a login requested earlier is recorded and
 * replayed once initialisation finishes. Login shows a tips overlay and a chooser dialog, then
 * reports the account read from the YSDK login record to a one-shot listener. Payment either buys
 * goods directly through YSDK or tops up game coins and asks a configured server to charge them.
 * The login and payment flows share the pending listeners, the current PayInfo and the flags
 * mLogining, mToLogin and mToPay.
 */
package com.zeus.ysdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.DebugLogManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.core.impl.base.LogResult;
import com.zeus.core.impl.base.LogType;
import com.zeus.core.impl.base.lifecycle.ActivityLifecycleAdapter;
import com.zeus.core.impl.base.net.RequestCallback;
import com.zeus.core.impl.cache.ZeusCache;
import com.zeus.core.impl.proxy.RequestProxy;
import com.zeus.core.impl.utils.ParamsUtils;
import com.zeus.core.impl.utils.ToastUtils;
import com.zeus.log.api.LogUtils;
import com.zeus.pay.impl.ifc.ChannelPayAnalytics;
import com.zeus.pay.impl.ifc.OnChannelPayListener;
import com.zeus.pay.impl.ifc.entity.ChannelPayResult;
import com.zeus.pay.impl.ifc.entity.PayInfo;
import com.zeus.user.api.entity.ExtraPlayerInfo;
import com.zeus.user.impl.ifc.ChannelLoginAnalytics;
import com.zeus.user.impl.ifc.OnChannelLoginListener;
import com.zeus.user.impl.ifc.entity.ChannelUserInfo;
import com.zeus.ysdk.utils.PaySignUtils;
import com.zeus.ysdk.utils.ZeusYSDKLoginDialog;
import com.zeus.ysdk.utils.ZeusYSDKLoginTipsDialog;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import org.json.JSONObject;

public class YSDK {
    private static final String TAG = YSDK.class.getName();
    /**
     * Login choices passed to login(int) from the login dialog; the guest value is private, so
     * only this class can request a guest login.
     */
    public static final int LOGIN_TYPE_QQ = 1;
    public static final int LOGIN_TYPE_WX = 2;
    private static final int LOGIN_TYPE_GUEST = 3;

    /**
     * Cache key under which submitPlayerInfo stores the last ExtraPlayerInfo, read back by
     * getServerId when no server id is held in memory.
     */
    private static final String YSDK_PLAYER_INFO = "YSDK_PLAYER_INFO";
    /**
     * Window flags shared by the host window and the overlay layout params in the immersive branch
     * of addLoginTips; FLAG_NOT_FOCUSABLE keeps the overlay from taking key focus away from the
     * game window.
     */
    private static final int LOGIN_TIPS_WINDOW_FLAGS = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
            | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            | WindowManager.LayoutParams.FLAG_FULLSCREEN
            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

    public static final String PAY_PLATFORM = "ysdk";

    /**
     * Lazily created without locking, so getInstance is expected to be called from one thread.
     */
    private static YSDK sInstance;
    /**
     * One-shot login listener: it is cleared after onLoginSuccess or onLoginFailed, so each login
     * request receives exactly one result.
     */
    private OnChannelLoginListener mLoginListener;
    /**
     * One-shot pay listener, cleared after any success, cancel or failure report; pay keeps the
     * previous listener when it is passed null.
     */
    private OnChannelPayListener mOnPayListener;

    /**
     * Set once by initSDK and never reset, so initialisation work runs only once per process.
     */
    private boolean mInit;
    /**
     * True from openLoginUI until a login result is reported; login returns early while it is set
     * and retryLogin only acts when it is set.
     */
    private boolean mLogining;
    /**
     * Records a login requested before initSDK; initSDK clears it and replays login with the
     * stored listener.
     */
    private boolean mToLogin;
    /**
     * Records a payment that was waiting for a login; ysdkLoginSuccess clears it and resumes the
     * payment only when the login record flag is 0.
     */
    private boolean mToPay;

    private String mOpenId; //QQ或微信用户ID
    private String mOpenKey; //QQ的pay_token或微信的access_token
    private String mNickName; //用户昵称
    /**
     * JSON string built in ysdkLoginSuccess and passed to the framework as the channel extra info.
     */
    private String mLoginInfo;
    /**
     * Payment currently in progress; the server-charge path reads it when YSDK reports success,
     * and charge clears it after reporting.
     */
    private PayInfo mPayInfo;

    /**
     * Inverse of WG_FIXEDPAY; passed to recharge as its canChange argument.
     */
    private boolean mCanChange;
    private boolean mMultiServers; //是否支持多个分区
    private String mCoinIconName; //充值界面游戏币图标(R的定义)
    /**
     * Divisor that converts PayParams price into the amount YSDK is given, e.g. price 600 with
     * ratio 100 gives 6; it must be nonzero, because every payment path divides by it.
     */
    private int mRatio;
    private String mMidasAppKey; //MIDAS米大师支付key

    /**
     * Server id from the last submitPlayerInfo; only consulted when WG_MULTI_SERVERS is set.
     */
    private String mServerId = null;

    /**
     * Derived in checkSandbox from the bundled ysdkconf.ini and copied into the login info JSON.
     */
    private boolean mSandbox = false;
    /**
     * pf, pfKey, mOpenId and mOpenKey are captured from the login record in ysdkLoginSuccess and
     * are sent with every query and charge request.
     */
    private String pf;
    private String pfKey;
    private String mPayUrl;  //服务器扣款接口
    private String mQueryUrl; //服务器查询接口
    /**
     * The inflated login tips view, kept so removeLoginTips can detach it from whichever container
     * addLoginTips used.
     */
    private View mLoginTipsView;

    /**
     * Created lazily by showProgress on the current activity and dropped by hideProgress, so a
     * later showProgress builds a new dialog on whatever activity is then current.
     */
    private ProgressDialog mProgressDialog = null;
    /**
     * Single callback object registered with YSDKApi for user, crash-report and anti-addiction
     * events.
     */
    private YSDKCallback mYSDKCallback = new YSDKCallback(this);

    /**
     * Not synchronized; two threads racing on the first call could each create an instance.
     */
    public static YSDK getInstance() {
        if (sInstance == null) {
            sInstance = new YSDK();
        }
        return sInstance;
    }

    private YSDK() {

    }

    /**
     * Reads the channel parameters once during initSDK; values that the parameter store lacks take
     * whatever defaults ParamsUtils returns.
     */
    private void parseSDKParams() {
        mCanChange = !ParamsUtils.getBoolean("WG_FIXEDPAY");
        mCoinIconName = ParamsUtils.getString("WG_COIN_ICON_NAME");
        mMultiServers = ParamsUtils.getBoolean("WG_MULTI_SERVERS");
        mQueryUrl = ParamsUtils.getString("WG_QUERY_URL");
        mPayUrl = ParamsUtils.getString("WG_PAY_URL");
        mRatio = ParamsUtils.getInt("WG_RATIO");
        mMidasAppKey = ParamsUtils.getString("WG_MIDAS_APPKEY");
        // Sandbox mode comes from the bundled YSDK config file, not from the channel parameters.
        mSandbox = checkSandbox();
    }

    /**
     * Idempotent through mInit: a second call only writes the version log line.
     */
    public void initSDK() {
        LogUtils.i(TAG, "[ysdk plugin init] v4.0.7");
        if (!mInit) {
            mInit = true;
            // Takes these storage and phone-state permissions out of the framework's permission
            // handling before the YSDK init call.
            ZeusSDK.getInstance().removePermission(Manifest.permission.READ_PHONE_STATE);
            ZeusSDK.getInstance().removePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ZeusSDK.getInstance().removePermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            parseSDKParams();
            YSDKApi.init(true);
            LogUtils.i(TAG, "[ysdk sdk init] ");
            // Listeners are registered after YSDKApi.init, and each one goes to the same
            // YSDKCallback instance.
            YSDKApi.setUserListener(mYSDKCallback);
            YSDKApi.setBuglyListener(mYSDKCallback);
            YSDKApi.setAntiAddictListener(mYSDKCallback);
            YSDKApi.setAntiRegisterWindowCloseListener(mYSDKCallback);
            YSDKApi.setAntiAddictLogEnable(ZeusSDK.getInstance().isDebugMode());
            DebugLogManager.log(LogType.PAY_PLAT, LogResult.OK, getPayPlatform() + "初始化成功");
            // Forwards every activity result to YSDK, which needs them to finish QQ and WeChat
            // authorisation flows that run in other apps.
            ActivityLifecycleManager.getInstance().addActivityLifecycleListener(new ActivityLifecycleAdapter() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    LogUtils.d(TAG, "[onActivityResult] requestCode=" + requestCode
                            + ",resultCode=" + resultCode + ",data=" + data);
                    YSDKApi.onActivityResult(requestCode, resultCode, data);
                }
            });
            // Replays a login that arrived before initialisation, using the listener that login
            // stored at that time.
            if (mToLogin) {
                mToLogin = false;
                login(mLoginListener);
            }
        }
    }

    /**
     * Entry point from the framework. The order of checks matters: the listener is stored first so
     * a deferred or replayed login still reports to it, then initialisation, then an in-progress
     * login, then an existing session.
     */
    public void login(OnChannelLoginListener loginListener) {
        // A null listener keeps the one already pending, which lets internal callers pass
        // mLoginListener back in.
        if (loginListener != null) {
            mLoginListener = loginListener;
        }
        if (!mInit) {
            mToLogin = true;
            return;
        }
        // Guards against opening a second chooser while one login is still in progress; the call
        // is dropped without calling the listener.
        if (mLogining) {
            LogUtils.w(TAG, "[ysdk is logining...] ");
            return;
        }
        // An existing YSDK session skips all UI and reports success straight from the stored login
        // record.
        boolean hasLogin = isUserLogin();
        LogUtils.d(TAG, "[User has login] " + hasLogin);
        if (hasLogin) {
            ysdkLoginSuccess();
        } else {
            // With an activity the tips overlay is shown and the user taps it to open the chooser;
            // without one, openLoginUI is called directly and only sets mLogining, since it also
            // needs an activity to show anything.
            if (ZeusPlatform.getInstance().getActivity() != null) {
                addLoginTips();
            } else {
                openLoginUI();
            }
        }
    }

    /**
     * Shows a full-screen tips layout whose button opens the login chooser; any earlier tips view
     * is removed first so that only one is ever attached.
     */
    private void addLoginTips() {
        Activity activity = ZeusPlatform.getInstance().getActivity();
        if (activity != null) {
            removeLoginTips();
            // Resources are looked up by name at run time, so the layout and button ids must exist
            // in the host package's resources or the lookup returns 0.
            int layoutId = activity.getResources().getIdentifier("zeus_ysdk_layout_login_tips", "layout", activity.getPackageName());
            View loginTipsView = LayoutInflater.from(activity).inflate(layoutId, null, false);
            // An empty click listener makes the full-screen root clickable, so it absorbs taps
            // instead of letting them reach the game underneath.
            loginTipsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            TextView tips = loginTipsView.findViewById(activity.getResources().getIdentifier("zeus_ysdk_login_tips_btn", "id", activity.getPackageName()));
            tips.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openLoginUI();
                }
            });
            // Only these three package names take the immersive overlay path; every other package
            // attaches the view into the activity's content frame.
            if ("com.tencent.tmgp.yunbu.cr2".equals(activity.getPackageName())
                    || "com.tencent.tmgp.yunbu.motorider".equals(activity.getPackageName())
                    || "com.tencent.tmgp.yunbu.pool3".equals(activity.getPackageName())) {
                //沉浸式
                try {
                    //隐藏导航栏
                    try {
                        // requestWindowFeature throws once the activity already has content, so it
                        // is wrapped separately to let the remaining window setup still run.
                        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Window window = activity.getWindow();
                    if (window != null) {
                        // The same flags go on the host window and on the overlay, so both keep
                        // full-screen, translucent status bar behaviour.
                        window.addFlags(LOGIN_TIPS_WINDOW_FLAGS);
                        loginTipsView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        // Cutout mode and its SHORT_EDGES constant only exist from Android P, so
                        // older devices skip it and lay out below the cutout.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            WindowManager.LayoutParams lp = window.getAttributes();
                            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                            window.setAttributes(lp);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Overlay layout params fill the screen, centred, and carry the shared flags; no
                // window type is set here.
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.flags = LOGIN_TIPS_WINDOW_FLAGS;
                WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    try {
                        // A view still attached elsewhere cannot be added again, so it is detached
                        // first; a failing add is only logged and leaves mLoginTipsView unchanged.
                        if (loginTipsView.getParent() != null) {
                            windowManager.removeView(loginTipsView);
                        }
                        windowManager.addView(loginTipsView, layoutParams);
                        mLoginTipsView = loginTipsView;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Adding into android.R.id.content lays the tips view over the game's own views
                // inside the same window.
                View decorView = activity.getWindow().getDecorView();
                FrameLayout content = decorView.findViewById(android.R.id.content);
                content.addView(loginTipsView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                mLoginTipsView = loginTipsView;
            }
        }
    }

    /**
     * Detaches the tips view whichever way addLoginTips attached it: the content-frame removal
     * handles the in-layout case, and the window-manager removal runs only if the view still has a
     * parent afterwards.
     */
    private void removeLoginTips() {
        Activity activity = ZeusPlatform.getInstance().getActivity();
        if (activity != null) {
            // Does nothing when no activity is current, and mLoginTipsView keeps its reference
            // after removal.
            if (mLoginTipsView != null) {
                if (mLoginTipsView.getParent() != null) {
                    View decorView = activity.getWindow().getDecorView();
                    FrameLayout content = decorView.findViewById(android.R.id.content);
                    content.removeView(mLoginTipsView);
                }
                WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null) {
                    try {
                        if (mLoginTipsView.getParent() != null) {
                            windowManager.removeView(mLoginTipsView);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Also dismisses the tips dialog when one is set.
        if (mZeusYSDKLoginTipsDialog != null) {
            mZeusYSDKLoginTipsDialog.dismiss();
        }
    }

    /**
     * 检测到已经登陆好的情况直接调用登录成功并返回数据
     */
    public void ysdkLoginSuccess() {
        // Reads the stored login record rather than a callback argument, so it serves both an
        // already-logged-in start and the YSDK login callback.
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        LogUtils.d(TAG, "[ret] " + ret.ret);
        LogUtils.d(TAG, "[flag] " + ret.flag);
        LogUtils.d(TAG, "[platform] " + ret.platform);
        // ret 0 with any platform value other than 7 counts as a usable login; anything else sends
        // the user back to the chooser.
        if (ret.ret == 0 && ret.platform != 7) {
            String accountType = "NA";
            // The open key depends on the platform: value 1 stores the QQ pay token, value 2 the
            // WeChat access token, and any other platform leaves mOpenKey as it was.
            mOpenId = ret.open_id; //用户唯一账号ID(QQ/微信的ID)
            mNickName = ret.nick_name;
            if (ret.platform == 1) {
                accountType = "QQ";
                mOpenKey = ret.getPayToken(); //如果用户登录是qq登录，则这里获取pay_token
            } else if (ret.platform == 2) {
                accountType = "WX";
                mOpenKey = ret.getAccessToken(); //如果用户登录是微信登录，则这里access_token
            }
            // pf and pf_key are kept for the query and charge requests to the payment server.
            pf = ret.pf;
            pfKey = ret.pf_key;
            // If building the JSON throws, mLoginInfo keeps its previous value and login still
            // completes.
            JSONObject loginInfo = new JSONObject();
            try {
                loginInfo.put("accountType", accountType);
                loginInfo.put("openId", mOpenId);
                loginInfo.put("nickName", mNickName);
                // The openKey in this JSON is always the access token, for QQ as well, unlike
                // mOpenKey.
                loginInfo.put("openKey", ret.getAccessToken());
                loginInfo.put("isSandBox", mSandbox);
                mLoginInfo = loginInfo.toString();
            } catch (Exception e) {
                LogUtils.e(TAG, Exception.class.getSimpleName(), e);
            }
            // The tips overlay is cleared and the login-in-progress flag reset before any listener
            // runs, so a listener that calls login again is not blocked.
            removeLoginTips();
            mLogining = false;
            //设置渠道实名认证
            ZeusSDK.getInstance().setRealNameCertification(true);
            // Marks the player as verified and sets age 18 in the framework on every successful
            // login.
            ZeusSDK.getInstance().setPlayerAge(18);
            // Reports once and drops the listener, so a later session check without a new listener
            // reports nothing.
            if (mLoginListener != null) {
                ChannelUserInfo userInfo = new ChannelUserInfo();
                userInfo.setChannelName(getPayPlatform());
                userInfo.setChannelUserId(mOpenId);
                userInfo.setChannelUserName(mNickName);
                userInfo.setChannelExtraInfo(mLoginInfo);
                mLoginListener.onLoginSuccess(userInfo);
                mLoginListener = null;
            }
            // Resumes a payment that pay deferred for login; flag 0 retries pay, which now finds a
            // session, and any other flag fails it with 12003.
            if (mToPay) {
                mToPay = false;
                if (mOnPayListener != null && mPayInfo != null) {
                    if (ret.flag == 0) {
                        //登录成功不再重复登录，直接调拉起支付
                        pay(mPayInfo, mOnPayListener);
                    } else {
                        mOnPayListener.onPayFailed(12003, "user login failed");
                        ChannelPayAnalytics.payAnalytics(getPayPlatform(), "channel_pay_failed", mPayInfo, JSON.toJSONString(ret));
                    }
                }
            }
        } else {
            // Covers both a failed record and platform 7: the user is shown the chooser again
            // instead of getting a failure callback.
            openLoginUI();
        }
    }

    /**
     * Only dismissed by removeLoginTips.
     */
    private ZeusYSDKLoginTipsDialog mZeusYSDKLoginTipsDialog;

    /**
     * Sets mLogining even when no activity is current, in which case no dialog appears and login
     * stays blocked until a later openLoginUI or a login result resets the flag.
     */
    public void openLoginUI() {
        mLogining = true;
        Activity activity = ZeusPlatform.getInstance().getActivity();
        if (activity != null) {
            // Each time the chooser opens, a channel_login_start analytics event is sent with an
            // empty user id.
            LoginEvent loginEvent = new LoginEvent();
            loginEvent.setUserId("");
            loginEvent.setEvent("channel_login_start");
            ChannelLoginAnalytics.loginAnalytics(loginEvent);
            new ZeusYSDKLoginDialog(activity).show();
        }
    }

    /**
     * Reopens the chooser only while a login is still pending, so it has no effect after success
     * or after a reported failure.
     */
    public void retryLogin() {
        if (mLogining) {
            openLoginUI();
        }
    }

    /**
     * Called with the user's choice from the chooser. QQ and WeChat start a YSDK login 1000 ms
     * later on the main thread only when the current platform is None or Guest, so a guest can
     * upgrade; if the same platform is already logged in it only logs, and any other logged-in
     * platform fails the login with 301.
     */
    public void login(int loginType) {
        ePlatform curPlat = getPlatform();
        LogUtils.d(TAG, "[login] loginType=" + loginType + " ,platform=" + curPlat);
        switch (loginType) {
            case LOGIN_TYPE_QQ:
                // getPlatform maps a record whose flag is nonzero to None, so such a record also
                // starts a fresh login.
                switch (curPlat) {
                    case None:
                    case Guest:
                        //to login
                        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                YSDKApi.login(ePlatform.QQ);
                            }
                        }, 1000);
                        break;
                    case QQ:
                        LogUtils.d(TAG, "[QQ has login] ");
                        break;
                    // A session on the other platform is reported as a failure rather than
                    // switched, leaving the user's current account alone.
                    default:
                        mLogining = false;
                        if (mLoginListener != null) {
                            mLoginListener.onLoginFailed(301, "login failed.");
                            mLoginListener = null;
                        }
                        break;
                }
                break;
            case LOGIN_TYPE_WX:
                switch (curPlat) {
                    case None:
                    case Guest:
                        //to login
                        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                YSDKApi.login(ePlatform.WX);
                            }
                        }, 1000);
                        break;
                    case WX:
                        LogUtils.d(TAG, "[WX has login] ");
                        break;
                    default:
                        mLogining = false;
                        if (mLoginListener != null) {
                            mLoginListener.onLoginFailed(301, "login failed.");
                            mLoginListener = null;
                        }
                        break;
                }
                break;
            // Guest login starts immediately and only from None; with any other platform,
            // including QQ or WeChat, nothing starts and no result is reported.
            case LOGIN_TYPE_GUEST:
                switch (curPlat) {
                    case None:
                        //to login guest
                        YSDKApi.login(ePlatform.Guest);
                        break;
                    case Guest:
                        LogUtils.d(TAG, "[GUEST has login] ");
                        break;
                }
                break;
        }
        // Runs for every choice, so the tips overlay is gone once the user has picked an option.
        removeLoginTips();
    }

    /**
     * Ends the YSDK session only; cached ids, tokens and pending listeners in this object are left
     * as they are.
     */
    public void logout() {
        YSDKApi.logout();
    }

    /**
     * Asks which account to keep when YSDK reports a mismatch: the local button calls
     * switchUser(false) to keep the local account, the other calls switchUser(true) to use the
     * launched one.
     */
    public void showDiffLogin() {
        AlertDialog.Builder ab = new AlertDialog.Builder(ZeusPlatform.getInstance().getActivity());
        ab.setTitle("异账号提示");
        ab.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
        ab.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToastUtils.showToast("选择使用本地账号");
                YSDKApi.switchUser(false);
            }
        });
        ab.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtils.showToast("选择使用拉起账号");
                        YSDKApi.switchUser(true);
                    }
                }
        );
        ab.show();
    }

    /**
     * Stores the request and either pays at once or logs in first. Guest sessions are treated as
     * not logged in, so a guest is sent to a QQ or WeChat login before paying.
     */
    public void pay(PayInfo payInfo, OnChannelPayListener payListener) {
        if (payListener != null) {
            mOnPayListener = payListener;
        }
        // Replaced on every call, so a newer payment overwrites a pending one.
        mPayInfo = payInfo;
        boolean hasLogin = isUserLogin();
        // mToPay makes ysdkLoginSuccess call pay again after login; when already logged in, login
        // reaches ysdkLoginSuccess directly.
        if (!hasLogin || getPlatform() == ePlatform.Guest) {
            mToPay = true;
            login(mLoginListener);
        } else {
            //客户端调用支付
            orderByClient(payInfo);
        }
    }

    /**
     * Coin-balance flow: queries the server balance, then offers to pay fully or partly from it
     * before topping up through YSDK.
     */
    private void payByGameCoin(final PayInfo payInfo) {
        showProgress("正在查询余额...");
        // The balance is queried for the zone getServerId returns.
        query(getServerId(), new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                hideProgress();
                try {
                    // The server data must parse as an integer; anything else throws and the
                    // payment fails through the catch below.
                    int allMoney = Integer.valueOf(data);
                    LogUtils.d(TAG, "[the left money is] " + allMoney);
                    // Example with ratio 10 and balance 500: residueY is 50 by integer division; a
                    // price of 3000 gives 30, so the full-balance dialog is shown, while a price
                    // of 6000 gives 60 and the partial dialog is shown.
                    if (allMoney > 0) {
                        // 查询有游戏币
                        final int residueY = allMoney / mRatio;
                        // Both sides use integer division, so fractional amounts are dropped
                        // before comparing.
                        if (residueY >= payInfo.getPayParams().getPrice() / 100) {
                            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder ab = new AlertDialog.Builder(ZeusPlatform.
                                            getInstance().getActivity());
                                    ab.setTitle("购买确认");
                                    ab.setMessage("您当前账号拥有" + residueY + "元余额，是否使用余额支付？");
                                    ab.setCancelable(true);
                                    ab.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Choosing the balance charges the order on the server
                                            // directly without a YSDK top-up; the amount sent is
                                            // price divided by 100.
                                            charge(payInfo.getZeusOrderId(), payInfo.getPayParams().getOrderId(),
                                                    payInfo.getPayParams().getProductId(), payInfo.getPayParams().getPrice()/100);
                                        }
                                    });
                                    ab.setNeutralButton("取  消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Declining the balance tops up the whole price
                                            // through YSDK, converted by mRatio instead of by 100.
                                            payInternal(payInfo.getPayParams().getDeveloperPayload(), payInfo.getPayParams().getPrice() / mRatio);
                                        }
                                    });
                                    ab.show();
                                }
                            });

                        } else {
                            // Partial balance: only the shortfall is topped up, then the server
                            // charge follows once YSDK reports success.
                            ZeusSDK.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder ab = new AlertDialog.Builder(ZeusPlatform.getInstance().getActivity());
                                    ab.setTitle("购买确认");
                                    ab.setMessage("您当前账号拥有" + residueY + "元余额，是否使用这部分余额？");
                                    ab.setCancelable(true);
                                    ab.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // With price 6000, ratio 10 and residueY 50: (60 - 50)
                                            // * 10 = 100 is passed to recharge.
                                            payInternal(payInfo.getPayParams().getDeveloperPayload(), (payInfo.getPayParams().getPrice() / 100 - residueY) * mRatio);
                                        }
                                    });

                                    ab.setNeutralButton("取  消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            payInternal(payInfo.getPayParams().getDeveloperPayload(), payInfo.getPayParams().getPrice() / mRatio);
                                        }
                                    });
                                    ab.show();
                                }
                            });
                        }
                    } else {
                        // A balance of zero or below goes straight to a full top-up without
                        // asking.
                        LogUtils.d(TAG, "[the query result is] " + data);
                        // 查询无游戏币
                        payInternal(payInfo.getPayParams().getDeveloperPayload(), payInfo.getPayParams().getPrice() / mRatio);
                    }
                } catch (Exception e) {
                    // Parse errors and division by a zero ratio both end here as a 12003 failure;
                    // the dialogs shown later run on the main thread outside this try block.
                    if (mOnPayListener != null) {
                        mOnPayListener.onPayFailed(12003, "query balance exception:" + e.getMessage());
                        mOnPayListener = null;
                    }
                    LogUtils.e(TAG, "Exception:", e);
                    ChannelPayAnalytics.payAnalytics(getPayPlatform(), "channel_pay_failed", payInfo, null);
                }
            }

            // Query failures also show a toast before reporting 12003 to the pay listener.
            @Override
            public void onFailed(int code, String message) {
                hideProgress();
                showTip("查询账号余额失败");
                if (mOnPayListener != null) {
                    mOnPayListener.onPayFailed(12003, "query balance failed.");
                    mOnPayListener = null;
                }
                ChannelPayAnalytics.payAnalytics(getPayPlatform(), "channel_pay_failed", payInfo, null);
            }
        });
    }

    /**
     * Thin wrapper that sends a query request for the given zone; the order fields are empty and
     * the amount is 0 because only the charge request uses them.
     */
    private void query(final String zoneid, final RequestCallback dataCallback) {
        queryOrCharge(REQ_TYPE_QUERY, "", "", "", zoneid, 0, new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d(TAG, "query success:" + data);
                if (dataCallback != null) {
                    dataCallback.onSuccess(data);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                LogUtils.e(TAG, "query failed:" + message);
                if (dataCallback != null) {
                    dataCallback.onFailed(code, message);
                }
            }
        });
    }

    //充值支付
    private void payInternal(final String developerPayload, int price) {
        // Tops up game coins through YSDK recharge for the current zone; only a reported success
        // continues to charge, which asks the server to deduct the amount for mPayInfo.
        LogUtils.d(TAG, "[payInternal Start] ");
        byte[] resData = getResourceData();
        // The price is sent as a decimal string, and the coin icon bytes may be null when no icon
        // is configured.
        YSDKApi.recharge(getServerId(), price + "", mCanChange, resData, developerPayload, new PayListener() {
            @Override
            public void OnPayNotify(PayRet ret) {
                LogUtils.d(TAG, "OnPayNotify:" + ret.toString());
                // ret 0 means YSDK returned a pay state; a nonzero ret is classified by its flag
                // in the else branch.
                if (ret.ret == 0) {
                    switch (ret.payState) {
                        case PayRet.PAYSTATE_PAYSUCC:
                            //支付成功，向服务器请求扣款
                            LogUtils.d(TAG, "pay success. now to req charge to Zeusserver");
                            // The pay listener is not called here; charge reports success or
                            // failure after the server replies.
                            charge();
                            break;
                        case PayRet.PAYSTATE_PAYCANCEL:
                            //支付取消
                            if (mOnPayListener != null) {
                                mOnPayListener.onPayCancel();
                                mOnPayListener = null;
                            }
                            ChannelPayAnalytics.payAnalytics(getPayPlatform(), "channel_pay_cancel", mPayInfo, JSON.toJSONString(ret));
                            break;
                        case PayRet.PAYSTATE_PAYERROR:
                            //支付失败
                            if (mOnPayListener != null) {
                                mOnPayListener.onPayFailed(12003, "pay failed:" + ret.toString());
                                mOnPayListener = null;
                            }
                            ChannelPayAnalytics.payAnalytics(getPayPlatform(), "channel_pay_failed", mPayInfo, JSON.toJSONString(ret));
                            break;
                        case PayRet.PAYSTATE_PAYUNKOWN:
                            //支付状态未知
                            if (mOnPayListener != null) {
                                mOnPayListener.onPayFailed(12003, "pay unknown:" + ret.toString());
                                mOnPayListener = null;
                            }
                            ChannelPayAnalytics.payAnalytics(getPayPlatform(), "channel_pay_failed", mPayInfo, JSON.toJSONString(ret));
                            break;
                    }
                } else {
                    // Each flag branch reports a failure or cancel once; flag 3100 and the 1001,
                    // 1002, 2002 and 2003 group also reopen the login chooser.
                    switch (ret.flag) {
                        case 3100:
                            //登陆态过期，请重新登陆
                            if (mOnPayListener != null) {
                                mOnPayListener.onPayFailed(12003, "pay failed:" + ret.toString());
                                mOnPayListener = null;
                            }
                            openLoginUI();
                            break;
                        case 1001:
                        case 1002:
                        case 2002:
                        case 2003:
                            if (mOnPayListener != null) {
                                mOnPayListener.onPayFailed(12003, "pay failed:" + ret.toString());
                                mOnPayListener = null;
                            }
                            openLoginUI();
                            break;
                        case 4002:
                            if (mOnPayListener != null) {
                                mOnPayListener.onPayFailed(12003, "pay failed:" + ret.toString());
                                mOnPayListener = null;
                            }
                            break;
                        case 4001:
                            //支付取消
                            if (mOnPayListener != null) {
                                mOnPayListener.onPayCancel();
                                mOnPayListener = null;
                            }
                            break;
                        default:
                            if (mOnPayListener != null) {
                                mOnPayListener.onPayFailed(12003, "pay failed:" + ret.toString());
                                mOnPayListener = null;
                            }
                    }
                    // One channel_pay_failed event is sent for every nonzero ret, including the
                    // cancel flag 4001.
                    ChannelPayAnalytics.payAnalytics(getPayPlatform(), "channel_pay_failed", mPayInfo, JSON.toJSONString(ret));
                }
            }
        });
    }

    //为二次扣款接口赋值
    public void charge(){
        // Charges the stored payment with price / 100 as the amount; with no stored payment it
        // fails the listener without any request.
        if (mPayInfo != null) {
            charge(mPayInfo.getZeusOrderId(), mPayInfo.getPayParams().getOrderId(),
                    mPayInfo.getPayParams().getProductId(), mPayInfo.getPayParams().getPrice() / 100);
        } else {
            if (mOnPayListener != null) {
                mOnPayListener.onPayFailed(12003, "支付参数异常，扣款失败");
                mOnPayListener = null;
            }
        }
    }

    //二次扣款接口
    private void charge(final String zeusOrdId, final String ordId, final String productid, int price) {
        // Sends the server charge for the given order. The success result is built from mPayInfo
        // rather than these arguments, so mPayInfo must still describe the same order when the
        // reply arrives.
        showProgress("正在处理,请稍候...");
        // The zone comes from getServerId at request time.
        queryOrCharge(REQ_TYPE_CHARGE, zeusOrdId, ordId, productid, getServerId(), price, new RequestCallback() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d(TAG, "charge success:" + data);
                hideProgress();
                // mPayInfo is read without a null check, so it must still be set while the
                // listener is present.
                if (mOnPayListener != null) {
                    ChannelPayResult payResult = new ChannelPayResult();
                    payResult.setOrderId(mPayInfo.getPayParams().getOrderId());
                    payResult.setZeusOrderId(mPayInfo.getZeusOrderId());
                    payResult.setProductId(mPayInfo.getPayParams().getProductId());
                    payResult.setProductName(mPayInfo.getPayParams().getProductName());
                    payResult.setDeveloperPayload(mPayInfo.getPayParams().getDeveloperPayload());
                    mOnPayListener.onPaySuccess(payResult);
                    mOnPayListener = null;
                }
                ChannelPayAnalytics.payAnalytics(getPayPlatform(), "channel_return_success", mPayInfo, null);
                // Cleared after both success and failure, so a second charge() call for the same
                // order fails locally.
                mPayInfo = null;
            }

            @Override
            public void onFailed(int code, String message) {
                LogUtils.e(TAG, "charge failed:" + message);
                hideProgress();
                if (mOnPayListener != null) {
                    mOnPayListener.onPayFailed(12003, "扣款失败");
                    mOnPayListener = null;
                }
                ChannelPayAnalytics.payAnalytics(getPayPlatform(), "channel_pay_failed", mPayInfo, null);
                mPayInfo = null;
            }
        });
    }
    /**
     * Selects both the target URL and whether the order fields are included in queryOrCharge.
     */
    private static final int REQ_TYPE_QUERY = 1; //查询
    private static final int REQ_TYPE_CHARGE = 2;  //二次扣款

    /**
     * Posts a JSON body to the query or pay URL and passes the response's data string to the
     * callback; every failure, whether a missing URL, a transport error, a null body, a success
     * flag that is absent or false, or a parse error, reaches the callback as code 12003.
     */
    private void queryOrCharge(final int type, String orderId, String devOrderId,
                               String productId, String zoneid, int coinNum, final RequestCallback dataCallback) {
        // A missing URL fails synchronously, before any request is sent.
        if (type == REQ_TYPE_CHARGE && TextUtils.isEmpty(mPayUrl)) {
            LogUtils.e(TAG, "the pay url is not config");
            if (dataCallback != null) {
                dataCallback.onFailed(12003, "Pay url is not config");
            }
            return;
        }
        if (type == REQ_TYPE_QUERY && TextUtils.isEmpty(mQueryUrl)) {
            LogUtils.e(TAG, "the query url is not config");
            if (dataCallback != null) {
                dataCallback.onFailed(12003, "Query url is not config");
            }
            return;
        }
        try {
            // The server's account type is 1 for WeChat and 0 for every other platform, including
            // QQ, guest and None.
            int accountType = 0;
            ePlatform curPlat = getPlatform();
            if (curPlat == ePlatform.WX) {
                accountType = 1;
            }
            // Session fields are sent as stored; JSONObject.put with a null value removes the key,
            // so fields not yet captured are simply left out.
            JSONObject data = new JSONObject();
            data.put("channelId", ZeusSDK.getInstance().getChannelId());
            data.put("accountType", accountType);
            data.put("openId", mOpenId);
            data.put("openKey", mOpenKey);
            data.put("pf", pf);
            data.put("pfkey", pfKey);
            data.put("zoneid", zoneid);
            // Only the charge request carries amount and order fields; query requests send just
            // the identity and zone.
            if (type == REQ_TYPE_CHARGE) {
                data.put("coinNum", coinNum);
                data.put("orderId", orderId);
                data.put("productId", productId);
                data.put("devOrderId", devOrderId);
            }
            // Any type other than the query type uses the pay URL.
            String url = type == REQ_TYPE_QUERY ? mQueryUrl : mPayUrl;
            LogUtils.d(TAG, "data:" + data.toString());
            RequestProxy.sendPostRequest(url, data.toString(), new RequestCallback() {
                @Override
                public void onSuccess(String data) {
                    LogUtils.d(TAG, "onSuccess,response=" + data);
                    try {
                        // A null body is treated as a request error instead of being parsed.
                        if (data == null) {
                            LogUtils.e(TAG, "request error.");
                            if (dataCallback != null) {
                                dataCallback.onFailed(12003, "request error.");
                            }
                        } else {
                            com.alibaba.fastjson.JSONObject obj = JSON.parseObject(data);
                            Boolean isSuccess = obj.getBoolean("success");
                            // Only an explicit true in success counts; a missing flag is treated
                            // as failure.
                            if (isSuccess == null || !isSuccess) {
                                LogUtils.e(TAG, "request failed.");
                                if (dataCallback != null) {
                                    dataCallback.onFailed(12003, "request failed.");
                                }
                            } else {
                                if (dataCallback != null) {
                                    // The data field is passed on as a string, e.g. a balance
                                    // value that payByGameCoin then parses as an integer.
                                    dataCallback.onSuccess(obj.getString("data"));
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "JSONException", e);
                        if (dataCallback != null) {
                            dataCallback.onFailed(12003, e.getMessage());
                        }
                    }
                }

                // The transport's own error code is replaced with 12003 and only the message is
                // kept.
                @Override
                public void onFailed(int code, String message) {
                    LogUtils.d(TAG, "onFailed,code=" + code + ",msg=" + message);
                    if (dataCallback != null) {
                        dataCallback.onFailed(12003, message);
                    }
                }
            });
        } catch (Exception e) {
            // Catches JSON building errors and anything RequestProxy throws synchronously.
            LogUtils.e(TAG, "Exception", e);
            if (dataCallback != null) {
                dataCallback.onFailed(12003, e.getMessage());
            }
        }
    }

    /**
     * Posts the toast to the main thread so network callbacks can call it.
     */
    public void showTip(final String tip) {
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(tip);
            }
        });
    }

    /**
     * Reuses one progress dialog and only changes its message, so successive calls do not stack
     * dialogs.
     */
    public void showProgress(final String msg) {
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The dialog cannot be cancelled, so it stays until hideProgress runs.
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(ZeusPlatform.getInstance().getActivity());
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setCancelable(false);
                }
                mProgressDialog.setMessage(msg);
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }
        });
    }

    private void hideProgress() {
        ZeusSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Dismisses only a showing dialog; the reference is always dropped so a later
                // showProgress rebuilds it on the current activity.
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog = null;
            }
        });
    }

    /**
     * Direct goods purchase: a single item is bought through YSDK buyGoods and the result goes to
     * BuyGoodsListener, with no server charge step.
     */
    private void orderByClient(PayInfo info) {
        LogUtils.d(TAG, "[payParams] " + info.toString());
        PayItem item = new PayItem();
        item.id = info.getPayParams().getProductId(); //自定义id;
        item.name = info.getPayParams().getProductName(); //自定义名字;
        item.desc = info.getPayParams().getProductDesc(); //自定义详情;
        // Example: price 600 with ratio 100 gives an item price of 6; integer division drops any
        // remainder.
        item.price = info.getPayParams().getPrice() / mRatio;
        item.num = 1;
        byte[] resData = getResourceData();
        // A null extension becomes an empty string, and it is passed both as ysdkExt and as the
        // custom metadata.
        String ysdkExt = info.getExtension();
        LogUtils.d(TAG, "[extension] " + ysdkExt);
        if (ysdkExt == null) {
            ysdkExt = "";
        }
        String customMeta = ysdkExt; //用户自定义参数
        LogUtils.d(TAG, "MidasAppKey configured:" + !TextUtils.isEmpty(mMidasAppKey));
        // Zone "1" is fixed here, whatever getServerId would return; the listener holds this
        // PayInfo so later pay calls cannot change what it reports.
        YSDKApi.buyGoods(false, "1", item, mMidasAppKey, resData, ysdkExt, customMeta, new BuyGoodsListener(info));
        //商品ID + * + 单价 + * + 商品数量
        String goodsKey = info.getPayParams().getProductId() + "*" + info.getPayParams().getPrice() / mRatio + "*" + 1;
        String goodsName = info.getPayParams().getProductName() + "*" + info.getPayParams().getProductDesc();
        if (customMeta.length() > 128) {
            customMeta = customMeta.substring(0, 128);
        }
        PayBuyGoodsPara para = new PayBuyGoodsPara();
        para.zoneId = "1";
        para.ysdkExt = ysdkExt;
        para.tokenType = 3;
        para.prodcutId = PaySignUtils.getProductId(goodsKey, para.zoneId, goodsName, customMeta, mMidasAppKey);
        para.isCanChange = false;
        para.resData = resData;
    }

    /**
     * Reads the stored login record on every call; a nonzero flag is reported as None, so callers
     * treat it as no valid session.
     */
    private ePlatform getPlatform() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        ePlatform platform = ePlatform.None;
        if (ret.flag == 0) {
            platform = ePlatform.getEnum(ret.platform);
        }
        return platform;
    }

    /**
     * A session counts as logged in only when ret is 0 and the access token is non-empty; a null
     * token would throw here.
     */
    private boolean isUserLogin() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        LogUtils.d(TAG, "[isUserLogin] " + ret);
        boolean isLogin = false;
        if (ret.ret == 0 && !ret.getAccessToken().isEmpty()) {
            isLogin = true;
        }
        return isLogin;
    }

    /**
     * Encodes the configured coin icon as a PNG byte array for the recharge and purchase screens,
     * or returns null when the resource is not found.
     */
    private byte[] getResourceData() {
        // 充值界面显示的游戏币图标，未配置时返回null
        int resourceId = getIdentifier(ZeusSDK.getInstance().getContext(), "R.drawable." + mCoinIconName);
        // The name is built as R.drawable plus the configured name, which getIdentifier splits
        // back into type and entry.
        byte[] resData = null;
        if (resourceId != 0) {
            Bitmap bmp = BitmapFactory.decodeResource(ZeusSDK.getInstance().getContext().getResources(), resourceId);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 is used, although PNG is lossless and ignores the quality value.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            resData = baos.toByteArray();
        }
        return resData;
    }

    /**
     * Turns an R-style string into a resource id; for example, R.drawable.coin splits into R,
     * drawable and coin and is looked up as entry coin of type drawable in the app package.
     */
    public static int getIdentifier(Context context, String resIdStr) {
        if (resIdStr != null) {
            // The limit of 3 keeps any further dots inside the entry name, so only the first two
            // dots split.
            String[] appStrArray = resIdStr.split("\\.", 3);
            // Null strings and strings with fewer than two dots give 0, which callers treat as no
            // resource.
            if (appStrArray.length == 3) {
                return context.getResources().getIdentifier(appStrArray[2], appStrArray[1], context.getPackageName());
            }
        }
        return 0;
    }

    /**
     * Defaults to sandbox when the config file or its YSDK_URL key is missing, and is false only
     * when a URL is present that differs from the test host.
     */
    private boolean checkSandbox() {
        boolean sandbox = true;
        Map<String, String> map =
                ZeusSDK.getInstance().parseAssetsKeyValueConfigFile("ysdkconf.ini", false);
        if (map != null && map.containsKey("YSDK_URL")) {
            String url = map.get("YSDK_URL");
            LogUtils.d(TAG, "ysdkUrl:" + url);
            // Compared case-insensitively against the YSDK test host URL.
            if ("https://ysdktest.qq.com".equalsIgnoreCase(url)) {
                sandbox = true;
            } else {
                sandbox = false;
            }
        } else {
            LogUtils.e(TAG, "YSDK conf error!");
        }
        return sandbox;
    }

    /**
     * Records the player's server id for multi-zone payments, both in memory and in the cache so
     * getServerId can fall back to it.
     */
    public void submitPlayerInfo(ExtraPlayerInfo extraPlayerInfo) {
        if (extraPlayerInfo == null) {
            LogUtils.e(TAG, "[ExtraPlayerInfo] data is null.");
            return;
        }
        LogUtils.d(TAG, "[ExtraPlayerInfo] " + extraPlayerInfo);
        // Overwrites the in-memory id even with an empty value, in which case getServerId falls
        // back to the cache.
        mServerId = extraPlayerInfo.getServerId();
        ZeusCache.getInstance().saveObject(YSDK_PLAYER_INFO, extraPlayerInfo);
    }

    /**
     * Result handler for direct goods purchases; inner class so it can report to the shared pay
     * listener and reopen login.
     */
    private class BuyGoodsListener implements PayListener {

        /**
         * Shadows the outer mPayInfo with the order captured at purchase time, so results always
         * describe the order that was bought.
         */
        private PayInfo mPayInfo;

        /**
         * Created once per buyGoods call in orderByClient.
         */
        BuyGoodsListener(PayInfo payInfo) {
            mPayInfo = payInfo;
        }

        //应用宝充值(购买道具)
        @Override
        public void OnPayNotify(PayRet ret) {
            // ret 0 carries a pay state; success is reported immediately from the client result
            // without any server confirmation.
            if (ret.ret == 0) {
                switch (ret.payState) {
                    case PayRet.PAYSTATE_PAYSUCC:
                        //支付成功
                        LogUtils.d(TAG, "[Pay success] " + ret.toString());
                        if (mOnPayListener != null) {
                            ChannelPayResult payResult = new ChannelPayResult();
                            payResult.setOrderId(mPayInfo.getPayParams().getOrderId());
                            payResult.setZeusOrderId(mPayInfo.getZeusOrderId());
                            payResult.setProductId(mPayInfo.getPayParams().getProductId());
                            payResult.setProductName(mPayInfo.getPayParams().getProductName());
                            payResult.setDeveloperPayload(mPayInfo.getPayParams().getDeveloperPayload());
                            mOnPayListener.onPaySuccess(payResult);
                            mOnPayListener = null;
                        }
                        break;
                    case PayRet.PAYSTATE_PAYCANCEL:
                        //支付取消
                        if (mOnPayListener != null) {
                            mOnPayListener.onPayCancel();
                            mOnPayListener = null;
                        }
                        break;
                    case PayRet.PAYSTATE_PAYERROR:
                        //支付失败
                        if (mOnPayListener != null) {
                            mOnPayListener.onPayFailed(12003, ret.toString());
                            mOnPayListener = null;
                        }
                        break;
                    case PayRet.PAYSTATE_PAYUNKOWN:
                        //支付状态未知
                        LogUtils.w(TAG, "[Pay unknown] " + ret.toString());
                        if (mOnPayListener != null) {
                            mOnPayListener.onPayFailed(12003, ret.toString());
                            mOnPayListener = null;
                        }
                        break;
                }
                // Analytics use the same state: success is logged as channel_return_success,
                // cancel as channel_pay_cancel, and every other state as channel_pay_failed.
                if (ret.payState == PayRet.PAYSTATE_PAYSUCC) {
                    ChannelPayAnalytics.payAnalytics(getPayPlatform(), "channel_return_success", mPayInfo, null);
                } else if (ret.payState == PayRet.PAYSTATE_PAYCANCEL) {
                    ChannelPayAnalytics.payAnalytics(getPayPlatform(), "channel_pay_cancel", mPayInfo, JSON.toJSONString(ret));
                } else {
                    ChannelPayAnalytics.payAnalytics(getPayPlatform(), "channel_pay_failed", mPayInfo, JSON.toJSONString(ret));
                }
            } else {
                // Only flag 3100 reopens the login chooser on this path; the 1001, 1002, 2002 and
                // 2003 group just fails, unlike the recharge handler.
                switch (ret.flag) {
                    case 3100:
                        //登陆态过期，请重新登陆
                        LogUtils.w(TAG, "登陆态过期，请重新登陆：" + ret.toString());
                        if (mOnPayListener != null) {
                            mOnPayListener.onPayFailed(12003, ret.toString());
                            mOnPayListener = null;
                        }
                        // openLoginUI sets mLogining again, so login stays blocked until a login
                        // result arrives.
                        openLoginUI();
                        break;
                    case 1001:
                    case 1002:
                    case 2002:
                    case 2003:
                        if (mOnPayListener != null) {
                            mOnPayListener.onPayFailed(12003, "pay failed:" + ret.toString());
                            mOnPayListener = null;
                        }
                        break;
                    case 4002:
                        if (mOnPayListener != null) {
                            mOnPayListener.onPayFailed(12003, ret.toString());
                            mOnPayListener = null;
                        }
                        break;
                    case 4001: //支付取消
                        if (mOnPayListener != null) {
                            mOnPayListener.onPayCancel();
                            mOnPayListener = null;
                        }
                        break;
                    default:
                        if (mOnPayListener != null) {
                            mOnPayListener.onPayFailed(12003, ret.toString());
                            mOnPayListener = null;
                        }
                }
                // Every nonzero ret, including the cancel flag 4001, is logged as
                // channel_pay_failed.
                ChannelPayAnalytics.payAnalytics(getPayPlatform(), "channel_pay_failed", mPayInfo, JSON.toJSONString(ret));
            }
        }
    }

    /**
     * Chooses the zone for recharge, query and charge requests: single-zone games always use "1",
     * multi-zone games use the submitted server id, then the cached one, then "1".
     */
    private String getServerId() {
        if (mMultiServers) {
            if (!TextUtils.isEmpty(mServerId)) {
                return mServerId;
            } else {
                // The cached player info lets a multi-zone game pay before submitPlayerInfo has
                // been called again in this process.
                ExtraPlayerInfo info = ZeusCache.getInstance().getObject(YSDK_PLAYER_INFO, ExtraPlayerInfo.class);
                if (info != null) {
                    return "" + info.getServerId();
                }
            }
        }
        // Also the result for a multi-zone game with no submitted or cached player info.
        return "1"; //固定1区
    }

    /**
     * Channel name used for the login user info and for every payment analytics event.
     */
    public String getPayPlatform() {
        return PAY_PLATFORM;
    }
}
