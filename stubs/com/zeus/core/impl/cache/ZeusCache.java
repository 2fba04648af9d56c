/* Stand-in for the Zeus core, the SDK that loads this plug-in and cannot be had here: only the members the plug-in calls. */
package com.zeus.core.impl.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.zeus.core.impl.ZeusSDK;

/** Objects kept as JSON in SharedPreferences, so they outlive the process. */
public class ZeusCache {
    private static final ZeusCache sInstance = new ZeusCache();

    public static ZeusCache getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        return ZeusSDK.getInstance().getContext().getSharedPreferences("zeus_cache", Context.MODE_PRIVATE);
    }

    public void saveObject(String key, Object obj) {
        prefs().edit().putString(key, JSON.toJSONString(obj)).apply();
    }

    public <T> T getObject(String key, Class<T> clazz) {
        String json = prefs().getString(key, null);
        return json == null ? null : JSON.parseObject(json, clazz);
    }
}
