/*
 * Stand-in for the game's server, which cannot be had: a small HTTP server on this machine that
 * serves the rules text it holds and answers update checks. Start it with
 *     java -cp target/classes server.GameServer [port [newest version]]
 * (port 8765 and version 1.0.0 by default, the version the JAD names, so nothing is newer).
 */
package server;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class GameServer {

    public static final String RULES = "Regulamin gry Totem.\n1. Gra jest bezpłatna, płatne są tylko dodatki zamawiane SMSem.\n2. Koszt SMSa podaje gra przed jego wysłaniem.";

    /**
     * /rules answers the rules; /update?version=V answers "version#SMS text#SMS number" when the
     * version held is newer than V, else an empty reply.
     */
    public static HttpServer start(int port, final String newest) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/rules", exchange -> reply(exchange, RULES));
        server.createContext("/update", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String asked = query != null && query.startsWith("version=") ? query.substring(8) : "";
            reply(exchange, newer(newest, asked) ? newest + "#TOTEM NOWA#7910" : "");
        });
        server.start();
        return server;
    }

    /** Compares dotted version numbers part by part; a missing part counts as 0. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void reply(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port, args.length > 1 ? args[1] : "1.0.0");
        System.out.println("Stand-in game server on 127.0.0.1:" + port);
    }
}
