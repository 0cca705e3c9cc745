package com.valrovan.official.oknet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valrovan.TestSupport;
import com.valrovan.official.common.Constant;
import com.valrovan.official.common.HostList;
import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.exception.ParseJsonException;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilTest {

    private List<HostList.Host> hosts;
    private OkHttpUtil util;

    @Before
    public void setUp() {
        ValroVanContext.context = RuntimeEnvironment.getApplication();
        Constant.Message.init();
        TestSupport.server();
        hosts = Constant.Api.getHosts();
        util = OkHttpUtil.getInstance(ValroVanContext.context);
    }

    @After
    public void tearDown() {
        while (hosts.size() > 1) {
            hosts.remove(0);
        }
    }

    /** A URL on this machine where nothing listens (the setting's host, a just-freed port). */
    public static String deadHost() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return HostList.getHosts().get(HostList.getHosts().size() - 1).url.replace(":" + StubServer.PORT, ":" + port);
    }

    @Test
    public void failedHostIsSkippedAndTheAnsweringOneIsTriedFirstNextTime() throws Exception {
        hosts.add(0, new HostList.Host(deadHost(), 2, null));
        BaseRequest request = NetMsgHandler.createEmailSendCodeRequest("a@b.com", "1");
        // The dead host may come first (rotation from the last host that answered).
        JSONObject first = new JSONObject(util.doPost(request));
        assertEquals(0, first.getInt("code"));
        long start = System.currentTimeMillis();
        util.doPost(request);
        assertTrue("the dead host was tried again", System.currentTimeMillis() - start < 1000);
        assertEquals(2, StubServer.get().requests.size());
    }

    @Test
    public void replyWithoutDataIsAParseError() throws Exception {
        try {
            util.doPost(new BaseRequest("/api/page/protocol"));
            fail();
        } catch (ParseJsonException e) {
            assertEquals(-101, e.getErrorCode());
            assertEquals(Constant.Message.HTTP_PARSE_ERROR, e.getMessage());
        }
    }
}
