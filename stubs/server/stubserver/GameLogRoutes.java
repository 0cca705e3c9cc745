package stubserver;

/*
 * Stand-in for the account server's game log path (official common.Constant.Api.GAME_LOG): keeps
 * each reported event (its type, a number, and message) in memory, in order; tests read them from
 * current.gameLogs.
 */

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameLogRoutes implements StubServer.RouteSet {

    /** The state of the last registration, for tests. */
    public static GameLogRoutes current;

    /** The reported events, oldest first: each a map of type and msg. */
    public final List<Map<String, Object>> gameLogs = new ArrayList<>();

    @Override
    public void register(StubServer server) {
        final GameLogRoutes state = new GameLogRoutes();
        current = state;
        server.route("/api/game/log", params -> {
            int type;
            try {
                type = Integer.parseInt(StubServer.require(params, "type"));
            } catch (NumberFormatException e) {
                throw new StubServer.StubError(-1, "type is not a number");
            }
            synchronized (state) {
                state.gameLogs.add(StubServer.map("type", type, "msg", StubServer.require(params, "msg")));
                return StubServer.map("logged", state.gameLogs.size());
            }
        });
    }
}
