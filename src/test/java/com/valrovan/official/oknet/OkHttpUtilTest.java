/*
 * Checks OkHttpUtil.doPost's host handling and reply parsing against the stub server and a local
 * server that always fails. The tests share the list from Constant.Api.getHosts() and insert extra
 * hosts at its front, and tearDown trims it back after each test. deadHost also serves
 * OkHttpAsyncTaskTest as a URL that refuses connections.
 */
package com.valrovan.official.oknet;

import static org.junit.Assert.assertEquals;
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

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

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
        // Drops entries from the front until one remains; because the tests insert at index 0, the
        // entry kept is the last one the list held.
        while (hosts.size() > 1) {
            hosts.remove(0);
        }
    }

    /** A URL on this machine where nothing listens (the setting's host, a just-freed port). */
    public static String deadHost() throws Exception {
        // Port 0 lets the system pick a free port; closing the socket frees it again, so
        // connecting there is refused unless something else claims it in the meantime.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        // Takes the last configured host's URL and swaps only the stub server's port for the freed
        // one, keeping the scheme, host and path.
        return HostList.getHosts().get(HostList.getHosts().size() - 1).url.replace(":" + StubServer.PORT, ":" + port);
    }

    @Test
    public void failedHostIsSkippedAndTheAnsweringOneIsTriedFirstNextTime() throws Exception {
        final AtomicInteger failingHits = new AtomicInteger();
        // Port 0 again picks a free loopback port; this server answers every path with a 500 and
        // counts each hit.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            failingHits.incrementAndGet();
            // The declared length of 4 matches the four bytes of "busy" written next.
            exchange.sendResponseHeaders(500, 4);
            exchange.getResponseBody().write("busy".getBytes());
            exchange.close();
        });
        failing.start();
        try {
            String url = hosts.get(0).url.replace(":" + StubServer.PORT, ":" + failing.getAddress().getPort());
            // Index 0 makes the failing host the first one doPost tries.
            hosts.add(0, new HostList.Host(url, 2, null));
            BaseRequest request = NetMsgHandler.createEmailSendCodeRequest("a@b.com", "1");
            // Code 0 shows the call still succeeded, so doPost moved past the failing host to the
            // stub server.
            assertEquals(0, new JSONObject(util.doPost(request)).getInt("code"));
            // The failed host's answer was closed: its connection went back to the pool.
            okhttp3.ConnectionPool pool = org.robolectric.util.ReflectionHelpers.<okhttp3.OkHttpClient>getField(util, "client").connectionPool();
            // When every pooled connection is idle, no response from the 500 reply was left open.
            assertEquals(pool.connectionCount(), pool.idleConnectionCount());
            int hits = failingHits.get();
            assertEquals(0, new JSONObject(util.doPost(request)).getInt("code"));
            // An unchanged hit count across the second call shows the host that answered last time
            // was tried first.
            assertEquals("the failed host was tried first again", hits, failingHits.get());
        } finally {
            failing.stop(0);
        }
    }

    @Test
    public void replyWithoutDataIsAParseError() throws Exception {
        try {
            // The test expects this reply to lack the data doPost needs, so a ParseJsonException
            // with code -101 is thrown and fail() is never reached.
            util.doPost(new BaseRequest("/api/page/protocol"));
            fail();
        } catch (ParseJsonException e) {
            assertEquals(-101, e.getErrorCode());
            assertEquals(Constant.Message.HTTP_PARSE_ERROR, e.getMessage());
        }
    }
}
