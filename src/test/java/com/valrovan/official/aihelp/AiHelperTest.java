/*
 * Tests the AiHelper wrapper over the AIHelp support library. Init reports its result and unread
 * count through a callback. Show then starts the library's host screen, carrying the app id,
 * domain, entrance and the logged-in user's id and name.
 */
package com.valrovan.official.aihelp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valrovan.TestSupport;

import net.aihelp.ui.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Called as HwValroVanPlatform's init, onLoginSuccess and openAiHelp call it. */
@RunWith(RobolectricTestRunner.class)
public class AiHelperTest {

    /**
     * Each callback appends a short entry ending in ';', so the order of answers can be checked as
     * one string.
     */
    private final StringBuilder answers = new StringBuilder();

    private void init(Activity activity, String domain) {
        AiHelper.getInstance().init(activity, "game_appid", "game_appkey", domain, "", new AiHelper.AiHelpCallback() {
            @Override
            public void initResult(boolean result, String message) {
                answers.append(result).append(';');
            }

            @Override
            public void unreadCount(int count) {
                answers.append("unread ").append(count).append(';');
            }
        });
        // Init answers asynchronously, so the wait ends on the first entry.
        TestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers.length() > 0;
            }
        });
    }

    @Test
    public void initLoginAndShowReachSupportWithTheKeys_aBadDomainFailsInit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty domain makes init fail with a single false and no unread count.
        init(activity, "");
        assertEquals("false;", answers.toString());
        answers.setLength(0);
        // With a domain, init reports success and then an unread count of 0.
        init(activity, "game.aihelp.net");
        AiHelper.getInstance().login("10001", "Player One", "");
        AiHelper.getInstance().show("E001", "");
        assertEquals("true;unread 0;", answers.toString());
        Intent support = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HostActivity.class.getName(), support.getComponent().getClassName());
        // The user id and name given to login reach the screen that show starts, together with
        // init's app id and domain and show's entrance id.
        assertEquals("game_appid game.aihelp.net E001 10001 Player One", support.getStringExtra(HostActivity.EXTRA_APP_ID) + " "
                + support.getStringExtra(HostActivity.EXTRA_DOMAIN) + " " + support.getStringExtra(HostActivity.EXTRA_ENTRANCE_ID) + " "
                + support.getStringExtra(HostActivity.EXTRA_USER_ID) + " " + support.getStringExtra(HostActivity.EXTRA_USER_NAME));
    }
}
