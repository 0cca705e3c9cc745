/*
 * Tests the agreement screen shown during a silent login. Refusing it stops the login with a ban
 * toast and no token. Agreeing lets the login finish, and a later login of the same account skips
 * the screen.
 */
package com.valrovan.official.activity;

import static com.valrovan.TestSupport.idleUntil;
import static com.valrovan.official.AccountScreens.agent;
import static com.valrovan.official.AccountScreens.agree;
import static com.valrovan.official.AccountScreens.await;
import static com.valrovan.official.AccountScreens.click;
import static com.valrovan.official.AccountScreens.game;
import static com.valrovan.official.AccountScreens.init;
import static com.valrovan.official.AccountScreens.listener;
import static com.valrovan.official.AccountScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.valrovan.official.common.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProtocalDialogActivityTest {

    @Test
    public void refusingEndsTheLogin_agreeingIsAskedOncePerAccount() {
        start();
        init();
        // The true argument asks for the silent login, which on a fresh install makes a guest
        // account.
        agent.valroVanLogin(game, true);
        click(await(ProtocalDialogActivity.class), "ln_ovs_protocal_cancel");
        assertEquals(Constant.Message.USER_BAN_LOGIN2, ShadowToast.getTextOfLatestToast());
        assertNull(listener.token);

        agent.valroVanLogin(game, true);
        agree();
        idleUntil(() -> listener.token != null);

        listener.token = null;
        // The agreement has already been accepted for this account, so this login starts no
        // activity at all and still gets a token.
        agent.valroVanLogin(game, true);
        idleUntil(() -> listener.token != null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
