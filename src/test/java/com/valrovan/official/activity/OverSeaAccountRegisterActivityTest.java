/*
 * Robolectric tests drive the overseas account registration screen against a stub server. Each
 * attempt opens the screen through its static starter, fills in the account and password and
 * submits. The shared AccountScreens helpers supply the game activity, the listener that records
 * login results, and the agreement and save-notice steps.
 */
package com.valrovan.official.activity;

import static com.valrovan.TestSupport.idleUntil;
import static com.valrovan.official.AccountScreens.agree;
import static com.valrovan.official.AccountScreens.await;
import static com.valrovan.official.AccountScreens.click;
import static com.valrovan.official.AccountScreens.game;
import static com.valrovan.official.AccountScreens.init;
import static com.valrovan.official.AccountScreens.listener;
import static com.valrovan.official.AccountScreens.saveNotice;
import static com.valrovan.official.AccountScreens.start;
import static com.valrovan.official.AccountScreens.type;
import static org.junit.Assert.assertEquals;

import com.valrovan.official.common.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OverSeaAccountRegisterActivityTest {

    /**
     * Each call opens a fresh register screen from the game activity and returns it without
     * waiting for the server's answer.
     */
    private static OverSeaAccountRegisterActivity register(String account, String password) {
        OverSeaAccountRegisterActivity.startAccountRegister(game);
        OverSeaAccountRegisterActivity screen = await(OverSeaAccountRegisterActivity.class);
        type(screen, "ln_ovs_account_register_edt", account);
        type(screen, "ln_ovs_account_register_psw_edt", password);
        click(screen, "ln_ovs_account_register_submit_btn");
        return screen;
    }

    @Test
    public void registersAndLogsIn_theSaveNoticeComesOnlyOnce() {
        start();
        init();
        // A two-letter account is turned away by the format check with a toast, before any
        // agreement screen appears.
        register("ab", "secret1");
        assertEquals(Constant.Message.USER_ACCOUNT_FORMAT, ShadowToast.getTextOfLatestToast());

        register("player01", "secret1");
        agree();
        saveNotice();
        idleUntil(() -> listener.token != null);
        assertEquals("player01", listener.userName);

        // No saveNotice step follows this second registration's agreement, yet the listener still
        // reaches player02, so the save notice is not expected again.
        register("player02", "secret2");
        agree();
        idleUntil(() -> "player02".equals(listener.userName));
    }
}
