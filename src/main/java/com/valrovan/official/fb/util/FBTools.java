/*
 * Wraps the Facebook SDK for login, link share and friend invitation. One CallbackManager is made
 * lazily by init and shared by all three, and each registers its callback on it. The hosting
 * activity must pass its results to onActivityResult, or no callback fires. Login reports the user
 * id and token, or a localized cancel or error text. Share and invite first reject empty input
 * through onUrlNull. getInstance uses no locking.
 */
package com.valrovan.official.fb.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.gamingservices.FriendFinderDialog;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.valrovan.official.fb.open.FbCallbackHandler;
import com.valrovan.official.util.ResourcesUtil;

import java.util.Collections;

/**
 * Facebook login, link share and friend invitation. Each opens a Facebook screen for a result; the
 * screens forward their activity results to onActivityResult, which hands them to the callback.
 */
public class FBTools {

    private static final String TAG = "FBTools";

    private static FBTools instance;
    /**
     * Null until init; each entry point creates it on demand, and onActivityResult drops results
     * while it is still null.
     */
    private CallbackManager mCallbackManager;

    public static FBTools getInstance() {
        if (instance == null) {
            instance = new FBTools();
        }
        return instance;
    }

    public void init() {
        mCallbackManager = CallbackManager.Factory.create();
    }

    /** Logs in with Facebook; the access token goes to the listener, for UserManager.doFaceBookLogin. */
    public void login(final Activity activity, final FbCallbackHandler.loginListener listener) {
        if (mCallbackManager == null) {
            init();
        }
        // Registered anew before every login, so the result of this login reaches this call's
        // listener.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.i(TAG, "fb login success, id:" + loginResult.getAccessToken().getUserId());
                listener.onSuccess(loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "fb login cancel");
                // ResourcesUtil looks up the string resource's id by name, and the activity turns
                // it into the text passed on. The error branch does the same with its own
                // resource.
                listener.onFailure(activity.getString(ResourcesUtil.get().getString("ln_ovs_fb_login_cancel")));
            }

            @Override
            public void onError(FacebookException error) {
                Log.e(TAG, "fb login error:" + error.getMessage());
                listener.onFailure(activity.getString(ResourcesUtil.get().getString("ln_ovs_fb_login_error")));
            }
        });
        // Asks only for public_profile. The login screen's result comes back through
        // onActivityResult to the callback above.
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCallbackManager != null) {
            // The CallbackManager picks the login, share or friend-finder callback from the
            // request code.
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void shareContent(Activity activity, String url, final FbCallbackHandler.shareListener shareListener) {
        // A null or empty url reaches the listener through onUrlNull, and no dialog is built.
        if (TextUtils.isEmpty(url)) {
            shareListener.onUrlNull(url);
            return;
        }
        if (mCallbackManager == null) {
            init();
        }
        // A new dialog per share, with its callback on the shared manager so onActivityResult can
        // reach it.
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                shareListener.onSuccess(result);
            }

            @Override
            public void onCancel() {
                shareListener.onCancel();
            }

            @Override
            public void onError(FacebookException error) {
                shareListener.onError(error);
            }
        });
        // The url becomes the shared link's content Uri.
        shareDialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build());
    }

    public void openInvitableFriends(Activity activity, String content, final FbCallbackHandler.invitableListener invitableListener) {
        if (TextUtils.isEmpty(content)) {
            invitableListener.onUrlNull(content);
            return;
        }
        if (mCallbackManager == null) {
            init();
        }
        // The content is only logged here; the friend-finder dialog is shown without it.
        Log.i(TAG, "invite friends:" + content);
        FriendFinderDialog friendFinderDialog = new FriendFinderDialog(activity);
        friendFinderDialog.registerCallback(mCallbackManager, new FacebookCallback<FriendFinderDialog.Result>() {
            @Override
            public void onSuccess(FriendFinderDialog.Result result) {
                invitableListener.onSuccess(result);
            }

            @Override
            public void onCancel() {
                invitableListener.onCannel();
            }

            @Override
            public void onError(FacebookException error) {
                invitableListener.onError(error);
            }
        });
        friendFinderDialog.show();
    }
}
