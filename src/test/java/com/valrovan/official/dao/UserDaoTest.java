/*
 * Runs the same save, update, find and delete checks on both user stores, the database one and the
 * preferences one, through their shared IUserDao interface.
 */
package com.valrovan.official.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valrovan.official.vo.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {

    /**
     * The password is pw- plus the account, e.g. pw-alice, so it shows whether an update kept the
     * other fields.
     */
    private static UserBean user(String account, String token, long lastTime) {
        UserBean user = new UserBean();
        user.setAccount(account);
        user.setLogin_token(token);
        user.setPassword("pw-" + account);
        user.setAccount_type(5);
        user.setLast_time(lastTime);
        return user;
    }

    @Test
    public void bothStoresSaveUpdateFindAndDelete() {
        Context context = RuntimeEnvironment.getApplication();
        // The stores are singletons: forget the ones an earlier test made on its own application.
        ReflectionHelpers.setStaticField(UserDaoDbImpl.class, "sInstance", null);
        ReflectionHelpers.setStaticField(UserDaoPrefImpl.class, "sInstance", null);
        for (IUserDao dao : new IUserDao[]{UserDaoDbImpl.getInstance(context), UserDaoPrefImpl.getInstance(context)}) {
            String name = dao.getClass().getSimpleName();
            dao.saveOrUpdateUser(user("alice", "t1", 100));
            dao.saveOrUpdateUser(user("bob", "t2", 200));
            // Saving alice again replaces her first record instead of adding another, so two users
            // remain and alice now has token t3.
            dao.saveOrUpdateUser(user("alice", "t3", 300));

            assertEquals(name, 2, dao.findUserInfos().size());
            UserBean alice = dao.getUserByUserName("alice");
            assertEquals(name, "t3", alice.getLogin_token());
            assertEquals(name, "pw-alice", alice.getPassword());
            assertEquals(name, 5, alice.getAccount_type());
            // alice, saved last and with the latest time of 300, is the auto-login user; once she
            // is deleted, bob with 200 takes over.
            assertEquals(name, "alice", dao.getAutoLoginUser().getAccount());

            // Delete returns true only when a record was removed, so a second delete of the same
            // name returns false.
            assertTrue(name, dao.delUserByUserName("alice"));
            assertFalse(name, dao.delUserByUserName("alice"));
            assertNull(name, dao.getUserByUserName("alice"));
            assertEquals(name, "bob", dao.getAutoLoginUser().getAccount());
        }
    }
}
