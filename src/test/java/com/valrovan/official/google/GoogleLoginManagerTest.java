/*
 * Signs in through the GoogleLoginManager singleton under Robolectric. An answered sign-in screen
 * must yield a uid and a token that the stub server accepts for a Google login. A cancelled screen
 * must reach onFailure. init has to run on the activity before login.
 */
package com.valrovan.official.google;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.valrovan.ServerExchange;
import com.valrovan.StartedScreen;
import com.valrovan.TestSupport;
import com.valrovan.official.oknet.NetMsgHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GoogleLoginManagerTest {

    /**
     * Slot 0 holds the uid, slot 1 the token and slot 2 the failure message; a null slot means
     * that callback never ran.
     */
    private final String[] answer = new String[3];

    private final GoogleLoginManager.OnGoogleLoginListener listener = new GoogleLoginManager.OnGoogleLoginListener() {
        @Override
        public void onSuccess(String uid, String token) {
            answer[0] = uid;
            answer[1] = token;
        }

        @Override
        public void onFailure(String msg) {
            answer[2] = msg;
        }
    };

    @Test
    public void signInGivesATokenTheServerAccepts_leavingTheScreenFails() {
        TestSupport.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoogleLoginManager.getInstance().init(activity);
        GoogleLoginManager.getInstance().login(activity, listener);
        StartedScreen screen = StartedScreen.answer(activity);
        GoogleLoginManager.getInstance().activityForResult(screen.requestCode, screen.resultCode, screen.data);
        assertNotNull(answer[0]);
        // The token must hold the returned uid between "google-token:" and a trailing ':'.
        assertTrue(answer[1], answer[1].startsWith("google-token:" + answer[0] + ":"));
        assertNull(answer[2]);
        assertNotNull(ServerExchange.login(NetMsgHandler.createGoogleLoginRequest(answer[0], answer[1])));

        // The same listener is reused, so slot 2 can only be set by this second, cancelled
        // sign-in; the first one left it null.
        GoogleLoginManager.getInstance().login(activity, listener);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Reports the started sign-in as cancelled with no data, which the manager must turn into
        // a failure.
        GoogleLoginManager.getInstance().activityForResult(started.requestCode, Activity.RESULT_CANCELED, null);
        assertNotNull(answer[2]);
    }
}
