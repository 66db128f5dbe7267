/*
 * Part of the back end's stand-in (see StandInServer): the signed-in user's profile, password,
 * PIN and settings, on the same user records the login checks.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class ProfilePaths {
    /** The profile fields: the reply's keys, with the form keys the app posts them under. */
    private static final String[][] PROFILE = {
            {"Name", "name"}, {"EMailID", "emailid"}, {"BusinessName", "businessname"}, {"AadhaarNumber", "aadhaarnumber"},
            {"PanNumber", "pannumber"}, {"GSTNumber", "gstnumber"}, {"GSTType", "gsttype"}, {"Address", "address"},
            {"State", "state"}, {"Pincode", "pincode"}};

    private ProfilePaths() {
    }

    static void register(StandInServer server) {
        server.route("Android/GetUserDetails", form -> userDetails(server, form));
        server.route("Android/UpdateUserDetails", form -> updateUserDetails(server, form));
        server.route("Android/ChangePassword", form -> changePassword(server, form));
        server.route("Android/ChangePin", form -> changePin(server, form));
        server.route("Android/GetUserSettings", form -> userSettings(server, form));
    }

    private static JsonObject notSignedIn(String type) {
        return StandInServer.refuse("Invalid Username or Password", type);
    }

    /** The user's profile, with the GST types and states to choose from. */
    static JsonObject userDetails(StandInServer server, Map<String, String> form) {
        JsonObject user = server.signedIn(form);
        if (user == null) {
            return notSignedIn("USERDETAILS");
        }
        JsonObject reply = StandInServer.success("USERDETAILS");
        reply.addProperty("UserID", StandInServer.text(user, "UserID"));
        reply.addProperty("UserName", StandInServer.text(user, "UserName"));
        for (String[] field : PROFILE) {
            reply.addProperty(field[0], StandInServer.text(user, field[0]));
        }
        reply.add("GSTTypesList", server.list("GSTTypes"));
        reply.add("StatesList", server.list("States"));
        return reply;
    }

    /** Stores the edited profile; the fields the app requires, and a known state, must be there. */
    static JsonObject updateUserDetails(StandInServer server, Map<String, String> form) {
        JsonObject user = server.signedIn(form);
        if (user == null) {
            return notSignedIn("UPDATEUSERDETAILS");
        }
        for (String key : new String[]{"name", "emailid", "address", "pincode"}) {
            if (StandInServer.value(form, key).isEmpty()) {
                return StandInServer.refuse("Name, EMail ID, Address and Pincode are required", "UPDATEUSERDETAILS");
            }
        }
        if (!named(server.list("States"), StandInServer.value(form, "state"))) {
            return StandInServer.refuse("Select State", "UPDATEUSERDETAILS");
        }
        String gstType = StandInServer.value(form, "gsttype");
        if (!gstType.isEmpty() && !named(server.list("GSTTypes"), gstType)) {
            return StandInServer.refuse("Invalid GST Type", "UPDATEUSERDETAILS");
        }
        for (String[] field : PROFILE) {
            user.addProperty(field[0], StandInServer.value(form, field[1]));
        }
        return StandInServer.status("SUCCESS", "Profile updated successfully", "UPDATEUSERDETAILS");
    }

    private static boolean named(JsonArray list, String name) {
        for (JsonElement e : list) {
            if (StandInServer.text(e.getAsJsonObject(), "Name").equals(name)) return true;
        }
        return false;
    }

    /** The new password is what the next login checks. */
    static JsonObject changePassword(StandInServer server, Map<String, String> form) {
        JsonObject user = server.signedIn(form);
        if (user == null) {
            return notSignedIn("CHANGEPASSWORD");
        }
        if (!StandInServer.text(user, "Password").equals(StandInServer.value(form, "oldpassword"))) {
            return StandInServer.refuse("Invalid Old Password", "CHANGEPASSWORD");
        }
        String newPassword = StandInServer.value(form, "newpassword");
        if (!newPassword.matches("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%])(?=\\S+$).{8,}$")) {
            return StandInServer.refuse("New Password not valid", "CHANGEPASSWORD");
        }
        user.addProperty("Password", newPassword);
        return StandInServer.status("SUCCESS", "Password changed successfully. Please login again", "CHANGEPASSWORD");
    }

    /** The new PIN is what the next login hands the app and what a recharge checks. */
    static JsonObject changePin(StandInServer server, Map<String, String> form) {
        JsonObject user = server.signedIn(form);
        if (user == null) {
            return notSignedIn("CHANGEPIN");
        }
        if (!StandInServer.text(user, "MPin").equals(StandInServer.value(form, "oldpin"))) {
            return StandInServer.refuse("Invalid Old Pin", "CHANGEPIN");
        }
        String newPin = StandInServer.value(form, "newpin");
        if (!newPin.matches("[0-9]{4}")) {
            return StandInServer.refuse("New Pin must be 4 digits", "CHANGEPIN");
        }
        user.addProperty("MPin", newPin);
        return StandInServer.status("SUCCESS", "Pin changed successfully", "CHANGEPIN");
    }

    /** The signed-in user's own settings, each a name and a value. */
    static JsonObject userSettings(StandInServer server, Map<String, String> form) {
        JsonObject user = server.signedIn(form);
        if (user == null) {
            return notSignedIn("USERSETTINGS");
        }
        JsonArray settings = new JsonArray();
        for (JsonElement e : server.list("UserSettings")) {
            JsonObject setting = e.getAsJsonObject();
            if (StandInServer.text(setting, "UserID").equals(StandInServer.text(user, "UserID"))) {
                JsonObject row = new JsonObject();
                row.addProperty("Name", StandInServer.text(setting, "Name"));
                row.addProperty("Value", StandInServer.text(setting, "Value"));
                settings.add(row);
            }
        }
        JsonObject reply = StandInServer.success("USERSETTINGS");
        reply.add("UserSettingsList", settings);
        return reply;
    }
}
