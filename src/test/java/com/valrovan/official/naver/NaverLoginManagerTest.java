/*
 * Drives a Naver sign-in through NaverLoginManager under Robolectric and checks that the tokens it
 * hands back are ones the stub server accepts in a login exchange. The listener writes into a
 * shared array that the test polls, running the loopers, until one of the two callbacks has fired.
 */
package com.valrovan.official.naver;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valrovan.ServerExchange;
import com.valrovan.TestSupport;
import com.valrovan.official.oknet.NetMsgHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NaverLoginManagerTest {

    @Test
    public void signInGivesTokensTheServerAccepts() {
        TestSupport.server();
        // Slot 0 holds the token, 1 the refresh token and 2 a failure message; an array lets the
        // anonymous listener write to it.
        final String[] answer = new String[3];
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NaverLoginManager.getInstance().login(activity, new NaverLoginManager.OnNaverLoginListener() {
            @Override
            public void onSuccess(String token, String refreshToken) {
                answer[0] = token;
                answer[1] = refreshToken;
            }

            @Override
            public void onFailure(String msg) {
                answer[2] = msg;
            }
        });
        // Stops waiting on success or failure alike, so a failure is reported by the assertNull
        // below rather than by waiting forever.
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null || answer[2] != null;
            }
        });
        assertNull(answer[2]);
        assertTrue(answer[0], answer[0].matches("naver-token:naver\\d+:\\w+"));
        // The refresh token must share the token's prefix up to and including its last colon: for
        // "naver-token:naver12:abc" that prefix is "naver-token:naver12:".
        assertTrue(answer[1], answer[1].startsWith(answer[0].substring(0, answer[0].lastIndexOf(':') + 1)));
        assertNotNull(ServerExchange.login(NetMsgHandler.createNaverLoginRequest(answer[0], answer[1])));
    }
}
