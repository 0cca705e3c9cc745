/*
 * Logs in through the KaKaoLoginManager singleton twice, and every outcome is appended to answers.
 * An empty app key must fail with "invalid app key". A sample key must give a token starting with
 * "kakao-token:" that the stub server accepts as a Kakao login. The app key set by init decides
 * which of the two results the next login gives.
 */
package com.valrovan.official.kakao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valrovan.ServerExchange;
import com.valrovan.TestSupport;
import com.valrovan.official.oknet.NetMsgHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class KaKaoLoginManagerTest {

    /**
     * Successes are stored as the bare token and failures with a "failure: " prefix, so each entry
     * shows which callback ran.
     */
    private final List<String> answers = new ArrayList<>();

    private void login(Activity activity) {
        // Remembers the size before the call, so the wait below ends only once this login's own
        // answer has been added.
        final int before = answers.size();
        KaKaoLoginManager.getInstance().login(activity, new KaKaoLoginManager.OnKaKaoLoginListener() {
            @Override
            public void onSuccess(String accessToken) {
                answers.add(accessToken);
            }

            @Override
            public void onFailure(String msg) {
                answers.add("failure: " + msg);
            }
        });
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers.size() > before;
            }
        });
    }

    @Test
    public void loginGivesATokenTheServerAccepts_anEmptyAppKeyFails() {
        TestSupport.server();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The empty key is the case expected to fail, giving answers[0].
        KaKaoLoginManager.getInstance().init(activity.getApplication(), "");
        login(activity);
        assertEquals("failure: invalid app key", answers.get(0));

        // Calling init again replaces the key for the next login.
        KaKaoLoginManager.getInstance().init(activity.getApplication(), "kakao-sample-app-key");
        login(activity);
        assertTrue(answers.get(1), answers.get(1).startsWith("kakao-token:"));
        assertNotNull(ServerExchange.login(NetMsgHandler.createKaKaoLoginRequest(answers.get(1))));
    }
}
