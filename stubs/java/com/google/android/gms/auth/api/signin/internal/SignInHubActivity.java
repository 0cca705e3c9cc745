package com.google.android.gms.auth.api.signin.internal;

/*
 * Stand-in for Google's sign-in screen (Google Play services, not available here): signs in with
 * this device's Google account (made on first use) and answers with its id and, when the sign-in
 * asked for one, a new id token. (A screen left without an answer gives RESULT_CANCELED, no data.)
 */

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import standin.SignInStandIn;

public class SignInHubActivity extends Activity {

    public static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";
    public static final String EXTRA_ID = "google_account_id";
    public static final String EXTRA_ID_TOKEN = "google_id_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String id = SignInStandIn.accountId(this, "google");
        Intent result = new Intent().putExtra(EXTRA_ID, id);
        if (getIntent().getStringExtra(EXTRA_SERVER_CLIENT_ID) != null) {
            result.putExtra(EXTRA_ID_TOKEN, SignInStandIn.token("google", id));
        }
        Log.i("GoogleSignInStandIn", "signed in as " + id);
        setResult(RESULT_OK, result);
        finish();
    }
}
