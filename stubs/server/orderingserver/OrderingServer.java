// Stand-in for the restaurant platform's ordering API (the real one cannot be had here): a small HTTP
// server seeded from seed.json beside it. The tests and the README's start command (StartApp) start it
// in-process; main runs it alone (port from args[0], default 8765).
package orderingserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The ordering server: routes of the API onto the {@link Store}. Seed hours: Compass Downtown (1),
 * Compass Riverside (2) and Compass Airport (4, no menu published yet) are open 00:00-24:00 every day;
 * Compass Northgate (3) is closed on Sundays.
 */
public final class OrderingServer {

    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Store store;
    private final HttpServer server;

    private OrderingServer(int port) throws IOException, JSONException {
        InputStream in = OrderingServer.class.getResourceAsStream("seed.json");
        this.store = new Store(read(in != null ? in : new FileInputStream("stubs/server/orderingserver/seed.json")));
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/", this::handle);
        this.server.setExecutor(this.executor);
        this.server.start();
    }

    public static OrderingServer start(int port) throws IOException, JSONException {
        return new OrderingServer(port);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("Ordering server stand-in at http://127.0.0.1:" + port + "/");
    }

    public void stop() {
        this.server.stop(0);
        this.executor.shutdownNow();
    }

    /** The last password-reset code made for the e-mail, or null. */
    public String resetCodeFor(String email) {
        return this.store.resetCodeFor(email);
    }

    public void expireSessions() {
        this.store.expireSessions();
    }

    /** Reloads the seed data: fresh accounts, no orders, no sessions. */
    public void reset() throws JSONException {
        this.store.reset();
    }

    /** The stored user as the API's User JSON (card numbers masked), or null. */
    public JSONObject userJson(String email) throws JSONException {
        return this.store.userJson(email);
    }

    /** The user's kept past orders, newest first. */
    public JSONArray ordersOf(String email) throws JSONException {
        return this.store.ordersOf(email);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String text;
        try {
            String body = read(ex.getRequestBody()).trim();
            text = route(ex, body.isEmpty() ? new JSONObject() : new JSONObject(body)).toString();
        } catch (Store.Failure f) {
            code = f.code;
            text = f.body.toString();
        } catch (JSONException e) {
            code = 400;
            text = "{\"status\":\"error\",\"message\":\"The request is not valid JSON.\"}";
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            text = "{\"status\":\"error\",\"message\":\"Something went wrong.\"}";
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject route(HttpExchange ex, JSONObject in) throws JSONException {
        String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        String digits = path.replaceAll("\\D", "");
        int id = digits.isEmpty() ? -1 : Integer.parseInt(digits);
        String session = session(ex);
        switch (ex.getRequestMethod() + " " + path.replaceAll("\\d+", "#")) {
            case "GET restaurants":
                return this.store.restaurants();
            case "GET restaurants/#/menus":
                return this.store.menus(id);
            case "POST login":
                return withCookie(ex, this.store.login(in));
            case "POST login/facebook":
                return withCookie(ex, this.store.loginFacebook(in));
            case "POST login/google":
                return withCookie(ex, this.store.loginGoogle(in));
            case "POST logout":
                return this.store.logout(session);
            case "POST password/forgot":
                return this.store.forgotPassword(in);
            case "POST password/reset":
                return this.store.resetPassword(in);
            case "PUT user":
                return this.store.updateUser(session, in);
            case "POST user/addresses":
                return this.store.addAddress(session, in);
            case "PUT user/addresses/#":
                return this.store.changeAddress(session, id, in);
            case "DELETE user/addresses/#":
                return this.store.deleteAddress(session, id);
            case "POST user/phones":
                return this.store.addPhone(session, in);
            case "POST user/cards":
                return this.store.addCard(session, in);
            case "POST cart/validate":
                return this.store.validate(session, in);
            case "POST orders":
                return this.store.order(session, in);
            case "GET orders":
                return this.store.orders(session);
            case "GET braintree/token":
                return Store.ok().put("client_token", "standin-client-token-" + UUID.randomUUID());
            default:
                throw Store.fail(404, "Not found.", null);
        }
    }

    /** Moves the new session out of a login's answer into its cookie. */
    private static JSONObject withCookie(HttpExchange ex, JSONObject body) {
        ex.getResponseHeaders().add("Set-Cookie", "session=" + body.remove("session") + "; Path=/");
        return body;
    }

    private static String session(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Cookie");
        for (String cookie : header == null ? new String[0] : header.split(";")) {
            if (cookie.trim().startsWith("session=") && cookie.trim().length() > 8) {
                return cookie.trim().substring(8);
            }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        try (InputStream stream = in) {
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
