/*
 * Connects a game to the SDK's internal managers, keeping shared state in the static
 * ValroVanContext and in a few fields of its own. valroVanInit copies the AppInfo settings into
 * ValroVanContext, runs InitialManager and sets up the Facebook and Google helpers. Login and both
 * charge methods first check the stored init result: a disabled flag shows a notice and then fails
 * with -102, a non-empty notice is shown before going on, and otherwise they go on at once. Login
 * then picks guest login, background auto login, AutoLoginActivity or the login choice screen.
 * Charging places a web order through PayManager and opens PyWebViewActivity, using the role
 * stored by setRoleData.
 */
package com.valrovan.official.agent;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.valrovan.official.activity.AutoLoginActivity;
import com.valrovan.official.activity.BaseActivity;
import com.valrovan.official.activity.NoticeDialogActivity;
import com.valrovan.official.activity.OverSeaLoginChooseActivity;
import com.valrovan.official.activity.PyWebViewActivity;
import com.valrovan.official.common.Constant;
import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.dto.InitializeResponse;
import com.valrovan.official.dto.WebOrderResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.fb.util.FBTools;
import com.valrovan.official.google.GoogleLoginManager;
import com.valrovan.official.logic.CollectInfoManager;
import com.valrovan.official.logic.InitialManager;
import com.valrovan.official.logic.PayManager;
import com.valrovan.official.logic.UserManager;
import com.valrovan.official.oknet.OkHttpAsyncTask;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.util.PreferencesHelper;
import com.valrovan.official.util.ReflexUtil;
import com.valrovan.official.util.StringUtils;
import com.valrovan.official.vo.AppInfo;
import com.valrovan.official.vo.GameRoleBean;
import com.valrovan.official.vo.UserBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK接口代理类
 *
 */
public class ApiAgent {

    private static final String TAG = "ApiAgent";
    /**
     * Set by valroVanLogout and read once by doLogin, so that the next login after a logout goes
     * straight to the login choice screen instead of auto or guest login.
     */
    private boolean isLogout = false;
    /**
     * Singleton taken in the constructor; showPay uses it to place the web order before the pay
     * page opens.
     */
    private PayManager mPayManager;
    /**
     * Last role passed to setRoleData; showPay sends its role id with each order, or an empty
     * string if no role has been set yet.
     */
    private GameRoleBean mGameRole;

    /**
     * Static, so it is shared by every ApiAgent; valroVanInit and valroVanLogin overwrite it with
     * the activity they are given, which may be null on init.
     */
    public static Activity curActivity;
    /**
     * Records the flag from the latest valroVanLogin call; doLogin works from its own parameter,
     * not from this field.
     */
    public boolean mIsSilentLogin = false; // 是否为静默登陆

    /**
     * The PayManager singleton is fetched once here, so each ApiAgent keeps the same instance for
     * all of its charges.
     */
    public ApiAgent() {
        mPayManager = PayManager.getInstance();
    }


    /**
     * 初始化
     *
     * @param activity activity
     * @param info     appinfo
     * @param listener 初始化回调
     */
    public void valroVanInit(Activity activity, AppInfo info, final CallbackHelper.OnInitListener listener) {

        // With a null activity the context fields keep their earlier values, but curActivity is
        // still set to null just below.
        if (activity != null) {
            ValroVanContext.context = activity;
            ValroVanContext.applicationContext = activity.getApplicationContext();
        }
        curActivity = activity;
        // info is dereferenced on the next lines, so a null AppInfo throws NullPointerException.
        // The stored appInfo is also what valroVanLogin reuses to retry init.
        ValroVanContext.appInfo = info;
        ValroVanContext.host = info.getHost();
        ValroVanContext.language = info.getLanguage();
        ValroVanContext.source_language = info.getSource_language();
        ValroVanContext.clound_game = info.getClound_game();

        // Runs after language and source_language are stored in ValroVanContext.
        Constant.Message.init();

        // The manager's outcome is turned into the game's listener calls: completion gives
        // onSuccess, and an error passes the exception's code and message to onFailure. The
        // listener is checked for null, so it may be left out.
        InitialManager.getInstance(activity).init(activity, new IResponse<InitializeResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(InitializeResponse response) {

                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onError(ValroVanException ex) {
                if (listener != null) {
                    listener.onFailure(ex.getErrorCode(), ex.getMessage());
                }
            }
        });

        // The Facebook and Google helpers are set up straight after InitialManager.init is called.
        // They do not depend on the init result reported to the listener.
        FBTools.getInstance().init();
        GoogleLoginManager.getInstance().init(activity);

        //api33 及以上动态申请通知栏权限
		try {
			// The notification permission is a runtime permission only from SDK 33, so it is
			// requested there. Errors are caught so that a failed request does not break init.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS)
						!= PackageManager.PERMISSION_GRANTED) {
					// 111111 is the request code that comes back to the activity with the user's
					// answer.
					ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 111111);
				}
			}
		} catch 
			(Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * 登陆接口
     *
     * @param activity       activity
     * @param isSilentLogin  是否为静默登陆
     */
    public void valroVanLogin(final Activity activity, final boolean isSilentLogin) {
        // The flag is stored before any checks, including when login is then refused or delayed by
        // a notice.
        mIsSilentLogin = isSilentLogin;
        curActivity = activity;
        if (ValroVanContext.isInitSucc()) {
            // When is_login is false, the login_notice text is shown under the login-disabled
            // title. Closing it reports -102, and no login is tried.
            if (!ValroVanContext.initResultBean.is_login) {
                NoticeDialogActivity.showNoticeDialog(activity, Constant.Message.LOGIN_DISABLE_TITLE, ValroVanContext.initResultBean.login_notice, new NoticeDialogActivity.OnCloseListener() {
                    @Override
                    public void onClose() {
                        CallbackHelper.onLoginFailure(-102, Constant.Message.LOGIN_DISABLE_MESSAGE);
                    }
                });
            } else if (!StringUtils.isEmpty(ValroVanContext.initResultBean.login_notice)) {
                // When login is allowed but a notice exists, the bulletin is shown first and
                // doLogin only runs once the user closes it.
                NoticeDialogActivity.showNoticeDialog(activity, Constant.Message.BULLETIN, ValroVanContext.initResultBean.login_notice, new NoticeDialogActivity.OnCloseListener() {
                    @Override
                    public void onClose() {
                        doLogin(activity, isSilentLogin);
                    }
                });
            } else {
                doLogin(activity, isSilentLogin);
            }
        } else {
            if (!ValroVanContext.isInitSucc()) {
                // A null appInfo means valroVanInit has never run, so there is nothing to retry
                // with and login fails with -104 at once.
                if (ValroVanContext.appInfo == null) {
                    CallbackHelper.onLoginFailure(-104, Constant.Message.INIT_NULL);
                } else {
                    // Login before init succeeded retries init with the AppInfo kept from the last
                    // valroVanInit call, then continues the login. A failed retry reports -104 with
                    // LOGIN_INIT_FAIL.
                    valroVanInit(activity, ValroVanContext.appInfo, new CallbackHelper.OnInitListener() {
                        @Override
                        public void onSuccess() {
                            doLogin(activity, isSilentLogin);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            CallbackHelper.onLoginFailure(-104, Constant.Message.LOGIN_INIT_FAIL);
                        }
                    });
                }
            }
        }
    }


    /**
     * 根据用户信息 判断请求
     *
     * @param activity
     * @param isSilentLogin 是否为静默登陆
     */
    private void doLogin(final Activity activity, boolean isSilentLogin) {
        // This check comes before the silent-login and cloud-game checks, so the first login after
        // a logout opens the choice screen with true even for a cloud package.
        if (isLogout) {
            OverSeaLoginChooseActivity.startChooseLogin(activity, true);
            isLogout = false;
            return;
        }

        UserBean user;
        boolean isSwitch = false;
        boolean isFirstLogin = false;

        // The "is_first_login" key in the "other_data" preferences defaults to true and is set to
        // false straight after it is read. The first silent login on an install reads true and the
        // next reads false. Non-silent logins never touch the key, so they leave it true for a
        // later silent login.
        if (isSilentLogin) {
            PreferencesHelper preferencesHelper = new PreferencesHelper(activity, "other_data");
            isFirstLogin = preferencesHelper.getBoolean("is_first_login", true);
            preferencesHelper.setBoolean("is_first_login", false);
        }

        // A cloud package ("2", case ignored) or a first silent login takes the guest path and
        // returns. The auto-login and choice-screen steps below are skipped.
        if (ValroVanContext.clound_game.equalsIgnoreCase("2") || isFirstLogin) {  //云游戏包或首次静默登录时直接游客登录
            UserManager.getInstance(activity).doGuestLogin(activity, new IResponse<UserBean>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(UserBean user) {
                    // ValroVanContext.isLogin is set only after the game's success callback has
                    // returned.
                    CallbackHelper.onLoginSuccess(user.getAccount(), user.getUnion_uid(), user.getLogin_token());
                    ValroVanContext.isLogin = true;
                }

                @Override
                public void onError(ValroVanException ex) {
                    // A guest login error shows its message as a toast and passes the exception's
                    // own code and message to the login failure callback.
                    Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    CallbackHelper.onLoginFailure(ex.getErrorCode(), ex.getMessage());
                }
            });

            return;
        }

        // A stored auto-login user takes one of two routes. When init succeeded and login_sec is
        // 0, the saved user is logged in in the background. Any other login_sec, for example 3, or
        // a failed init opens AutoLoginActivity instead.
        if (UserManager.getInstance(activity).isAutoLogin(activity)) {
            if (ValroVanContext.isInitSucc()) {
                if (ValroVanContext.initResultBean.login_sec == 0) {
                    user = UserManager.getInstance(activity).getAutoLoginUser(activity);
                    UserManager.getInstance(activity).doAutoLogin(activity, user, new IResponse<UserBean>() {
                        @Override
                        public void onComplete(UserBean userBean) {
                            // After a background auto login, checkCert runs on the user, then
                            // "registerOptIn" is reported with {"type":"0"} through ReflexUtil. A
                            // JSON or reporting error is only printed and does not stop the other
                            // step.
                            BaseActivity.checkCert(userBean);
                            JSONObject jsonObjectInfo = new JSONObject();
                            try {
                                jsonObjectInfo.put("type", "0");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                ReflexUtil.getInstance(activity).reportMethod("registerOptIn", jsonObjectInfo.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onError(ValroVanException ex) {
                            // The toast uses the application context. The user is then sent to the
                            // choice screen so they can log in by hand.
                            Toast.makeText(activity.getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                            // isSwitch is never changed from false in this method, so the choice
                            // screen is always opened with false.
                            OverSeaLoginChooseActivity.startChooseLogin(activity, isSwitch);
                        }
                    });
                } else {
                    AutoLoginActivity.startAutoLogin(activity);
                }
            } else {
                AutoLoginActivity.startAutoLogin(activity);
            }
        } else {
            // With no stored auto-login user, the choice screen is opened directly.
            OverSeaLoginChooseActivity.startChooseLogin(activity, isSwitch);
        }
    }

    /**
     * 支付接口
     *
     * @param context
     * @param cp_order_number
     * @param goodName
     * @param amount
     * @param server_number
     * @param role_name
     * @param role_level
     * @param is_fixed        是否固定价格
     * @param extension       扩展字段
     * @param product_id
     */
    public void valroVanCharge(
            final Context context,
            final String cp_order_number,
            final String goodName,
            final long amount,
            final String server_number,
            final String role_name,
            final String role_level,
            final boolean is_fixed,
            final String extension,
            final String product_id,
            final CallbackHelper.OnChargeListener onChargeListener) {
        // The listener is registered before the checks so the dialog close handlers can report to
        // it. If init has not succeeded, the charge fails with -104.
        CallbackHelper.setOnChargeListener(onChargeListener);

        // Uses the same three-way check as login, but with is_pay and pay_notice.
        if (ValroVanContext.isInitSucc()) {

            if (!ValroVanContext.initResultBean.is_pay) {
                NoticeDialogActivity.showNoticeDialog(context, Constant.Message.PAY_DISABLE_TITLE, ValroVanContext.initResultBean.pay_notice, new NoticeDialogActivity.OnCloseListener() {
                    @Override
                    public void onClose() {
                        // A disabled pay still shows pay_notice under the pay-disabled title, and
                        // the charge fails with -102 when it is closed.
                        CallbackHelper.onChargeFailure(-102, Constant.Message.PAY_DISABLE_MESSAGE);

                    }
                });
            } else if (!StringUtils.isEmpty(ValroVanContext.initResultBean.pay_notice)) {
                NoticeDialogActivity.showNoticeDialog(context, Constant.Message.BULLETIN, ValroVanContext.initResultBean.pay_notice, new NoticeDialogActivity.OnCloseListener() {
                    @Override
                    public void onClose() {
                        // The bulletin must be closed before the order is placed and the pay page
                        // opens.
                        showPay(context, cp_order_number, goodName, amount, server_number, role_name, role_level, is_fixed, extension, product_id, onChargeListener);

                    }
                });
            } else {
                showPay(context, cp_order_number, goodName, amount, server_number, role_name, role_level, is_fixed, extension, product_id, onChargeListener);
            }
        } else {
            // Unlike login, a charge never retries init; an uninitialised SDK fails with
            // INIT_NOT_INIT.
            CallbackHelper.onChargeFailure(-104, Constant.Message.INIT_NOT_INIT);
        }
    }

    /**
     * 使用指定的支付地址和脚本直接打开支付页面
     *
     * @param context
     * @param url
     * @param js
     * @param amount
     * @param onChargeListener
     */
    public void valroVanCharge(
            final Context context,
            final String url,
            final String js,
            final long amount,
            final CallbackHelper.OnChargeListener onChargeListener) {

        // The given url and js go straight to the pay page. No order is placed and no login or
        // role is checked, only the init flags.
        CallbackHelper.setOnChargeListener(onChargeListener);

        if (ValroVanContext.isInitSucc()) {
            if (!ValroVanContext.initResultBean.is_pay) {
                NoticeDialogActivity.showNoticeDialog(context, Constant.Message.PAY_DISABLE_TITLE, ValroVanContext.initResultBean.pay_notice, new NoticeDialogActivity.OnCloseListener() {
                    @Override
                    public void onClose() {
                        CallbackHelper.onChargeFailure(-102, Constant.Message.PAY_DISABLE_MESSAGE);

                    }
                });
            } else if (!StringUtils.isEmpty(ValroVanContext.initResultBean.pay_notice)) {
                NoticeDialogActivity.showNoticeDialog(context, Constant.Message.BULLETIN, ValroVanContext.initResultBean.pay_notice, new NoticeDialogActivity.OnCloseListener() {
                    @Override
                    public void onClose() {
                        // Opens only after the bulletin is closed, using the caller's url, js and
                        // amount unchanged.
                        PyWebViewActivity.startPay(context, url, js, amount);
                    }
                });
            } else {
                PyWebViewActivity.startPay(context, url, js, amount);
            }
        } else {
            CallbackHelper.onChargeFailure(-104, Constant.Message.INIT_NOT_INIT);
        }

    }


    /**
     * 下单后打开支付页面
     **/
    private void showPay(final Context context, final String cp_order_number, final String goodName, final long amount, final String server_number, final String role_name, final String role_level, final boolean is_fixed, final String extension, final String product_id, CallbackHelper.OnChargeListener onChargeListener) {
        // With no logged-in user, no order is placed and the charge fails.
        if (ValroVanContext.currentUser == null) {
            CallbackHelper.onChargeFailure(-102, "not logged in.");
            return;
        }
        // The role id is taken from the field when each order is placed, so a later setRoleData
        // call changes the role sent with later charges.
        String role_id = mGameRole == null ? "" : mGameRole.getRoleid();
        // The order request comes first, and only a successful order opens PyWebViewActivity. The
        // amount passed to the page is the caller's value, not one from the response.
        mPayManager.doWebOrderRequest(context, cp_order_number, goodName, amount, server_number, role_id, role_name, role_level, extension, product_id, new IResponse<WebOrderResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(WebOrderResponse response) {

                // The page is loaded from the url and script in the order response's data. Null
                // data would throw here.
                PyWebViewActivity.startPay(context, response.data.getUrl(), response.data.getHackjs(), amount);

            }

            @Override
            public void onError(ValroVanException ex) {
                // Every order error is reported as -102 with the exception's message; its own
                // error code is dropped.
                CallbackHelper.onChargeFailure(-102, ex.getMessage());
            }
        });
    }


    public void onCreate(Activity activity) {

    }

    public void onRestart(Activity activity) {

    }

    public void onStart(Activity activity) {

    }

    public void onResume(Activity activity) {
        boolean isFront = ValroVanContext.isLogin;
    }

    public void onPause(Activity activity) {

    }

    public void onStop(Activity activity) {
        boolean isFront = ValroVanContext.isLogin;
        // Each time the host activity stops, every HTTP task started through OkHttpAsyncTask is
        // stopped, including pending login or order requests.
        OkHttpAsyncTask.stopAllHttpTask();
    }

    public void onDestroy(Activity activity) {
        boolean isFront = ValroVanContext.isLogin;
    }

    public void onNewIntent(Intent intent) {

    }

    /**
     * 调用注销
     *
     * @param activity
     */
    public void valroVanLogout(Activity activity) {
        // The flag is set before the user is logged out, so the next doLogin on this same ApiAgent
        // goes to the choice screen.
        isLogout = true;
        // currentUser is passed as it stands and may be null. Logout success is reported right
        // after logoutUser returns, as this method has no failure path.
        UserManager.getInstance(activity).logoutUser(activity, ValroVanContext.currentUser);
        CallbackHelper.onLogoutSuccess();
    }


    /**
     * 退出游戏接口
     *
     * @param activity         activity
     * @param onExitListener   退出游戏回调
     */
    @SuppressWarnings("unused")
    public void ValroVanExit(Activity activity, CallbackHelper.OnExitListener onExitListener) {
        // Exiting only notifies the game's listener; a null listener makes this call do nothing.
        if (onExitListener != null) {
            onExitListener.onGameExit();
        }
    }

    /**
     * 上传角色信息
     *
     * @param context  mContext
     * @param gameRole 角色信息
     */
    public void setRoleData(Context context, GameRoleBean gameRole) {
        // The role is kept for later orders before it is sent on. A null callback is passed, so
        // the result of the upload is not reported here.
        this.mGameRole = gameRole;
        CollectInfoManager.getInstance().collectGameRoleInfo(context, gameRole, null);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each activity result goes to the Google login manager first and then to the Facebook
        // helper, with the same arguments.
        GoogleLoginManager.getInstance().activityForResult(requestCode, resultCode, data);
        FBTools.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
