/* Stand-in for the Zeus core, the SDK that loads this plug-in and cannot be had here: only the members the plug-in calls. */
package com.zeus.core.impl;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ZeusSDK {
    private static final ZeusSDK sInstance = new ZeusSDK();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> mPermissions = new LinkedHashSet<>(Arrays.asList(Manifest.permission.INTERNET,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE));
    private Context mContext;
    private String mChannelId;
    private boolean mDebugMode;
    private Map<String, String> mChannelParams = new HashMap<>();
    private boolean mRealNameCertification;
    private int mPlayerAge;

    public static ZeusSDK getInstance() {
        return sInstance;
    }

    /** The host hands in the application context, its channel id, the debug flag and the channel params. */
    public void init(Context context, String channelId, boolean debugMode, Map<String, String> channelParams) {
        mContext = context.getApplicationContext();
        mChannelId = channelId;
        mDebugMode = debugMode;
        mChannelParams = channelParams;
    }

    public Context getContext() {
        return mContext;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public boolean isDebugMode() {
        return mDebugMode;
    }

    public Map<String, String> getChannelParams() {
        return mChannelParams;
    }

    /** The permissions the core would ask the player for. */
    public Set<String> getPermissions() {
        return mPermissions;
    }

    public void removePermission(String permission) {
        mPermissions.remove(permission);
    }

    public void setRealNameCertification(boolean certified) {
        mRealNameCertification = certified;
    }

    public boolean isRealNameCertification() {
        return mRealNameCertification;
    }

    public void setPlayerAge(int age) {
        mPlayerAge = age;
    }

    public int getPlayerAge() {
        return mPlayerAge;
    }

    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    public void runOnMainThread(Runnable runnable, long delayMillis) {
        mMainHandler.postDelayed(runnable, delayMillis);
    }

    /** key=value lines of an asset ('#' starts a comment); null when the asset is missing. The flag is not used here. */
    public Map<String, String> parseAssetsKeyValueConfigFile(String fileName, boolean flag) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                mContext.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            Map<String, String> map = new HashMap<>();
            String line;
            while ((line = reader.readLine()) != null) {
                int index = line.indexOf('=');
                if (index > 0 && !line.trim().startsWith("#")) {
                    map.put(line.substring(0, index).trim(), line.substring(index + 1).trim());
                }
            }
            return map;
        } catch (IOException e) {
            return null;
        }
    }
}
