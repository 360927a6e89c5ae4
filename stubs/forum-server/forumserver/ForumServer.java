/*
 * Stand-in for the forum server, which is not to be had: a small working server on the JDK's HTTP
 * server for the app's ForumManager. Its settings file gives the config flags and the accounts.
 *   GET /config: the flags.  POST /login (form: email, password): a fresh token, or 401.
 *   GET /user: the token's user (Authorization: Bearer), or 401.  POST /logout: ends it, or 401.
 * Run: java stubs/forum-server/forumserver/ForumServer.java [port] [settings file]
 */
package forumserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ForumServer {
    public static final String SETTINGS = "stubs/forum-server/forum-server.properties";
    private static final String[] FLAGS = {"guestSearch", "signUp", "message", "conversation", "people", "statistics"};

    public final Properties settings = new Properties();
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    private HttpServer server;

    public ForumServer(String settingsFile) throws IOException {
        try (InputStream in = new FileInputStream(settingsFile)) {
            settings.load(in);
        }
    }

    /** Starts on the loopback port (0: a free one) and gives the server's URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
        String email = sessions.get(token);
        if (route.equals("GET /config")) {
            StringBuilder json = new StringBuilder();
            for (String flag : FLAGS) {
                json.append(json.length() == 0 ? "{" : ",").append(quote(flag)).append(':')
                        .append(Boolean.parseBoolean(settings.getProperty(flag)));
            }
            reply(exchange, 200, json + "}");
        } else if (route.equals("POST /login")) {
            Map<String, String> form = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] field = pair.split("=", 2);
                form.put(URLDecoder.decode(field[0], "UTF-8"), field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "");
            }
            String[] account = account(form.get("email"));
            if (account != null && account[0].equals(form.get("password"))) {
                String fresh = UUID.randomUUID().toString();
                sessions.put(fresh, form.get("email"));
                reply(exchange, 200, "{\"token\":" + quote(fresh) + "}");
            } else {
                reply(exchange, 401, "{}");
            }
        } else if (email == null) {
            reply(exchange, 401, "{}");
        } else if (route.equals("GET /user")) {
            String[] account = account(email);
            reply(exchange, 200, "{\"userId\":" + quote(account[1]) + ",\"userName\":" + quote(account[2])
                    + ",\"avatarUrl\":" + quote(account[3]) + "}");
        } else if (route.equals("POST /logout")) {
            sessions.remove(token);
            reply(exchange, 200, "{}");
        } else {
            reply(exchange, 404, "{}");
        }
    }

    /** password, userId, userName and avatarUrl of the account, or null. */
    private String[] account(String email) {
        String value = settings.getProperty("account." + email);
        return value == null ? null : value.split(",", 4);
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        ForumServer server = new ForumServer(args.length > 1 ? args[1] : SETTINGS);
        System.out.println("Forum server on " + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }
}
