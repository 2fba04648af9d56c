/*
 * Bridges the channel user-service interface to the YSDK singleton: login and player info are
 * forwarded to it. SDK initialization is deferred until the privacy policy is agreed instead of
 * running in init.
 */
package com.zeus.ysdk;

import android.content.Context;

import com.zeus.core.impl.base.PrivatePolicyCallback;
import com.zeus.core.impl.utils.StringUtils;
import com.zeus.user.api.entity.ExtraPlayerInfo;
import com.zeus.user.impl.ifc.OnChannelLoginListener;
import com.zeus.user.impl.ifc.UserServiceAdapter;

/**
 * YSDK登录服务
 */
public class YSDKUserService
        extends UserServiceAdapter
        implements PrivatePolicyCallback {

    private final static String TAG = YSDKUserService.class.getName();

    /**
     * Method names for which isSupportMethod answers true, matched through StringUtils.contain.
     */
    private String[] supportedMethods;

    public YSDKUserService() {
        super();
        supportedMethods = new String[]{"login", "loginCustom", "submitExtraData", "logout", "userAuth"};
    }

    @Override
    public void onPrivacyPolicyAgree() {
        // The only place in this class that initializes YSDK.
        YSDK.getInstance().initSDK();
    }


    @Override
    public void init(Context application) {
    }

    @Override
    public void login(OnChannelLoginListener listener) {
        YSDK.getInstance().login(listener);
    }

    @Override
    public void submitPlayerInfo(ExtraPlayerInfo playerInfo) {
        YSDK.getInstance().submitPlayerInfo(playerInfo);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return StringUtils.contain(supportedMethods, methodName);
    }
}
