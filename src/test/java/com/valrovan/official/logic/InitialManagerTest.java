package com.valrovan.official.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrovan.TestSupport;
import com.valrovan.official.common.Constant;
import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.dto.InitializeResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.vo.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;

import stubserver.AccountRoutes;

@RunWith(RobolectricTestRunner.class)
public class InitialManagerTest {

    @Test
    public void initFillsTheSwitchesFromTheServer() {
        ValroVanContext.context = RuntimeEnvironment.getApplication();
        Constant.Message.init();
        TestSupport.server();
        AccountRoutes.current.isPay = false;
        AccountRoutes.current.loginNotice = "Maintenance at noon";
        AppInfo info = new AppInfo();
        info.setAppId("1001");
        ValroVanContext.appInfo = info;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] done = new boolean[1];
        InitialManager.getInstance(activity).init(activity, new IResponse<InitializeResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(InitializeResponse t) {
                done[0] = true;
            }

            @Override
            public void onError(ValroVanException e) {
            }
        });
        assertEquals(1, ValroVanContext.initStatus);
        TestSupport.idleUntil(() -> done[0]);
        assertTrue(ValroVanContext.isInitSucc());
        assertEquals(false, ValroVanContext.initResultBean.is_pay);
        assertEquals(true, ValroVanContext.initResultBean.is_login);
        assertEquals("Maintenance at noon", ValroVanContext.initResultBean.login_notice);
        assertEquals("1001", stubserver.StubServer.get().lastRequest("/api/app/initialize").get("app_id"));
    }
}
