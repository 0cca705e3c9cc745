/*
 * Shows a login-method chooser and hands the chosen method to ThirdLoginPresenter or to the
 * valrovan login screen. On creation, asset property files decide which of the Google, Facebook,
 * Kakao and Naver buttons are visible. One shared click listener reports each choice to analytics
 * and then starts the login. It also swaps between a third-party panel and an "other" panel,
 * tracked by mIsShowOtherLogin. The presenter reports success back through onLoginSuccess, and
 * activity results are forwarded to the Facebook and Google helpers; the close button and a back
 * press from the main panel report a cancel with -102.
 */
package com.valrovan.official.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.ln.Gson;
import com.google.gson.reflect.ln.TypeToken;
import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.contract.ThirdLoginContract;
import com.valrovan.official.contract.impl.ThirdLoginPresenter;
import com.valrovan.official.fb.util.FBTools;
import com.valrovan.official.google.GoogleLoginManager;
import com.valrovan.official.google.ReportGameLogManager;
import com.valrovan.official.open.CallbackHelper;
import com.valrovan.official.util.ReflexUtil;
import com.valrovan.official.vo.UserBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class OverSeaLoginChooseActivity extends BaseActivity implements ThirdLoginContract.View {

  private static final String TAG = OverSeaLoginChooseActivity.class.getSimpleName();


  private Button mFacebookLoginBtn;
  private Button mGoogleLoginBtn;
  private Button mGuestLoginBtn;
  private Button mValrovanLoginBtn;
  private Button mOtherLoginBtn;
  private Button mBackThirdLoginBtn;

  private Button mNaverLoginBtn;
  private Button mKakaoLoginBtn;

  /**
   * Set to true only when the "other" button opens that panel and back to false by the return
   * button; onBackPressed reads it to decide between switching panels and leaving.
   */
  private boolean mIsShowOtherLogin;

  private LinearLayout mThirdLoginLayout;
  private LinearLayout mOtherLoginLayout;

  /**
   * Created in onCreate with this activity as both context and view, so presenter results arrive
   * in onLoginSuccess and onLoginFailure.
   */
  private ThirdLoginContract.Presenter mLoginPresenter = null;

  /**
   * A single listener instance serves every button, and onClick tells them apart by view id.
   */
  private OvsChooseLoginActivityEvent mEvent = new OvsChooseLoginActivityEvent();
  private Button mCloseLoginButton;
  /**
   * Boxed Boolean that setupViews unboxes for the close-button check, so it must be assigned
   * before setupViews runs.
   */
  private Boolean mIsSwitch;

  /**
   * isSwitch is carried as an intent extra and decides whether the close button is shown and what
   * is passed on to the valrovan login screen.
   */
  public static void startChooseLogin(Activity activity, boolean isSwitch){
    Intent intent = new Intent(activity,OverSeaLoginChooseActivity.class);
    intent.putExtra("isSwitch",isSwitch);
    activity.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(layout("ln_ovs_login_choose"));
    mLoginPresenter = new ThirdLoginPresenter(this, this);
    // Read here, before setupViews, because the close button's visibility depends on it; a missing
    // extra gives false, which hides the button.
    mIsSwitch = getIntent().getBooleanExtra("isSwitch",false);
    setupViews();
    setListener();

    try {
      // Any failure of this report is caught and printed, so onCreate still completes.
      ReflexUtil.getInstance(this).reportMethod("setSdk", "");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * While the "other" panel is open, back returns to the third-party panel instead of leaving;
   * a back press from the main panel reports a cancel with code -102, as the close button does.
   */
  @Override
  public void onBackPressed() {
    if (mIsShowOtherLogin) {
      // Going through performClick reuses the listener's return branch, so the flag and both panel
      // visibilities change in one place.
      mBackThirdLoginBtn.performClick();
    } else {
      super.onBackPressed();
      CallbackHelper.onLoginFailure(-102, "login cancel.");
    }
  }

  /**
   * Must run before setListener, which attaches listeners to the fields assigned here.
   */
  private void setupViews() {
    //第三方渠道布局视图
    mFacebookLoginBtn = (Button) findViewById(id("btn_ovs_login_facebook"));
    mGoogleLoginBtn = (Button) findViewById(id("btn_ovs_login_google"));
    mGuestLoginBtn = (Button) findViewById(id("btn_ovs_login_guest"));
    mOtherLoginBtn = (Button) findViewById(id("btn_ovs_login_other"));
    mKakaoLoginBtn = (Button) findViewById(id("btn_ovs_login_kakao"));
    mValrovanLoginBtn = (Button) findViewById(id("btn_ovs_login_valrovan"));
    mNaverLoginBtn = (Button) findViewById(id("btn_ovs_login_naver"));
    mBackThirdLoginBtn = (Button) findViewById(id("btn_back_third_login_choose"));

    mThirdLoginLayout = (LinearLayout) findViewById(id("layout_third_login_choose"));
    mOtherLoginLayout = (LinearLayout) findViewById(id("layout_other_login_choose"));

    mCloseLoginButton = (Button) findViewById(id("btn_close_third_login_choose"));
    mThirdLoginLayout.setVisibility(View.VISIBLE);
    mOtherLoginLayout.setVisibility(View.GONE);

    if (mIsSwitch){
      mCloseLoginButton.setVisibility(View.VISIBLE);
    }else {
      mCloseLoginButton.setVisibility(View.GONE);
    }


    // 设置渠道显示、或者隐藏
    Properties properties = new Properties();
    try {
      InputStream inputStream = getAssets().open("channel.properties");
      properties.load(inputStream);
      inputStream.close();
      inputStream = getAssets().open("ln_version.properties");
      properties.load(inputStream);
      inputStream.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    try {
      // login_type holds a JSON array of names; for example ["google","kakao"] shows Google and
      // Kakao and hides Facebook and Naver. A null parse result becomes an empty list, which hides
      // all four.
      String loginType = properties.getProperty("login_type", "");
      Gson gson = new Gson();
      List<String> stringList = gson.fromJson(loginType, new TypeToken<List<String>>() {
      }.getType());
      if (stringList == null)
      // stringList为null 视为0
      {
        stringList = new ArrayList<>();
      }
      if (stringList.contains("google")) {
        mGoogleLoginBtn.setVisibility(View.VISIBLE);
      } else {
        mGoogleLoginBtn.setVisibility(View.GONE);
      }
      if (stringList.contains("facebook")) {
          mFacebookLoginBtn.setVisibility(View.VISIBLE);
      } else {
        mFacebookLoginBtn.setVisibility(View.GONE);
      }
      // Guest, valrovan and "other" buttons are not governed by login_type and keep their layout
      // visibility.
      mKakaoLoginBtn.setVisibility(stringList.contains("kakao") ? View.VISIBLE : View.GONE);
      mNaverLoginBtn.setVisibility(stringList.contains("naver") ? View.VISIBLE : View.GONE);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void setListener() {
    mFacebookLoginBtn.setOnClickListener(mEvent);
    mGoogleLoginBtn.setOnClickListener(mEvent);
    mGuestLoginBtn.setOnClickListener(mEvent);
    mOtherLoginBtn.setOnClickListener(mEvent);
    mKakaoLoginBtn.setOnClickListener(mEvent);
    mValrovanLoginBtn.setOnClickListener(mEvent);
    mNaverLoginBtn.setOnClickListener(mEvent);
    mBackThirdLoginBtn.setOnClickListener(mEvent);
    mCloseLoginButton.setOnClickListener(mEvent);
  }

  @Override
  public void onLoginSuccess(UserBean userBean) {
    // The user is passed to checkCert before the chooser closes.
    checkCert(userBean);
    finish();
  }

  /**
   * Left empty, so after a failed third-party login the chooser stays open and another method can
   * be picked.
   */
  @Override
  public void onLoginFailure() {

  }

  /**
   * 页面事件处理
   */
  private class OvsChooseLoginActivityEvent implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      // Branches compare view ids, so every button needs a distinct id for its branch to be
      // reached.
      if(v.getId() == mFacebookLoginBtn.getId()) {
        ReportGameLogManager.getInstance().report(5, "sdk_game facebook login");
        // When the init result marks Facebook offline, no login starts and a protocol dialog shows
        // the server's login_notice instead.
        if (!ValroVanContext.initResultBean.faceBookOnline) {// 手动支持渠道是否允许登录
          ProtocolActivity.showProtocolDialog(OverSeaLoginChooseActivity.this, string("ln_ovs_other_login"), ValroVanContext.initResultBean.login_notice);
        } else {
          // The type codes passed to loginTypeReport are 5 facebook, 6 google, 1 guest, 9 naver, 8
          // kakao; the valrovan button sends none.
          loginTypeReport("5");
          AppsFlyerLib.getInstance().logEvent(OverSeaLoginChooseActivity.this,"login method facebook",null,null);
          Log.e(TAG,"appsflyer-facebook登录-login method facebook");
          mLoginPresenter.doFaceBookLogin(OverSeaLoginChooseActivity.this);
        }

      } else if (v.getId() == mGoogleLoginBtn.getId()) {
        ReportGameLogManager.getInstance().report(4, "sdk_game google login");
        // Same gate as Facebook, using the googleOnline flag from the init result.
        if (!ValroVanContext.initResultBean.googleOnline) {// 手动支持渠道是否允许登录
          ProtocolActivity.showProtocolDialog(OverSeaLoginChooseActivity.this, string("ln_ovs_other_login"), ValroVanContext.initResultBean.login_notice);
        } else {
          loginTypeReport("6");
          AppsFlyerLib.getInstance().logEvent(OverSeaLoginChooseActivity.this,"login method google",null,null);
          Log.e(TAG,"appsflyer-谷歌登录-login method google");
          mLoginPresenter.doGoogleLogin(OverSeaLoginChooseActivity.this);
        }
      } else if (v.getId() == mGuestLoginBtn.getId()) {
        ReportGameLogManager.getInstance().report(1, "sdk_game guest login");
        // Unlike the other methods, guest login starts before the type report and analytics event
        // are sent, and it has no online gate.
        mLoginPresenter.doGuestLogin();
        loginTypeReport("1");
        AppsFlyerLib.getInstance().logEvent(OverSeaLoginChooseActivity.this,"login method guest",null,null);
        Log.e(TAG,"appsflyer-游客登录-login method guest");
      } else if (v.getId() == mValrovanLoginBtn.getId()) {
        // Opens the valrovan login screen without finishing this chooser, passing false and the
        // switch flag on.
        OverSeaValrovanLoginActivity.startOvsLogin(OverSeaLoginChooseActivity.this,false,mIsSwitch);
      } else if (v.getId() == mOtherLoginBtn.getId()) {
        mIsShowOtherLogin = true;
        mThirdLoginLayout.setVisibility(View.GONE);
        mOtherLoginLayout.setVisibility(View.VISIBLE);
        AppsFlyerLib.getInstance().logEvent(OverSeaLoginChooseActivity.this,"Login method selection-Other",null,null);
        Log.e(TAG,"appsflyer-其他登录-Login method selection-Other");
      } else if (v.getId() == mBackThirdLoginBtn.getId()) {
        mIsShowOtherLogin = false;
        mThirdLoginLayout.setVisibility(View.VISIBLE);
        mOtherLoginLayout.setVisibility(View.GONE);
      } else if (v.getId() == mCloseLoginButton.getId()) {
        // The screen finishes first, then the caller is told of the cancel with -102, the same
        // code used by onBackPressed.
        finish();
        CallbackHelper.onLoginFailure(-102, "login cancel.");
      } else if (v.getId() == mNaverLoginBtn.getId()) {
        // Naver and Kakao reuse game-log code 1, the guest code, and skip the online check that
        // Facebook and Google have.
        ReportGameLogManager.getInstance().report(1, "sdk_game naver login");
        loginTypeReport("9");
        AppsFlyerLib.getInstance().logEvent(OverSeaLoginChooseActivity.this,"Login method selection-Naver",null,null);
        Log.e(TAG,"appsflyer-naver登录-Login method selection-Naver");
        mLoginPresenter.doNaverLogin(OverSeaLoginChooseActivity.this);
      } else if (v.getId() == mKakaoLoginBtn.getId()) {
        ReportGameLogManager.getInstance().report(1, "sdk_game kakao login");
        loginTypeReport("8");
        AppsFlyerLib.getInstance().logEvent(OverSeaLoginChooseActivity.this,"Login method selection-Kakao",null,null);
        Log.e(TAG,"appsflyer-kakao登录-Login method selection-Kakao");

        mLoginPresenter.doKakaoLogin(OverSeaLoginChooseActivity.this);
      }
    }
  }

  // fb、google登录 回调
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Every result goes to both the Facebook and Google helpers, whatever its requestCode, before
    // the base class sees it.
    FBTools.getInstance().onActivityResult(requestCode, resultCode, data);
    GoogleLoginManager.getInstance().activityForResult(requestCode, resultCode, data);

    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Wraps the type code as {"type":"6"} for Google, for example, and sends it by reflection as
   * "registerOptIn"; any failure is printed and ignored, so login goes on.
   */
  private void loginTypeReport(String type) {
    JSONObject object = new JSONObject();

    try {
      object.put("type", type);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    try {
      ReflexUtil.getInstance(this).reportMethod("registerOptIn", object.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
