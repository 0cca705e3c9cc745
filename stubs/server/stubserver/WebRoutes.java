package stubserver;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The account server's user-centre paths (stand-in): the user-centre page login's uc_url points
 * at, and the red dot of the float button, which is on while the account's user centre has news
 * that the user has not opened yet.
 */
public class WebRoutes implements StubServer.RouteSet {

    /** The state of the last registration, for tests. */
    public static WebRoutes current;

    /** Names of the accounts whose user centre has news. */
    public final Set<String> news = Collections.synchronizedSet(new LinkedHashSet<String>());

    @Override
    public void register(StubServer server) {
        final WebRoutes state = new WebRoutes();
        current = state;
        server.route("/api/user/redDot", params -> StubServer.map("is_show",
                state.news.contains(AccountRoutes.current.byToken(params).name) ? 1 : 0));
        server.route("/api/page/usercenter", params -> {
            // Opening the user centre reads its news: the red dot goes off.
            String name = AccountRoutes.current.byToken(params).name;
            return new StubServer.Page("<html><body><h1>Account " + name + "</h1>"
                    + (state.news.remove(name) ? "<p id=\"news\">You have news.</p>" : "")
                    + "<p>Avatar: <input type=\"file\" accept=\"image/*\"></p>"
                    + "<p id=\"result\"></p><script>"
                    + "function callNative(funcName, params, callbackFunc) { ValroVanJsBridge.callNative("
                    + "JSON.stringify({funcName: funcName, params: params, callbackFunc: callbackFunc})); }"
                    + "function showResult(result) { document.getElementById('result').textContent = result; }"
                    + "</script></body></html>");
        });
    }
}
