/*
 * Stand-in for the app's HTTP back end, which can't be had here. It is not the real server: a
 * small replacement on the JDK's com.sun.net.httpserver, built into the test sources only (the app
 * never links it). It serves the Android/... paths the app posts to, reads the form fields the
 * app's requests send, and answers JSON in the keys the app's listeners read, working on in-memory
 * state seeded from ../data.json. Each group of paths lives in its own class and registers here.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public final class StandInServer {
    /** The port that R.string.domain_name points at. */
    public static final int PORT = 18437;

    /** A path's work: the posted form in, the JSON reply out. */
    public interface Route {
        JsonObject answer(Map<String, String> form) throws Exception;
    }

    /** The state: the data file as loaded, then changed by what the app posts. */
    public final JsonObject data;
    /** OTPs issued, by what they were issued for (e.g. "LOGIN:9876543210"); tests read them. */
    public final Map<String, String> otps = new HashMap<>();

    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();

    private StandInServer(JsonObject data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        http.createContext("/", this::handle);
    }

    /** Loads a fresh copy of the data file, registers every path and starts listening. */
    public static StandInServer start() throws IOException {
        Path file = Paths.get("stubs", "server", "data.json");
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        StandInServer server = new StandInServer(data);
        StartPaths.register(server);
        AccountPaths.register(server);
        ProfilePaths.register(server);
        UserPaths.register(server);
        PaymentPaths.register(server);
        RegisterPaths.register(server);
        RechargePaths.register(server);
        BalancePaths.register(server);
        DthPaths.register(server);
        ReportPaths.register(server);
        TransferPaths.register(server);
        BroadbandPaths.register(server);
        NoticePaths.register(server);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Route route) {
        routes.put("/" + path, route);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int code = 200;
        String path = exchange.getRequestURI().getPath();
        Route route = routes.get(path);
        if ((path.startsWith("/images/") || path.startsWith("/Content/banklogos/")) && path.endsWith(".png")) {
            body = image(path);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else if (route == null) {
            code = 404;
            body = "Not Found".getBytes(StandardCharsets.UTF_8);
        } else {
            String reply;
            try (InputStream in = exchange.getRequestBody()) {
                reply = String.valueOf(route.answer(parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8))));
            } catch (Exception e) {
                code = 500;
                reply = String.valueOf(e);
            }
            body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The pictures the app loads (logo, icons, gallery, bank logos): a plain square, coloured by name. */
    private static byte[] image(String path) throws IOException {
        BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.85f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    // ---- helpers shared by the path groups ----

    public static JsonObject status(String status, String description, String type) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", status);
        reply.addProperty("StatusDescription", description);
        reply.addProperty("StatusType", type);
        return reply;
    }

    public static JsonObject success(String type) {
        return status("SUCCESS", "SUCCESS", type);
    }

    public static JsonObject refuse(String description, String type) {
        return status("FAILURE", description, type);
    }

    public static String value(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null ? "" : value.trim();
    }

    /** True when the app's version is the one the data file accepts; others get VERSIONERROR. */
    public boolean versionAccepted(Map<String, String> form) {
        return text(data, "Version").equals(value(form, "version"));
    }

    /** Records a text message the real server would send to the user's mobile number. */
    public void sendMessage(String mobileNumber, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("To", mobileNumber);
        message.addProperty("Text", text);
        list("Messages").add(message);
    }

    public JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    public static String text(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The user with this user name, or null. */
    public JsonObject user(String userName) {
        for (JsonElement e : list("Users")) {
            if (text(e.getAsJsonObject(), "UserName").equals(userName)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The user with these credentials, or null: what every signed-in path checks first. */
    public JsonObject signedIn(Map<String, String> form) {
        JsonObject user = user(value(form, "username"));
        return user != null && text(user, "Password").equals(value(form, "password")) ? user : null;
    }

    /** Issues a new 6-digit OTP for the purpose given and keeps it until it is used. */
    public String issueOtp(String purpose) {
        String otp = String.format("%06d", random.nextInt(1_000_000));
        otps.put(purpose, otp);
        return otp;
    }

    /** True, and the OTP used up, when it is the one issued for this purpose. */
    public boolean useOtp(String purpose, String otp) {
        if (otp.isEmpty() || !otp.equals(otps.get(purpose))) return false;
        otps.remove(purpose);
        return true;
    }
}
