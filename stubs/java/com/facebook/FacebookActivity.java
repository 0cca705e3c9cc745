package com.facebook;

/*
 * Stand-in for the Facebook app's screens (the Facebook SDK and app are not available here), each
 * answering as an activity result: login signs in with this device's Facebook account (made on
 * first use) and a new token; share posts a link (an error unless it is an http or https URL);
 * the friend finder needs a logged-in user. (A screen left without an answer gives RESULT_CANCELED.)
 */

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.UUID;

import standin.SignInStandIn;

public class FacebookActivity extends Activity {

    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final String ACTION_SHARE = "com.facebook.SHARE";
    public static final String ACTION_FRIEND_FINDER = "com.facebook.FRIEND_FINDER";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_CONTENT_URL = "content_url";
    public static final String EXTRA_POST_ID = "post_id";
    public static final String EXTRA_ERROR = "error";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        String action = getIntent().getAction();
        if (ACTION_LOGIN.equals(action)) {
            String userId = SignInStandIn.accountId(this, "facebook");
            result.putExtra(EXTRA_USER_ID, userId).putExtra(EXTRA_TOKEN, SignInStandIn.token("facebook", userId));
        } else if (ACTION_SHARE.equals(action)) {
            Uri url = getIntent().getParcelableExtra(EXTRA_CONTENT_URL);
            if (url == null || url.getHost() == null || !("http".equals(url.getScheme()) || "https".equals(url.getScheme()))) {
                result.putExtra(EXTRA_ERROR, "can't share " + url + ": not a web link");
            } else {
                result.putExtra(EXTRA_POST_ID, UUID.randomUUID().toString());
            }
        } else if (ACTION_FRIEND_FINDER.equals(action) && AccessToken.getCurrentAccessToken() == null) {
            result.putExtra(EXTRA_ERROR, "the friend finder needs a logged-in Facebook user");
        }
        Log.i("FacebookStandIn", action + " -> " + result.getExtras());
        setResult(RESULT_OK, result);
        finish();
    }
}
