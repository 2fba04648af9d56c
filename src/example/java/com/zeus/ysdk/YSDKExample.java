/*
 * The start. This plug-in is loaded by the Zeus core inside a game, and neither can be had here, so this
 * example plays the host's part under Robolectric: it feeds the core stand-ins, agrees to the privacy
 * policy, logs in with the taps a player would make, submits the player info and pays, printing what
 * each listener gets. -Dysdk.login=qq|wx, -Dysdk.server (server id), -Dysdk.price (fen).
 */
package com.zeus.ysdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Nothing is asserted; each listener's result only goes to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class YSDKExample {

    /** The game's activity passes on its results to the core, as a game using the Zeus core does. */
    public static class GameActivity extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Once the privacy policy is agreed, the plug-in passes results reaching
            // ActivityLifecycleManager on to YSDK; without this call they would stop here.
            ActivityLifecycleManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Test
    public void run() {
        // setup() takes the activity through create, start and resume, so it has a live window for
        // the tips button and dialogs.
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Map<String, String> params = new HashMap<>();
        // At ratio 10 a price of 600 reaches billing as item price 60, and a charge carries
        // coinNum 6, as the tests assert.
        params.put("WG_RATIO", "10");
        // Makes the submitted server id the billing zone; without it the tests see zone "1".
        params.put("WG_MULTI_SERVERS", "true");
        params.put("WG_MIDAS_APPKEY", "example_midas_appkey");
        // The core takes these params before the plug-in is touched, as in the tests.
        ZeusSDK.getInstance().init(activity.getApplication(), "example_channel", true, params);
        ZeusPlatform.getInstance().setActivity(activity);

        YSDKUserService userService = new YSDKUserService();
        userService.init(activity.getApplication());
        // Agreeing starts YSDK and its callbacks; a login asked for earlier is held until now, as
        // the tests show.
        userService.onPrivacyPolicyAgree();
        // This only shows the tips button; the listener hears only after the taps below.
        userService.login(new OnChannelLoginListener() {
            @Override
            public void onLoginSuccess(ChannelUserInfo userInfo) {
                System.out.println("onLoginSuccess: channel=" + userInfo.getChannelName() + ", userId="
                        + userInfo.getChannelUserId() + ", name=" + userInfo.getChannelUserName()
                        + ", extra=" + userInfo.getChannelExtraInfo());
            }

            @Override
            public void onLoginFailed(int code, String msg) {
                System.out.println("onLoginFailed: code=" + code + ", msg=" + msg);
            }
        });

        // the player's taps: the login tips button, then QQ or WeChat in the chooser
        activity.findViewById(id(activity, "zeus_ysdk_login_tips_btn")).performClick();
        // Any value but "wx", or none at all, picks QQ.
        String choice = "wx".equals(System.getProperty("ysdk.login", "qq")) ? "zeus_ysdk_login_wx" : "zeus_ysdk_login_qq";
        // The chooser is the newest dialog; a choice dismisses it and hands its login type to
        // YSDK.
        ShadowDialog.getLatestDialog().findViewById(id(activity, choice)).performClick();
        // Robolectric's main looper is paused, so posted work waits; two simulated seconds match
        // the tests' wait for the login result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ExtraPlayerInfo playerInfo = new ExtraPlayerInfo();
        // Defaults to "1"; with WG_MULTI_SERVERS set it becomes the zone of charges.
        playerInfo.setServerId(System.getProperty("ysdk.server", "1"));
        userService.submitPlayerInfo(playerInfo);

        PayParams payParams = new PayParams();
        payParams.setOrderId("game_order_1");
        payParams.setProductId("gem_60");
        payParams.setProductName("60 gems");
        payParams.setProductDesc("a pile of 60 gems");
        // A non-numeric ysdk.price makes parseInt throw before any pay starts.
        payParams.setPrice(Integer.parseInt(System.getProperty("ysdk.price", "600")));
        payParams.setDeveloperPayload("payload_1");
        PayInfo payInfo = new PayInfo();
        payInfo.setZeusOrderId("zeus_order_1");
        payInfo.setPayParams(payParams);
        YSDK.getInstance().pay(payInfo, new OnChannelPayListener() {
            @Override
            public void onPaySuccess(ChannelPayResult result) {
                System.out.println("onPaySuccess: orderId=" + result.getOrderId() + ", zeusOrderId="
                        + result.getZeusOrderId() + ", productId=" + result.getProductId());
            }

            @Override
            public void onPayFailed(int code, String msg) {
                System.out.println("onPayFailed: code=" + code + ", msg=" + msg);
            }

            @Override
            public void onPayCancel() {
                System.out.println("onPayCancel");
            }
        });
        // Runs work posted to the main looper so pay results print before the test returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getIdentifier gives 0 for an unknown name, and findViewById then finds nothing.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
