/*
 * Stand-in for AppsFlyer's attribution SDK (a service that can't be had here): it keeps the dev
 * key and customer id it is given, logs the events it is sent, and after start answers the
 * conversion listener once (an organic install; a failure without a dev key).
 */
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static AppsFlyerLib sInstance;

    private final String appsFlyerUID = System.currentTimeMillis() + "-" + UUID.randomUUID();
    private AppsFlyerConversionListener conversionListener;
    public String devKey;
    public String customerUserId;
    public boolean started;
    /** Names of the events logged since init, oldest first. */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static synchronized AppsFlyerLib getInstance() {
        if (sInstance == null) {
            sInstance = new AppsFlyerLib();
        }
        return sInstance;
    }

    /** Starts a new session: the key and listener replace the earlier ones. */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        this.customerUserId = null;
        this.started = false;
        events.clear();
        Log.d(TAG, "init devKey=" + devKey);
        return this;
    }

    public String getAppsFlyerUID(Context context) {
        return appsFlyerUID;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    /**
     * Ignored here; the real SDK holds start back until a customer user id is set.
     */
    public void waitForCustomerUserId(boolean wait) {
    }

    public void setDebugLog(boolean debug) {
    }

    public void start(Context context) {
        started = true;
        final AppsFlyerConversionListener listener = conversionListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (devKey == null || devKey.isEmpty()) {
                    listener.onConversionDataFail("no dev key");
                    return;
                }
                // A fixed organic first launch; the real SDK reports attribution from its servers.
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("af_status", "Organic");
                data.put("is_first_launch", true);
                listener.onConversionDataSuccess(data);
            }
        });
    }

    /** The last parameter (a request listener in the real SDK) is always null here. */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues, Object requestListener) {
        Log.d(TAG, "logEvent " + eventName + " " + eventValues);
        events.add(eventName);
    }
}
