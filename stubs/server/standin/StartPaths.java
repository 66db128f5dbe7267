/*
 * Part of the back end's stand-in (see StandInServer): the start path's paths, the app's theme
 * and the login by password, PIN or OTP.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class StartPaths {
    private StartPaths() {
    }

    static void register(StandInServer server) {
        server.route("Android/AppSettings", form -> appSettings(server, form));
        server.route("Android/Login", form -> login(server, form));
    }

    private static JsonObject versionError(StandInServer server, String type) {
        JsonObject reply = StandInServer.status("VERSIONERROR",
                "A new version of the app is available. Please update to continue.", type);
        reply.addProperty("AppLink", StandInServer.text(server.data.getAsJsonObject("Theme"), "AppLink"));
        return reply;
    }

    /** The app's theme, colours and icons, which the splash stores. */
    static JsonObject appSettings(StandInServer server, Map<String, String> form) {
        if (!server.versionAccepted(form)) {
            return versionError(server, "APPSETTINGS");
        }
        JsonObject reply = StandInServer.success("APPSETTINGS");
        for (Map.Entry<String, JsonElement> e : server.data.getAsJsonObject("Theme").entrySet()) {
            reply.add(e.getKey(), e.getValue());
        }
        return reply;
    }

    /**
     * Checks the version and credentials. A device the user has not used before gets an OTP first;
     * the login that brings that OTP registers the device.
     */
    static JsonObject login(StandInServer server, Map<String, String> form) {
        if (!server.versionAccepted(form)) {
            return versionError(server, "LOGIN");
        }
        JsonObject user = server.signedIn(form);
        if (user == null) {
            return StandInServer.refuse("Invalid Username or Password", "LOGIN");
        }
        String device = StandInServer.value(form, "androidid");
        JsonArray devices = user.getAsJsonArray("Devices");
        boolean known = false;
        for (JsonElement d : devices) known |= d.getAsString().equals(device);
        if (!known) {
            String purpose = "LOGIN:" + StandInServer.text(user, "UserName");
            String otp = StandInServer.value(form, "otp");
            if (otp.isEmpty()) {
                server.issueOtp(purpose);
                return StandInServer.status("LOGINOTP",
                        "An OTP has been sent to your registered mobile number. Enter it to log in on this device.", "LOGIN");
            }
            if (!server.useOtp(purpose, otp)) {
                return StandInServer.refuse("Invalid OTP", "LOGIN");
            }
            devices.add(device);
        }
        return loginReply(server, user);
    }

    /** The signed-in user's details with every list the app caches at login. */
    static JsonObject loginReply(StandInServer server, JsonObject user) {
        JsonObject reply = StandInServer.success("LOGIN");
        for (String key : new String[]{"Name", "UserID", "UserName", "MPin", "UserType", "Balance", "DMRBalance", "Notification"}) {
            reply.addProperty(key, StandInServer.text(user, key));
        }
        reply.add("OperatorsList", server.list("Operators"));
        reply.add("CirclesList", server.list("Circles"));
        // Payment users are the user's own downline; payment-request users are the upline.
        JsonArray paymentUsers = new JsonArray();
        JsonArray requestUsers = new JsonArray();
        String userId = StandInServer.text(user, "UserID");
        String parent = StandInServer.text(user, "Parent");
        int id = 0;
        for (JsonElement e : server.list("Users")) {
            JsonObject other = e.getAsJsonObject();
            if (StandInServer.text(other, "Parent").equals(userId)) paymentUsers.add(userRow(++id, other));
            if (StandInServer.text(other, "UserID").equals(parent)) requestUsers.add(userRow(++id, other));
        }
        reply.add("PaymentUserList", paymentUsers);
        reply.add("PaymentRequestUserList", requestUsers);
        reply.add("ImageGalleryList", server.list("Gallery"));
        // A menu entry with UserTypes is shown only to those types (adding and listing users is
        // for the users who have others under them).
        JsonArray menu = new JsonArray();
        for (JsonElement e : server.list("Menu")) {
            JsonArray types = e.getAsJsonObject().getAsJsonArray("UserTypes");
            if (types == null || types.contains(user.get("UserType"))) menu.add(e);
        }
        reply.add("MenuList", menu);
        reply.add("RegionsList", server.list("Regions"));
        return reply;
    }

    private static JsonObject userRow(int id, JsonObject user) {
        JsonObject row = new JsonObject();
        row.addProperty("ID", id);
        for (String key : new String[]{"Name", "UserID", "UserName", "UserType"}) {
            row.addProperty(key, StandInServer.text(user, key));
        }
        return row;
    }
}
