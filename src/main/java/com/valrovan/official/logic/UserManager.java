/*
 * Runs the account flows of an Android client: registration, password recovery, logins of several
 * kinds, binding a phone or email, sending verification codes, reading locally stored users and
 * checking input formats. A single shared instance holds an IUserDao that stores users, in a
 * database when an SD card is present and creation succeeds, otherwise in preferences. Every
 * network method except isBindMobile and certificate first passes checkInitSucc against the global
 * ValroVanContext.initStatus, then runs an OkHttpAsyncTask built from a NetMsgHandler request,
 * with results going to the caller's IResponse. Logins go through LoginTask, which turns the
 * server reply into a UserBean, writes the session into ValroVanContext, saves the user and shows
 * a protocol dialog and possibly a real-name check before the caller hears of success.
 */
package com.valrovan.official.logic;

import android.content.Context;
import android.database.CursorIndexOutOfBoundsException;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.valrovan.official.activity.CertActivity;
import com.valrovan.official.activity.ProtocalDialogActivity;
import com.valrovan.official.common.Constant;
import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.dao.IUserDao;
import com.valrovan.official.dao.UserDaoDbImpl;
import com.valrovan.official.dao.UserDaoPrefImpl;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.dto.CertificationResponse;
import com.valrovan.official.dto.IsBindMobileResponse;
import com.valrovan.official.dto.LoginResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.exception.NotInitException;
import com.valrovan.official.oknet.NetMsgHandler;
import com.valrovan.official.oknet.OkHttpAsyncTask;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.util.AndroidUtil;
import com.valrovan.official.util.Base64Coder;
import com.valrovan.official.util.PreferencesHelper;
import com.valrovan.official.vo.CertResult;
import com.valrovan.official.vo.UserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 用户管理 */
public class UserManager {
    /**
     * Lazily created by getInstance and never reset, so the DAO chosen for the first caller stays
     * for the life of the process.
     */
    private static UserManager sInstance;
    /** 用户数据管理组件 SP sqllite */
    private IUserDao mUserDao;

    /**
     * Picks the storage back end once: the database DAO only when AndroidUtil reports an SD card
     * and UserDaoDbImpl.getInstance does not throw; any exception from it falls back to the
     * preferences DAO, so mUserDao is always assigned.
     */
    private UserManager(Context context) {
        if (AndroidUtil.isExistSDCard()) {
            try {
                mUserDao = UserDaoDbImpl.getInstance(context);
            } catch (Exception e) {
                mUserDao = UserDaoPrefImpl.getInstance(context);
            }
        } else {
            mUserDao = UserDaoPrefImpl.getInstance(context);
        }
    }

    /**
     * Synchronized so two threads cannot both build an instance; the context passed on the first
     * call is the one the DAO is built with, and later contexts are ignored.
     */
    public static synchronized UserManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserManager(context);
        }
        return sInstance;
    }

    /**
     * 注册用户
     *
     * @param context          上下文
     * @param uname            用户名
     * @param upsw             密码
     * @param responseListener 注册结果监听器
     */
    public void doAccountReg(Context context, String uname, String upsw, final IResponse<BaseResponse> responseListener) {
        // Every guarded method stops here when init has not reached status 2; the listener then
        // gets NotInitException(-104) through onError and no request is sent.
        if (!checkInitSucc(responseListener)) {
            return;
        }
        // 构造网络异步请求
        OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<>(responseListener, BaseResponse.class, context);
        task.setCancelAble(true);
        // The request body comes from NetMsgHandler and the reply is parsed as a plain
        // BaseResponse handed straight to the caller's listener, with no local state changed.
        task.execute(NetMsgHandler.createAccountRegRequest(context, uname, upsw));
    }

    /**
     * 注册邮箱
     *
     * @param context          上下文
     * @param email            邮箱地址
     * @param psw              密码
     * @param responseListener 注册结果监听器
     */
    @Deprecated
    public void doEmailReg(Context context, String email, String psw, final IResponse<BaseResponse> responseListener) {
        if (!checkInitSucc(responseListener)) {
            return;
        }
        OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<>(responseListener, BaseResponse.class, context);
        task.setCancelAble(true);
        task.execute(NetMsgHandler.createEmailRegRequest(context, email, psw));
    }

    /**
     * 注册手机
     *
     * @param context          上下文
     * @param mobileNo         手机号码
     * @param authCode         验证码
     * @param psw              密码
     * @param responseListener 注册结果监听器
     */
    public void doMobileReg(Context context, final String mobileNo, final String authCode, String psw,
                            final IResponse<BaseResponse> responseListener) {
        if (!checkInitSucc(responseListener)) {
            return;
        }
        OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<>(responseListener, BaseResponse.class, context);
        task.setCancelAble(true);
        task.execute(NetMsgHandler.createMobileRegRequest(context, mobileNo, authCode, psw));
    }

    /**
     * 注册邮箱
     *
     * @param email            邮箱号码
     * @param code             验证码
     * @param upass            密码
     * @param responseListener 注册结果监听器
     */
    public void doEmailRegister(Context context, String email, String code, String upass, final IResponse<BaseResponse> responseListener) {
        if (!checkInitSucc(responseListener)) {
            return;
        }
        OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<>(responseListener, BaseResponse.class, context);
        task.setCancelAble(true);
        task.execute(NetMsgHandler.createEmailRegisterRequest(context, email, code, upass));
    }

    /**
     * 邮箱找回密码
     *
     * @param email            邮箱
     * @param code             验证码
     * @param upass            密码
     * @param responseListener 找回密码结果监听器
     */
    public void doEmailFindPsw(Context context, String email, String code, String upass, final IResponse<BaseResponse> responseListener) {
        if (!checkInitSucc(responseListener)) {
            return;
        }
        OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<>(responseListener, BaseResponse.class, context);
        task.setCancelAble(true);
        task.execute(NetMsgHandler.createEmailFindPswRequest(context, email, code, upass));
    }

    /**
     * 找回密码
     *
     * @param phoneNo          手机号码
     * @param code             验证码
     * @param password         密码
     * @param responseListener 找回密码结果监听器
     */
    public void doForgotPassword(Context context, String phoneNo, String code, final String password,
                                 final IResponse<BaseResponse> responseListener) {
        if (!checkInitSucc(responseListener)) {
            return;
        }
        OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<>(responseListener, BaseResponse.class, context);
        task.setCancelAble(true);
        task.execute(NetMsgHandler.createForgotPwdRequest(context, phoneNo, code, password));
    }

    /**
     * 自动登录
     *
     * @param context          上下文
     * @param user             用户
     * @param responseListener 登录结果监听器
     * @return 用户对象
     */
    public UserBean doAutoLogin(Context context, UserBean user, final IResponse<UserBean> responseListener) {
        if (!checkInitSucc(responseListener)) {
            return null;
        }
        // Reuses the type stored on the saved user, so a user first signed in through type 11 gets
        // its typed account kept again when the reply arrives.
        LoginTask task = new LoginTask(user.getType(), user, responseListener, context);
        task.setCancelAble(true);
        // Sends only the saved login token; the password and account on the bean are not part of
        // this request.
        task.execute(NetMsgHandler.createAutoLoginRequest(user.getLogin_token()));
        // Returns the same bean it was given as soon as the task is started, not the refreshed
        // user; the new UserBean built from the reply reaches only the listener, and null is
        // returned only when init has not succeeded.
        return user;
    }

    /**
     * 游客登录
     *
     * @param context          上下文
     * @param responseListener 登录结果监听器
     */
    public void doGuestLogin(Context context, final IResponse<UserBean> responseListener) {
        if (!checkInitSucc(responseListener)) {
            return;
        }
        // Type 12 with no local user, so the account in the saved record comes entirely from the
        // server reply.
        LoginTask task = new LoginTask(12, null, responseListener, context);
        task.setCancelAble(true);
        task.execute(NetMsgHandler.createGuestLoginRequest());
    }

    /**
     * 用户登录
     *
     * @param context          上下文
     * @param user             User对象
     * @param responseListener 登录结果监听器
     */
    public void doLogin(Context context, UserBean user, final IResponse<UserBean> responseListener) {
        if (!checkInitSucc(responseListener)) {
            return;
        }
        // Type 11 is the only type for which LoginTask replaces the returned account with the one
        // the user typed, so the stored record keeps the input spelling.
        LoginTask task = new LoginTask(11, user, responseListener, context);
        task.setCancelAble(true);
        // Reads account and password from the bean, so the caller must fill both before calling.
        task.execute(NetMsgHandler.createLoginRequest(user.getAccount(), user.getPassword()));
    }

    /**
     * 用户手机号登录
     *
     * @param context          上下文
     * @param user             User对象
     * @param responseListener 登录结果监听器
     */
    public void doSmsLogin(Context context, UserBean user, final IResponse<UserBean> responseListener) {
        if (!checkInitSucc(responseListener)) {
            return;
        }
        // Type 13 with the account as the phone number and the SMS code taken from the same bean.
        LoginTask task = new LoginTask(13, user, responseListener, context);
        task.setCancelAble(true);
        task.execute(NetMsgHandler.createSmsLoginRequest(user.getAccount(), user.getSms_code()));
    }

    /**
     * Google登录
     *
     * @param context          上下文
     * @param uid              Google uid
     * @param token            Google token
     * @param responseListener 登录结果监听器
     */
    public void doGoogleLogin(Context context, String uid, String token, final IResponse<UserBean> responseListener) {
        if (!checkInitSucc(responseListener)) {
            return;
        }
        // Google, Facebook, Naver and KaKao logins all pass type 4, so the saved users of these
        // providers carry the same type and can't be told apart by it.
        LoginTask task = new LoginTask(4, null, responseListener, context);
        task.setCancelAble(true);
        task.execute(NetMsgHandler.createGoogleLoginRequest(uid, token));
    }

    /**
     * FaceBook登录
     *
     * @param context          上下文
     * @param facebook_token   FaceBook token
     * @param responseListener 登录结果监听器
     */
    public void doFaceBookLogin(Context context, String facebook_token, final IResponse<UserBean> responseListener) {
        if (!checkInitSucc(responseListener)) {
            return;
        }
        LoginTask task = new LoginTask(4, null, responseListener, context);
        task.setCancelAble(true);
        task.execute(NetMsgHandler.createFaceBookLoginRequest(facebook_token));
    }

    /**
     * 韩国Naver登录
     *
     * @param context          上下文
     * @param token            交换access_token的一次性令牌
     * @param referToken       获取access_token
     * @param responseListener 登录结果监听器
     */
    public void doNaverLogin(Context context, String token,String referToken, final IResponse<UserBean> responseListener) {
        if (!checkInitSucc(responseListener)) {
            return;
        }
        LoginTask task = new LoginTask(4, null, responseListener, context);
        task.setCancelAble(true);
        task.execute(NetMsgHandler.createNaverLoginRequest(token,referToken));
    }

    /**
     * 韩国KaKao登录
     *
     * @param context                上下文
     * @param kakao_access_token     kakao accessToken
     * @param responseListener       登录结果监听器
     */
    public void doKaKaoLogin(Context context, String kakao_access_token, final IResponse<UserBean> responseListener) {
        if (!checkInitSucc(responseListener)) {
            return;
        }
        LoginTask task = new LoginTask(4, null, responseListener, context);
        task.setCancelAble(true);
        task.execute(NetMsgHandler.createKaKaoLoginRequest(kakao_access_token));
    }

    /**
     * 邮箱登录
     *
     * @param email            邮箱
     * @param code             验证码
     * @param responseListener 登录结果监听器
     */
    public void doEmailCodeLogin(Context context, String email, String code, final IResponse<UserBean> responseListener) {
        if (!checkInitSucc(responseListener)) {
            return;
        }
        // Email code login uses type 5 and, like the third-party logins, has no local user to take
        // an account from.
        LoginTask task = new LoginTask(5, null, responseListener, context);
        task.setCancelAble(true);
        task.execute(NetMsgHandler.createEmailCodeLoginRequest(email, code));
    }

    /**
     * 绑定手机号码
     *
     * @param context          上下文
     * @param mobileNo         手机号码
     * @param code             验证码
     * @param responseListener 绑定手机号码结果监听器
     */
    public void bindMobileNo(Context context, String mobileNo, String code,
                             final IResponse<BaseResponse> responseListener) {
        if (!checkInitSucc(responseListener)) {
            return;
        }
        OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<>(responseListener, BaseResponse.class, context);
        task.setCancelAble(true);
        // Needs a successful login first: the token is read from ValroVanContext.currentUser,
        // which LoginTask sets and logoutUser clears to null.
        task.execute(NetMsgHandler.createBindPhoneNoRequest(mobileNo, code, ValroVanContext.currentUser.getLogin_token()));
    }

    /**
     * 绑定邮箱
     * @param context 上下文
     * @param email 邮箱
     * @param code 验证码
     * @param responseListener 绑定邮箱结果监听器
     */
    public void bindEmail(Context context, String email, String code,
                             final IResponse<BaseResponse> responseListener) {
        if (!checkInitSucc(responseListener)) {
            return;
        }
        OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<>(responseListener, BaseResponse.class, context);
        task.setCancelAble(true);
        // Same login-token requirement as bindMobileNo; the extra "email" string is passed to the
        // request builder as given.
        task.execute(NetMsgHandler.createBindEmailRequest(email, code, ValroVanContext.currentUser.getLogin_token(), "email"));
    }

    /**
     * 发送邮箱验证码
     *
     * @param context          上下文
     * @param email            邮箱
     * @param responseListener 发送验证码结果监听器
     */
    public void sendEmailCode(Context context, String email, String type, IResponse<BaseResponse> responseListener) {
        if (!checkInitSucc(responseListener)) {
            return;
        }
        OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<>(responseListener, BaseResponse.class, context);
        task.setCancelAble(true);
        // The type string is passed through unchanged, so the caller picks the code purpose;
        // sendEmailCodeForBind is the fixed-purpose variant using "4".
        task.execute(NetMsgHandler.createEmailSendCodeRequest(email, type));
    }

    /**
     * 登录验证码
     *
     * @param context          上下文
     * @param phoneNo          手机号码
     * @param responseListener 发送验证码结果监听器
     */
    public void sendSmsCodeForLogin(Context context, final String phoneNo, final IResponse<BaseResponse> responseListener) {
        if (!checkInitSucc(responseListener)) {
            return;
        }
        OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<>(responseListener, BaseResponse.class, context);
        task.setCancelAble(true);
        // The last argument selects the SMS purpose: "1" here for login, "2" for registration, "3"
        // for forgotten password and "4" for binding.
        task.execute(NetMsgHandler.createSendSmsRequest(context, phoneNo, "1"));
    }

    /**
     * 注册验证码
     *
     * @param context          上下文
     * @param phoneNo          手机号码
     * @param responseListener 发送验证码结果监听器
     */
    public void sendSmsCodeForReg(Context context, final String phoneNo, final IResponse<BaseResponse> responseListener) {
        if (!checkInitSucc(responseListener)) {
            return;
        }
        OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<>(responseListener, BaseResponse.class, context);
        task.setCancelAble(true);
        // Same request as the login code, only with purpose "2".
        task.execute(NetMsgHandler.createSendSmsRequest(context, phoneNo, "2"));
    }

    /**
     * 绑定验证码
     *
     * @param context          上下文
     * @param phoneNo          手机号码
     * @param responseListener 发送验证码结果监听器
     */
    public void sendSmsCodeForBind(Context context, String phoneNo, final IResponse<BaseResponse> responseListener) {
        if (!checkInitSucc(responseListener)) {
            return;
        }
        OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<>(responseListener, BaseResponse.class, context);
        task.setCancelAble(true);
        // Purpose "4", the same value sendEmailCodeForBind sends for the email case.
        task.execute(NetMsgHandler.createSendSmsRequest(context, phoneNo, "4"));
    }

    /**
     * 绑定邮箱验证码
     *
     * @param context          上下文
     * @param email            邮箱地址
     * @param responseListener 发送验证码结果监听器
     */
    public void sendEmailCodeForBind(Context context, String email, final IResponse<BaseResponse> responseListener) {
        if (!checkInitSucc(responseListener)) {
            return;
        }
        OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<>(responseListener, BaseResponse.class, context);
        task.setCancelAble(true);
        // Email binding reuses purpose "4", matching the SMS binding call.
        task.execute(NetMsgHandler.createEmailSendCodeRequest(email, "4"));
    }

    /**
     * 取出自动登录用户
     *
     * @param context 上下文
     * @return 用户对象
     */
    public UserBean getAutoLoginUser(Context context) {
        // Unlike checkInitSucc this path reports nothing; it just returns null while init is not
        // at status 2.
        if (ValroVanContext.initStatus != 2) {
            return null;
        }
        UserBean user = mUserDao.getAutoLoginUser();
        if (user != null) {
            String token = user.getLogin_token();
            // A saved user whose token is null, empty or only whitespace can't be auto-logged in,
            // because doAutoLogin sends nothing but that token.
            if (token != null && !"".equals(token.trim())) {
                PreferencesHelper helper = new PreferencesHelper(context, "autologin");
                // The is_logout flag lives in the "autologin" preferences: logoutUser sets it to
                // true and each successful LoginTask resets it to false, so an explicit logout
                // blocks auto-login until the next real login.
                boolean isLogout = helper.getBoolean("is_logout", false);
                if (!isLogout) {
                    return user;
                }
            }
        }
        return null;
    }

    /**
     * 判断是否该用户自动登录
     */
    public boolean isAutoLogin(Context context) {
        if (!ValroVanContext.isInitSucc()) {
            return false;
        }
        // True only when init succeeded, both init flags is_autologin and isGuest are set, and
        // getAutoLoginUser finds a usable stored user; any false part skips the DAO lookup after
        // it.
        return ValroVanContext.initResultBean.is_autologin && ValroVanContext.initResultBean.isGuest
                && (getAutoLoginUser(context) != null);
    }

    /**
     * 忘记密码验证码
     *
     * @param context          上下文
     * @param phoneNo          手机号码
     * @param responseListener 发送验证码结果监听器
     */
    public void sendForgotSmsCode(Context context, String phoneNo, final IResponse<BaseResponse> responseListener) {
        if (!checkInitSucc(responseListener)) {
            return;
        }
        OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<>(responseListener, BaseResponse.class, context);
        task.setCancelAble(true);
        task.execute(NetMsgHandler.createSendSmsRequest(context, phoneNo, "3"));
    }

    /**
     * 获取所有的用户信息
     */
    public List<UserBean> findAllUser() {
        // Never returns null: when the DAO returns null the empty list comes back, otherwise the
        // users sorted newest first.
        List<UserBean> list = new ArrayList<UserBean>();
        if (this.mUserDao.findUserInfos() != null) {
            list.addAll(this.mUserDao.findUserInfos());
            list = this.sort(list);
        }
        return list;
    }

    // 交换排序法
    private List<UserBean> sort(List<UserBean> list) {
        // Works on an array copy, then writes the result back into the same list object, so the
        // list passed in is modified as well as returned.
        Object[] array = list.toArray();

        // Each pass i brings the user with the largest last_time among positions i to the end into
        // position i, giving a descending order in O(n²) comparisons.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = i + 1; j < list.size(); j++) {
                // Strict greater-than, so users with equal last_time are not swapped against the
                // current slot. Example with times 5, 9, 7: i=0 swaps 9 in giving 9, 5, 7; i=1
                // swaps 7 before 5 giving 9, 7, 5.
                if (((UserBean) array[j]).getLast_time() > ((UserBean) array[i]).getLast_time()) {
                    Object tmp = array[i];
                    array[i] = array[j];
                    array[j] = tmp;
                }
            }
        }
        // Clearing and refilling keeps the caller's list instance while replacing its contents
        // with the sorted order.
        list.clear();

        for (Object object : array) {
            list.add((UserBean) object);
        }
        return list;
    }

    /**
     * 获取单个用户信息
     */
    public UserBean findUser(String userName) {
        // A CursorIndexOutOfBoundsException, as a database cursor can raise when no row matches,
        // is logged and turned into null; other exceptions from the DAO still propagate.
        try {
            return this.mUserDao.getUserByUserName(userName);

        } catch (CursorIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除用户信息
     */
    public boolean delUser(String account) {
        // Returns whatever the DAO reports; nothing in ValroVanContext is changed, so deleting the
        // current user's record does not end the session.
        return this.mUserDao.delUserByUserName(account);
    }

    /**
     * 用户退出登录
     */
    public boolean logoutUser(Context context, UserBean user) {
        // Session fields are cleared only when init succeeded, but the logout flag below is
        // written in every case and the method always returns true.
        if (ValroVanContext.isInitSucc()) {
            ValroVanContext.isLogin = false;
            ValroVanContext.currentUser = null;
        }
        PreferencesHelper helper = new PreferencesHelper(context, "autologin");
        // Makes getAutoLoginUser return null until a later successful login resets the flag.
        helper.setBoolean("is_logout", true);
        return true;
    }

    /**
     * 获取最后登录的用户
     */
    public UserBean getLastLoginUser(Context context) {
        List<UserBean> userBeans = this.findAllUser();
        if (userBeans != null && userBeans.size() > 0) {
            // The first element after findAllUser's sort is the user with the largest last_time,
            // which LoginTask sets to the login time.
            return userBeans.get(0);
        }
        return null;
    }


    /**
     * @return 历史用户
     */
    @Deprecated
    public List<UserBean> findAccountUserList() {
        // Copies the DAO list in its stored order, without the last_time sort that findAllUser
        // applies.
        List<UserBean> users = new ArrayList<UserBean>();
        List<UserBean> uList = this.mUserDao.findUserInfos();
        if (uList != null) {
            for (int i = 0; i < uList.size(); i++) {
                users.add(uList.get(i));
            }
        }
        return users;
    }

    /**
     * 查询是否绑定手机
     */
    public void isBindMobile(Context context, String account, final IResponse<IsBindMobileResponse> responseListener) {
        // Runs without checkInitSucc and without setCancelAble, so it is sent even before init
        // succeeds.
        OkHttpAsyncTask<IsBindMobileResponse> task = new OkHttpAsyncTask<>(responseListener, IsBindMobileResponse.class, context);
        task.execute(NetMsgHandler.createQueryIsBindRequest(account));
    }

    /**
     * 实名认证
     */
    public void certificate(Context context, String realname, String mobile, String idnum, String type, final IResponse<CertificationResponse> responseListener) {
        OkHttpAsyncTask<CertificationResponse> task = new OkHttpAsyncTask<>(responseListener, CertificationResponse.class, context);
        // Also skips the init check; the four strings go to the request builder unchanged.
        task.execute(NetMsgHandler.createCertificationRequest(realname, mobile, idnum, type));
    }

    /**
     * 登录信息检查
     */
    public List<Pair<Boolean, String>> checkAccountAndPwd(String user, String password) {
        // Always two entries in fixed order: index 0 for the user name, index 1 for the password;
        // each pair is (valid, message) with a null message when valid.
        List<Pair<Boolean, String>> result = new ArrayList<Pair<Boolean, String>>();
        result.add(this.checkUserName(user));
        result.add(this.checkPassword(password));
        return result;
    }

    /**
     * 用户名检查
     */
    private Pair<Boolean, String> checkUserName(String user) {
        boolean isValid = true;
        String msg = null;
        // Lowercases first, so case is ignored, then requires 6 to 20 ASCII letters or digits in
        // total. For example "Player01" becomes "player01" with 8 characters and passes, while
        // "abc" or "user_1" fail with USER_ACCOUNT_FORMAT.
        if (TextUtils.isEmpty(user) || !user.toLowerCase(Locale.getDefault()).matches("[a-z0-9][a-z0-9]{5,19}")) {
            isValid = false;
            msg = Constant.Message.USER_ACCOUNT_FORMAT;
        } else if (TextUtils.isEmpty(user) || user.length() > 20) {
            isValid = false;
            msg = Constant.Message.USER_ACCOUNT_OVERLONG;
        }
        return new Pair<Boolean, String>(isValid, msg);
    }

    /**
     * 密码检查
     */
    public Pair<Boolean, String> checkPassword(String pwd) {
        boolean isValid = true;
        String msg = null;
        // Length is checked first, so a null, a 5-character or a 33-character password gets
        // USER_PSW_FORMAT before the character check runs.
        if (pwd == null || pwd.length() < 6 || pwd.length() > 32) {
            isValid = false;
            msg = Constant.Message.USER_PSW_FORMAT;
        } else if (this.isChinese(pwd)) {
            isValid = false;
            msg = Constant.Message.USER_PSW_INVALID;
        }
        return new Pair<Boolean, String>(isValid, msg);
    }

    /**
     * 判断字符串是否有中文
     */
    private boolean isChinese(String str) {
        // Null or whitespace-only input counts as having no such characters.
        if (str == null || "".equals(str.trim())) {
            return false;
        }
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            // Tests each char against the range U+4E00 to U+9FA5, stopping at the first hit;
            // characters outside this range, including other CJK blocks, do not count.
            if (Pattern.matches("[\u4E00-\u9FA5]", String.valueOf(c))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 手机号检查
     */
    public Pair<Boolean, String> checkPhoneNo(String phoneNo) {
        // Returns success with USER_CHECK_OK for every input, including null, without inspecting
        // the number.
        return new Pair<Boolean, String>(true, Constant.Message.USER_CHECK_OK);
    }

    /**
     * 手机验证码检查
     */
    public Pair<Boolean, String> checkPhoneAuthCode(String phoneAuthCode) {
        // Only the length is checked: exactly 6 characters of any kind pass, so "12a4b6" is
        // accepted while null or "12345" are rejected.
        if (phoneAuthCode == null || phoneAuthCode.length() != 6) {
            return new Pair<Boolean, String>(false, Constant.Message.USER_AUTHCODE_INVALID);
        }
        return new Pair<Boolean, String>(true, Constant.Message.USER_CHECK_OK);
    }

    /**
     * 邮箱验证码检查
     */
    public Pair<Boolean, String> checkEmailAuthCode(String emailAuthCode) {
        // Same rule as the phone code: exactly 6 characters, content not inspected.
        if (emailAuthCode == null || emailAuthCode.length() != 6) {
            return new Pair<Boolean, String>(false, Constant.Message.USER_AUTHCODE_INVALID);
        }
        return new Pair<Boolean, String>(true, Constant.Message.USER_CHECK_OK);
    }

    /**
     * 邮箱校验
     */
    public Pair<Boolean, String> checkEmailValid(String email) {
        // Null and empty input get USER_EMAIL_NULL, kept apart from a badly formed address.
        if (TextUtils.isEmpty(email)) {
            return new Pair<Boolean, String>(false, Constant.Message.USER_EMAIL_NULL);
        }
        Pattern p = Pattern.compile("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
        Matcher m = p.matcher(email);
        if (m.matches()) {
            return new Pair<Boolean, String>(true, Constant.Message.USER_CHECK_OK);
        }
        return new Pair<Boolean, String>(false, Constant.Message.USER_EMAIL_INVALID);
    }

    /**
     * 检查初始化是否成功，未成功时通知监听器
     */
    private boolean checkInitSucc(IResponse<?> listener) {
        // Status 2 is the only value that counts as initialized here; a null listener still gets
        // false back, just with no error delivered.
        if (ValroVanContext.initStatus != 2) {
            if (listener != null) {
                listener.onError(new NotInitException(-104));
            }
            return false;
        }
        return true;
    }

    /**
     * 登录任务
     */
    private class LoginTask extends OkHttpAsyncTask<LoginResponse> {

        /**
         * Wraps the caller's UserBean listener in a LoginResponse listener, so the server reply is
         * turned into a stored user and session state before the caller is told anything; user may
         * be null for every type except those that read it.
         */
        public LoginTask(final int loginType, final UserBean user, final IResponse<UserBean> responseListener, final Context context) {
            super(new IResponse<LoginResponse>() {

                @Override
                public void onStart() {
                    // Forwarded directly; each listener call in this class checks for null first,
                    // so a null responseListener is allowed.
                    if (responseListener != null) {
                        responseListener.onStart();
                    }
                }

                @Override
                public void onComplete(final LoginResponse t) {
                    // Builds a fresh bean from t.data rather than updating the one passed in, so
                    // fields of the caller's bean not set here are not carried over.
                    final UserBean userBean = new UserBean();
                    userBean.setAccount(t.data.getAccount());
                    // Only type 11 with a non-null user overrides the server account with the
                    // typed one.
                    if (loginType == 11) {
                        if (user != null) {
                            userBean.setAccount(user.getAccount());
                        }
                    }
                    userBean.setLogin_token(t.data.getToken());
                    userBean.setUnion_uid(t.data.getUid());
                    userBean.setType(loginType);
                    userBean.setLast_time(System.currentTimeMillis());
                    // The server sends the password Base64-encoded; it is decoded before being
                    // stored on the bean and saved through the DAO.
                    userBean.setPassword(Base64Coder.decodeString(t.data.getPasswd()));
                    userBean.setBind("1".equals(t.data.getIs_bind()));
                    userBean.setBindEmail("1".equals(t.data.getIs_bind_email()));
                    userBean.setGuest("1".equals(t.data.getIs_guest()));
                    userBean.setEmailBind("1".equals(t.data.getIs_bind_email()));
                    // An account_type of 0 falls back to the type of the stored user with the same
                    // account; if parsing throws, type stays 0 and login continues.
                    int type = 0;
                    try {
                        type = Integer.parseInt(t.data.getAccount_type());
                        if (type == 0) {
                            UserBean storedUser = UserManager.this.findUser(userBean.getAccount());
                            if (storedUser != null) {
                                type = storedUser.getAccount_type();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    userBean.setAccount_type(type);
                    // These globals are what bindMobileNo, bindEmail, isAutoLogin and logoutUser
                    // read or clear, so they are written before the user is saved and the dialog
                    // shown.
                    ValroVanContext.isLogin = true;
                    ValroVanContext.currentUser = userBean;
                    ValroVanContext.certResult = CertResult.parseResult(t.data.getIs_force_cert(), t.data.getForce_cert_status());
                    ValroVanContext.floatUrl = t.data.getUc_url();
                    ValroVanContext.isFullOpen = t.data.getShow_float_type();
                    ValroVanContext.is_bind_email = t.data.getIs_bind_email();
                    // Integer.parseInt is outside the try above, so a non-numeric is_reg throws
                    // out of onComplete before the user is saved.
                    ValroVanContext.is_reg=Integer.parseInt(t.data.getIs_reg());
                    ValroVanContext.account_type = type;
                    // 检查实名认证
                    if (ValroVanContext.certResult.getForce_cert_status() != 0 && ValroVanContext.initResultBean.isAntiAddiction) {
                        PreferencesHelper helper = new PreferencesHelper(context, "ln4_auth");
                        boolean isAuth = helper.getBoolean(t.data.getAccount(), false);
                        if (!isAuth) {
                            Toast.makeText(context, "您的实名信息已认证，可以正常登录游戏", Toast.LENGTH_SHORT).show();
                            helper.setBoolean(t.data.getAccount(), true);
                        }
                    }
                    // 保存登录成功的用户信息
                    PreferencesHelper helper = new PreferencesHelper(context, "autologin");
                    // Resets the flag logoutUser sets, re-enabling auto-login for this user.
                    helper.setBoolean("is_logout", false);
                    // The user is saved before the protocol dialog, so it is stored with its new
                    // last_time even if the user then declines.
                    UserManager.this.mUserDao.saveOrUpdateUser(userBean);

                    // The caller's listener is only answered from the dialog callbacks, so a login
                    // can't complete without passing the protocol dialog.
                    ProtocalDialogActivity.showProtocalDialog(context, userBean.getAccount(),
                            ValroVanContext.initResultBean.protocalUrl, ValroVanContext.initResultBean.protocalVersion,
                            new ProtocalDialogActivity.OnCloseListener() {
                                @Override
                                public void onClose() {
                                    if (responseListener == null) {
                                        return;
                                    }
                                    // Closing the dialog without agreeing turns the finished
                                    // server login into error -107, though the session globals set
                                    // above are left in place.
                                    responseListener.onError(new ValroVanException(-107,
                                            Constant.Message.USER_BAN_LOGIN2));
                                }

                                @Override
                                public void onAgree() {
                                    // 开启防沉迷且尚未实名认证时，等待实名认证结果再回调
                                    if (ValroVanContext.initResultBean.isAntiAddiction && ValroVanContext.certResult.getForce_cert_status() == 0) {
                                        // The callback is set before the cert screen opens so the
                                        // screen's result can reach it; it holds this login's
                                        // userBean and listener.
                                        CertResult.setCertCallback(new CertResult.CertCallback() {

                                            @Override
                                            public void onClose(boolean isSuccess, boolean isForce, boolean isAllowOnline, String certMsg) {
                                                // Outcome rules: success with online allowed
                                                // completes; success without it fails with -107; a
                                                // failed forced check fails with -107; a failed
                                                // optional check still completes the login.
                                                if (isSuccess) {
                                                    if (isAllowOnline) {
                                                        if (responseListener != null) {
                                                            responseListener.onComplete(userBean);
                                                        }
                                                    } else {
                                                        // 认证成功但不允许在线
                                                        if (responseListener != null) {
                                                            responseListener.onError(new ValroVanException(-107, certMsg));
                                                        }
                                                    }
                                                } else if (isForce) {
                                                    // 强制认证未成功
                                                    if (responseListener != null) {
                                                        responseListener.onError(new ValroVanException(-107, certMsg));
                                                    }
                                                } else {
                                                    // 认证未成功
                                                    if (responseListener != null) {
                                                        responseListener.onComplete(userBean);
                                                    }
                                                }
                                            }

                                        });
                                        // Opens the cert screen with the current time in seconds
                                        // and a forced flag true only when is_force_cert is "1".
                                        CertActivity.showCertUI(context, "", System.currentTimeMillis() / 1000, 0, "1".equals(t.data.getIs_force_cert()), true);
                                    } else {
                                        // No cert step is needed when anti-addiction is off or the
                                        // status is already non-zero, so agreeing completes the
                                        // login directly.
                                        if (responseListener != null) {
                                            responseListener.onComplete(userBean);
                                        }
                                    }
                                }
                            });
                }

                @Override
                public void onError(ValroVanException e) {
                    // Network or server errors pass straight through; no user is saved and no
                    // globals change on this path.
                    if (responseListener != null) {
                        responseListener.onError(e);
                    }
                }

            }, LoginResponse.class, context);
        }

    }

}
