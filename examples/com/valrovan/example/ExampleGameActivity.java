/*
 * Builds a column of buttons in code under a status line that mirrors each message also written to
 * the log. onCreate registers the user and compat listeners on CallbackHandler, gets the SDK
 * instance, forwards onCreate to it and inits it with the app id and key. Login is requested only
 * from the init success callback, so it runs only after init succeeds. Each button calls one SDK
 * operation, whose outcome comes back through listeners that write to the status line. Every
 * lifecycle, result, permission, configuration and saved-state callback is forwarded to the SDK
 * after the framework's own handling.
 */
package com.valrovan.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrovan.sdk.open.CallbackHandler;
import com.valrovan.sdk.open.ValroVanSdk;
import com.valrovan.sdk.vo.AppInfo;
import com.valrovan.sdk.vo.GameRoleBean;
import com.valrovan.sdk.vo.PayResult;

import org.json.JSONObject;

/**
 * The example game's activity: the one SplashActivity starts (manifest meta-data mainActivity).
 * It does the game's part: registers the game's listeners, inits the SDK and logs in once init
 * succeeds, calls role data, pay, logout, exit and invokeMethod from its buttons, and hands its
 * lifecycle and results to the SDK.
 */
public class ExampleGameActivity extends Activity {

    private static final String TAG = "ExampleGame";
    /** The game's own app id and key (used by a base package, which has no channel settings). */
    public static final String APP_ID = "2001";
    public static final String APP_KEY = "official-sample-key";

    /**
     * Set in onCreate; the forwarders below dereference it, so they rely on onCreate having run
     * first, which the activity lifecycle ensures.
     */
    private ValroVanSdk mSdk;
    /**
     * show() overwrites it, so only the latest message is visible.
     */
    private TextView mStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mStatus = new TextView(this);
        mStatus.setText("Example game");
        layout.addView(mStatus);
        // The role buttons send type 1 for Create role, 3 for Enter server and 2 for Level up.
        addButton(layout, "Create role", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRoleData("1");
            }
        });
        addButton(layout, "Enter server", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRoleData("3");
            }
        });
        addButton(layout, "Level up", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRoleData("2");
            }
        });
        addButton(layout, "Pay", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        addButton(layout, "Channel label", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the method name and an empty argument string; the returned value is shown
                // as it comes.
                show("channel label: " + mSdk.valroVanInvokeMethod(ExampleGameActivity.this, "getChannelLabel", ""));
            }
        });
        addButton(layout, "Logout", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The outcome arrives through onLogout of the user listener registered below.
                mSdk.valroVanLogout(ExampleGameActivity.this);
            }
        });
        addButton(layout, "Exit", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitGame();
            }
        });
        setContentView(layout);

        // Registered before the init and login calls below, so the listeners are in place when
        // those calls report.
        CallbackHandler.setOnUserListener(new CallbackHandler.OnUserListener() {
            @Override
            public void onLoginSuccess(String userId, String userName, String loginToken) {
                show("Logged in: " + userName + " (" + userId + ")");
            }

            @Override
            public void onLoginFailure(int errorCode, String errorMsg) {
                show("Login failed: " + errorCode + " " + errorMsg);
            }

            @Override
            public void onLogout() {
                show("Logged out");
            }
        });
        // Compat callbacks are only logged, never shown on the status line.
        CallbackHandler.setOnCompatListener(new CallbackHandler.OnCompatListener() {
            @Override
            public void onCallback(String channel, String className, String method, JSONObject result) {
                Log.i(TAG, "compat callback " + method + ": " + result);
            }
        });

        // onCreate is forwarded by hand here because the SDK instance is obtained inside this
        // onCreate, after super.onCreate.
        mSdk = ValroVanSdk.getInstance(this);
        mSdk.onCreate(this);
        AppInfo appInfo = new AppInfo();
        appInfo.setAppId(APP_ID);
        appInfo.setAppSeceret(APP_KEY);
        // On init failure only the code and message are shown, and no login is attempted.
        mSdk.valroVanInit(this, appInfo, new CallbackHandler.OnInitListener() {
            @Override
            public void onSuccess() {
                show("Init done");
                mSdk.valroVanLogin(ExampleGameActivity.this);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                show("Init failed: " + errorCode + " " + errorMsg);
            }
        });
    }

    private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    /**
     * Updates a view, so it needs the main thread; the listener callbacks call it directly.
     */
    private void show(String text) {
        Log.i(TAG, text);
        mStatus.setText(text);
    }

    /**
     * Builds a fixed role whose level is "2" only for type "2" and "1" otherwise; the create time
     * is the clock in whole seconds, e.g. 12345678 ms gives "12345".
     */
    private void sendRoleData(String type) {
        GameRoleBean role = new GameRoleBean();
        role.setType(type);
        role.setRoleid("role-1");
        role.setRolename("Hero");
        role.setLevel("2".equals(type) ? "2" : "1");
        role.setSword("");
        role.setServer_id("1");
        role.setServer_name("Server 1");
        role.setChannel("valrovan");
        role.setRoleCreateTime(String.valueOf(System.currentTimeMillis() / 1000));
        role.setExt("");
        mSdk.setRoleData(this, role);
        show("Role data sent (type " + type + ")");
    }

    private void pay() {
        // The order id comes from the millisecond clock, e.g. "game-12345678".
        String orderId = "game-" + System.currentTimeMillis();
        mSdk.valroVanCharge(this, orderId, "60 gems", 600, "1", "Hero", "1", true, "", "gems_60", "",
                new CallbackHandler.OnChargeListener() {
                    @Override
                    public void onSuccess(PayResult result) {
                        show("Paid: " + result.getAmount());
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        show("Pay failed: " + errorCode + " " + errorMsg);
                    }
                });
    }

    /**
     * Both the game's and the channel's exit path finish this activity.
     */
    private void exitGame() {
        mSdk.valroVanExit(this, new CallbackHandler.OnExitListener() {
            @Override
            public void onGameExit() {
                finish();
            }

            @Override
            public void onChannelExit() {
                finish();
            }
        });
    }

    /**
     * Each forwarder calls super first, so the SDK sees lifecycle steps in the order the framework
     * runs them.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mSdk.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mSdk.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSdk.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSdk.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSdk.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mSdk.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the SDK receives the results of requests made through this activity.
        mSdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the SDK sees the outcome of permission requests made from this activity.
        mSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mSdk.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mSdk.onSaveInstanceState(outState);
    }
}
