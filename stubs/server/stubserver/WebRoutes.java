package stubserver;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The account server's user-centre paths (stand-in): the red dot of the float button, which is
 * on while the logged-in account's user centre has news.
 */
public class WebRoutes implements StubServer.RouteSet {

    /** The state of the last registration, for tests. */
    public static WebRoutes current;

    /** Names of the accounts whose user centre has news. */
    public final Set<String> news = Collections.synchronizedSet(new LinkedHashSet<String>());

    @Override
    public void register(StubServer server) {
        final WebRoutes s = new WebRoutes();
        current = s;
        server.route("/api/user/redDot", params -> StubServer.map("is_show",
                s.news.contains(AccountRoutes.current.byToken(params).name) ? 1 : 0));
    }
}
