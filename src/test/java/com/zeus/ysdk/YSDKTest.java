/*
 * Robolectric tests drive the plug-in through YSDKUserService and the YSDK singleton, while
 * YSDKApi records what it was handed and lets tests push login, wakeup, anti-addiction and pay
 * notices straight into the registered listeners. Every test starts fresh: setUp clears the YSDK
 * singleton by reflection, signs YSDKApi out, resets its pay answer to unpaid and re-inits the
 * Zeus core with the shared params map. The two listeners only store their last outcome in fields
 * that the assertions read. Tests of charging stand up a local HTTP server that keeps the request
 * body and replies with chargeAnswer.
 */
package com.zeus.ysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.zeus.core.api.ZeusPlatform;
import com.zeus.core.impl.ActivityLifecycleManager;
import com.zeus.core.impl.ZeusSDK;
import com.zeus.pay.impl.ifc.OnChannelPayListener;
import com.zeus.pay.impl.ifc.entity.ChannelPayResult;
import com.zeus.pay.impl.ifc.entity.PayInfo;
import com.zeus.pay.impl.ifc.entity.PayParams;
import com.zeus.user.api.entity.ExtraPlayerInfo;
import com.zeus.user.impl.ifc.OnChannelLoginListener;
import com.zeus.user.impl.ifc.entity.ChannelUserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class YSDKTest {
    private Activity activity;
    /**
     * Handed to the core at init; tests add keys after setUp but before onPrivacyPolicyAgree and
     * expect the plug-in to see them.
     */
    private final Map<String, String> params = new HashMap<>();
    private YSDKUserService service;
    private ChannelUserInfo user;
    /**
     * Kept as "code msg" so assertions can match the code with startsWith.
     */
    private String loginFailure;
    private ChannelPayResult paid;
    private String payFailure;
    private HttpServer server;
    /**
     * Raw body of the last charge request; it stays null when the server was never called, which
     * the last charge case checks.
     */
    private String chargeBody;
    /**
     * Server reply for charges; success unless a test changes it.
     */
    private String chargeAnswer = "{\"success\":true,\"data\":\"ok\"}";

    private final OnChannelLoginListener loginListener = new OnChannelLoginListener() {
        @Override
        public void onLoginSuccess(ChannelUserInfo userInfo) {
            user = userInfo;
        }

        @Override
        public void onLoginFailed(int code, String msg) {
            loginFailure = code + " " + msg;
        }
    };

    private final OnChannelPayListener payListener = new OnChannelPayListener() {
        @Override
        public void onPaySuccess(ChannelPayResult result) {
            paid = result;
        }

        @Override
        public void onPayFailed(int code, String msg) {
            payFailure = code + " " + msg;
        }

        @Override
        public void onPayCancel() {
            payFailure = "cancel";
        }
    };

    @Before
    public void setUp() throws Exception {
        resetPlugin();
        // YSDKApi keeps its sign-in record and pay answer in statics that outlive a test, so both
        // are reset here.
        YSDKApi.logout();
        YSDKApi.setPayAnswer(YSDKApi.unpaid());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A ratio of 10 turns the 600 fen price into item price 60 and coinNum 6, as the pay tests
        // assert.
        params.put("WG_RATIO", "10");
        params.put("WG_MIDAS_APPKEY", "midas_key");
        ZeusSDK.getInstance().init(activity.getApplication(), "test_channel", false, params);
        ZeusPlatform.getInstance().setActivity(activity);
        service = new YSDKUserService();
    }

    @After
    public void tearDown() {
        if (server != null) {
            // Frees the port at once; stop(0) waits for no running exchange.
            server.stop(0);
        }
    }

    private static void resetPlugin() throws Exception {
        // The name must match YSDK's field, or getDeclaredField throws NoSuchFieldException;
        // clearing it lets the next getInstance build a new plug-in, which is why tests call
        // onPrivacyPolicyAgree again after a reset.
        Field instance = YSDK.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private View tipsButton() {
        return activity.findViewById(id("zeus_ysdk_login_tips_btn"));
    }

    /**
     * Needs the privacy policy agreed first, or the tips button is absent; the two-second idle
     * lets the login result reach loginListener.
     */
    private void loginByTaps(String choice) {
        service.login(loginListener);
        tipsButton().performClick();
        ShadowDialog.getLatestDialog().findViewById(id(choice)).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** An account signed in on YSDK's side without the plug-in being told. */
    private static void signInUntold(ePlatform platform) {
        // YSDKApi.login calls the user listener only when it is non-null, so clearing it signs in
        // with no notice; restoring it lets later notices arrive.
        UserListener callback = YSDKApi.userListener;
        YSDKApi.userListener = null;
        YSDKApi.login(platform);
        YSDKApi.userListener = callback;
    }

    private static boolean loggedIn() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        // getLoginRecord sets ret 0 only when a sign-in record exists.
        return ret.ret == 0;
    }

    private static void notifyLogin(int flag) {
        UserLoginRet ret = new UserLoginRet();
        // ret 1 with a chosen flag poses as a failed login notice.
        ret.ret = 1;
        ret.flag = flag;
        YSDKApi.userListener.OnLoginNotify(ret);
    }

    private static AntiAddictRet notice(int type, int modal) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.ruleFamily = "xg_work_tip";
        ret.type = type;
        ret.modal = modal;
        ret.title = "健康游戏提示";
        ret.content = "您今日游戏时间已达上限";
        ret.url = "https://ysdk.example/anti";
        return ret;
    }

    private static PayInfo order() {
        PayParams payParams = new PayParams();
        payParams.setOrderId("game_order");
        payParams.setProductId("gem_60");
        payParams.setProductName("60 gems");
        payParams.setProductDesc("gems");
        payParams.setPrice(600);
        payParams.setDeveloperPayload("payload");
        PayInfo payInfo = new PayInfo();
        payInfo.setZeusOrderId("zeus_order");
        payInfo.setPayParams(payParams);
        return payInfo;
    }

    private void startChargeServer() throws Exception {
        // Port 0 lets the system pick a free port; WG_PAY_URL is built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/charge", exchange -> {
            chargeBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] answer = chargeAnswer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        params.put("WG_PAY_URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/charge");
    }

    /** A pay left open on the billing screen, then charged by the game's server. */
    private void charge() throws Exception {
        paid = null;
        payFailure = null;
        // A null answer leaves billing open, so only charge() can finish the pay.
        YSDKApi.setPayAnswer(null);
        YSDK.getInstance().pay(order(), payListener);
        YSDK.getInstance().charge();
        // Polls up to 500 times 10 ms, about 5 seconds, idling the main looper each round so
        // results posted there reach the listener; stops at the first success or failure.
        for (int i = 0; i < 500 && paid == null && payFailure == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void initRegistersCallbackAndRunsLoginAskedBefore() {
        // Added so the agree step can be seen removing it.
        ZeusSDK.getInstance().getPermissions().add(Manifest.permission.READ_PHONE_STATE);
        service.login(loginListener);
        // Before agreement a login shows nothing; it waits and runs once agreed.
        assertNull(tipsButton());

        service.onPrivacyPolicyAgree();
        assertTrue(YSDKApi.initialized);
        assertTrue(YSDKApi.userListener instanceof YSDKCallback);
        assertSame(YSDKApi.userListener, YSDKApi.antiAddictListener);
        assertSame(YSDKApi.userListener, YSDKApi.buglyListener);
        assertSame(YSDKApi.userListener, YSDKApi.windowCloseListener);
        assertFalse(ZeusSDK.getInstance().getPermissions().contains(Manifest.permission.READ_PHONE_STATE));
        assertNotNull(tipsButton());

        // Results reaching the core's lifecycle manager are expected to reach
        // YSDKApi.onActivityResult; 10103 is only the request code traced.
        ActivityLifecycleManager.getInstance().onActivityResult(10103, Activity.RESULT_OK, null);
        assertEquals(10103, YSDKApi.lastActivityRequestCode);
    }

    @Test
    public void loginThroughTipsAndChooser() throws Exception {
        service.onPrivacyPolicyAgree();
        service.login(loginListener);
        loginByTaps("zeus_ysdk_login_qq");
        assertNull(tipsButton());
        assertEquals("ysdk", user.getChannelName());
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        assertEquals(record.open_id, user.getChannelUserId());
        JSONObject extra = new JSONObject(user.getChannelExtraInfo());
        assertEquals("QQ", extra.getString("accountType"));
        assertEquals(record.open_id, extra.getString("openId"));
        // The test expects isSandBox true and the core set to real-name certified, age 18.
        assertTrue(extra.getBoolean("isSandBox"));
        assertTrue(ZeusSDK.getInstance().isRealNameCertification());
        assertEquals(18, ZeusSDK.getInstance().getPlayerAge());

        // With a sign-in record present, a second login answers at once from that record, with no
        // taps.
        user = null;
        service.login(loginListener);
        assertEquals(record.open_id, user.getChannelUserId());
    }

    @Test
    public void loginWithAnotherPlatformSignedInFails() {
        service.onPrivacyPolicyAgree();
        service.login(loginListener);
        // WeChat is signed in untold, so asking for QQ fails with code 301 and no user.
        signInUntold(ePlatform.WX);
        YSDK.getInstance().login(YSDK.LOGIN_TYPE_QQ);
        assertTrue(loginFailure.startsWith("301"));
        assertNull(user);
    }

    @Test
    public void loginFailureFlags() {
        service.onPrivacyPolicyAgree();
        service.login(loginListener);
        tipsButton().performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // Closed so that any later latest dialog must be a new one the plug-in shows.
        chooser.dismiss();

        // Flag 1002 is expected to toast and reopen the chooser.
        notifyLogin(1002);
        assertEquals("QQ登录失败，请重试", ShadowToast.getTextOfLatestToast());
        Dialog retried = ShadowDialog.getLatestDialog();
        assertNotSame(chooser, retried);
        assertTrue(retried.isShowing());
        retried.dismiss();

        signInUntold(ePlatform.QQ);
        // Flag 3103 signs out without showing a dialog; flag 9999 below signs out and shows one.
        notifyLogin(3103);
        assertFalse(loggedIn());
        assertSame(retried, ShadowDialog.getLatestDialog());

        signInUntold(ePlatform.QQ);
        notifyLogin(9999);
        assertFalse(loggedIn());
        assertNotSame(retried, ShadowDialog.getLatestDialog());
    }

    @Test
    public void wakeupFlags() {
        service.onPrivacyPolicyAgree();
        loginByTaps("zeus_ysdk_login_wx");
        WakeupRet wakeup = new WakeupRet();
        // Flag 3302 keeps the sign-in; 3303 asks through an alert whose positive button keeps the
        // local account via switchUser(false); 3301 signs out.
        wakeup.flag = 3302;
        YSDKApi.userListener.OnWakeupNotify(wakeup);
        assertTrue(loggedIn());

        wakeup.flag = 3303;
        YSDKApi.userListener.OnWakeupNotify(wakeup);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("异账号提示", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, YSDKApi.lastSwitchUser);
        assertEquals("选择使用本地账号", ShadowToast.getTextOfLatestToast());

        wakeup.flag = 3301;
        YSDKApi.userListener.OnWakeupNotify(wakeup);
        assertFalse(loggedIn());
    }

    @Test
    public void antiAddictionNotices() {
        service.onPrivacyPolicyAgree();
        loginByTaps("zeus_ysdk_login_qq");
        AntiAddictRet tip = notice(1, 0);
        // A tip of type 1, modal 0 shows title and message with no close button and is reported to
        // YSDKApi.
        YSDKApi.antiAddictListener.onTimeLimitNotify(tip);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(tip.title, ((TextView) dialog.findViewById(id("zeus_ysdk_dialog_title"))).getText().toString());
        assertEquals(tip.content, ((TextView) dialog.findViewById(id("zeus_ysdk_dialog_message"))).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(id("zeus_ysdk_dialog_close")).getVisibility());
        assertSame(tip, YSDKApi.lastReportedAntiAddict);

        // A second notice while the first dialog is open neither opens another nor is reported.
        YSDKApi.antiAddictListener.onLoginLimitNotify(notice(2, 0));
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertSame(tip, YSDKApi.lastReportedAntiAddict);
        TextView confirm = dialog.findViewById(id("zeus_ysdk_dialog_confirm"));
        assertEquals("知道了", confirm.getText().toString());
        // The confirm button closes the tip and keeps the player signed in.
        confirm.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(loggedIn());

        AntiAddictRet page = notice(3, 1);
        // Type 3, modal 1 signs out at once and shows the page in a web view; its close button
        // finishes the activity and kills the process.
        YSDKApi.antiAddictListener.onLoginLimitNotify(page);
        assertFalse(loggedIn());
        Dialog pageDialog = ShadowDialog.getLatestDialog();
        WebView web = pageDialog.findViewById(id("zeus_ysdk_dialog_web"));
        assertEquals(page.url, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, pageDialog.findViewById(id("zeus_ysdk_dialog_confirm")).getVisibility());
        pageDialog.findViewById(id("zeus_ysdk_dialog_close")).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void playerInfoGivesZoneOfCharge() throws Exception {
        // Set before agreeing so the submitted server id becomes the charge zone.
        params.put("WG_MULTI_SERVERS", "true");
        startChargeServer();
        service.onPrivacyPolicyAgree();
        loginByTaps("zeus_ysdk_login_qq");
        ExtraPlayerInfo playerInfo = new ExtraPlayerInfo();
        playerInfo.setServerId("7");
        service.submitPlayerInfo(playerInfo);
        // A null player info leaves the zone at "7", as the charge below shows.
        service.submitPlayerInfo(null);
        charge();
        assertEquals("7", new JSONObject(chargeBody).getString("zoneid"));

        // a new start finds the server id in the core's cache
        resetPlugin();
        service.onPrivacyPolicyAgree();
        chargeBody = null;
        charge();
        assertEquals("7", new JSONObject(chargeBody).getString("zoneid"));
    }

    @Test
    public void payWhenLoggedOutLogsInFirstThenBuysGoods() {
        service.onPrivacyPolicyAgree();
        YSDK.getInstance().pay(order(), payListener);
        // Logged out, pay first asks for login, so nothing is bought until the taps.
        assertNull(YSDKApi.lastPayItem);
        tipsButton().performClick();
        ShadowDialog.getLatestDialog().findViewById(id("zeus_ysdk_login_qq")).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("gem_60", YSDKApi.lastPayItem.id);
        assertEquals(60, YSDKApi.lastPayItem.price);
        assertEquals(1, YSDKApi.lastPayItem.num);
        assertEquals("midas_key", YSDKApi.lastAppKey);
        // The default unpaid answer makes the pay fail with code 12003.
        assertTrue(payFailure.startsWith("12003"));

        PayRet success = new PayRet();
        success.payState = PayRet.PAYSTATE_PAYSUCC;
        // A paid answer makes the result carry the order's ids, product and payload.
        YSDKApi.setPayAnswer(success);
        YSDK.getInstance().pay(order(), payListener);
        assertEquals("game_order", paid.getOrderId());
        assertEquals("zeus_order", paid.getZeusOrderId());
        assertEquals("gem_60", paid.getProductId());
        assertEquals("60 gems", paid.getProductName());
        assertEquals("payload", paid.getDeveloperPayload());

        PayRet expired = new PayRet();
        // ret 1 with flag 3100 fails the pay with 12003 and shows a new dialog.
        expired.ret = 1;
        expired.flag = 3100;
        YSDKApi.setPayAnswer(expired);
        Dialog before = ShadowDialog.getLatestDialog();
        payFailure = null;
        YSDK.getInstance().pay(order(), payListener);
        assertTrue(payFailure.startsWith("12003"));
        assertNotSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void chargeAnswersOfServer() throws Exception {
        startChargeServer();
        service.onPrivacyPolicyAgree();
        loginByTaps("zeus_ysdk_login_qq");
        charge();
        assertEquals("game_order", paid.getOrderId());
        JSONObject body = new JSONObject(chargeBody);
        assertEquals("test_channel", body.getString("channelId"));
        assertEquals(user.getChannelUserId(), body.getString("openId"));
        assertEquals("zeus_order", body.getString("orderId"));
        assertEquals("game_order", body.getString("devOrderId"));
        assertEquals("gem_60", body.getString("productId"));
        assertEquals("1", body.getString("zoneid"));
        // 600 fen at ratio 10 arrives as coinNum 6; zoneid is "1" without WG_MULTI_SERVERS.
        assertEquals(6, body.getInt("coinNum"));

        // A reply with success false fails the pay with 12003.
        chargeAnswer = "{\"success\":false}";
        charge();
        assertNull(paid);
        assertTrue(payFailure.startsWith("12003"));

        // With no pay URL after a restart, the server is never called and the pay fails with
        // 12003.
        params.remove("WG_PAY_URL");
        resetPlugin();
        service.onPrivacyPolicyAgree();
        chargeBody = null;
        charge();
        assertNull(chargeBody);
        assertTrue(payFailure.startsWith("12003"));
    }

    @Test
    public void supportedMethods() {
        assertTrue(service.isSupportMethod("login"));
        assertFalse(service.isSupportMethod("pay"));
    }
}
