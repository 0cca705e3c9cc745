/*
 * Keeps one GoogleSignInClient, built on the first login from that activity, and the listener of
 * the sign-in in progress. login stores the listener and starts the sign-in screen with
 * RC_SIGN_IN. activityForResult accepts only that request code, clears the listener and hands it
 * either the account or the ApiException message. A second login before the result arrives
 * replaces the waiting listener.
 */
package com.valrovan.official.google;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.valrovan.official.util.ResourcesUtil;

/**
 * Google sign-in: login starts the sign-in screen, whose activity result the login screens forward to
 * activityForResult; the signed-in account's id and id token (asked for the server client id in the
 * string google_server_client_id) go to the listener, for UserManager.doGoogleLogin.
 */
public class GoogleLoginManager {

    private static final String TAG = "GoogleLoginManager";
    /**
     * Used both to start the sign-in and to recognise its result; results with any other request
     * code are ignored.
     */
    public static final int RC_SIGN_IN = 9001;

    private static GoogleLoginManager instance;
    private GoogleSignInClient mGoogleSignInClient;
    private OnGoogleLoginListener mListener;

    public static GoogleLoginManager getInstance() {
        if (instance == null) {
            instance = new GoogleLoginManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        // requestIdToken makes the signed-in account carry an id token for this server client id,
        // which is what onSuccess receives as token.
        String serverClientId = activity.getString(ResourcesUtil.get().getString("google_server_client_id"));
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(serverClientId)
                .build();
        // The client is built once, with the first activity to call login.
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
    }

    /** Starts the sign-in; the result comes back through activityForResult. */
    public void login(Activity activity, OnGoogleLoginListener listener) {
        if (mGoogleSignInClient == null) {
            init(activity);
        }
        mListener = listener;
        activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    public void activityForResult(int requestCode, int resultCode, Intent data) {
        // No waiting listener means no sign-in is pending, or its result was already handled.
        if (requestCode != RC_SIGN_IN || mListener == null) {
            return;
        }
        OnGoogleLoginListener listener = mListener;
        // Cleared before the call, so a repeated or late result is never delivered twice, even if
        // the listener throws.
        mListener = null;
        try {
            // getResult throws ApiException when the sign-in failed or was cancelled. Its status
            // code is only logged, and its message goes to onFailure.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            Log.i(TAG, "google login success, id:" + account.getId());
            listener.onSuccess(account.getId(), account.getIdToken());
        } catch (ApiException e) {
            Log.e(TAG, "google login failed:" + e.getStatusCode());
            listener.onFailure(e.getMessage());
        }
    }

    public interface OnGoogleLoginListener {
        void onSuccess(String uid, String token);

        void onFailure(String msg);
    }
}
