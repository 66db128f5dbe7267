/*
 * Part of the back end's stand-in (see StandInServer): a new user's registration.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

final class RegisterPaths {
    private static final SecureRandom RANDOM = new SecureRandom();

    private RegisterPaths() {
    }

    static void register(StandInServer server) {
        server.route("Android/Register", form -> register(server, form));
    }

    /**
     * Adds the user to the users the login reads, with a new password and PIN sent to the mobile
     * number, on the device that registered. A number already registered is refused.
     */
    static JsonObject register(StandInServer server, Map<String, String> form) {
        String mobile = StandInServer.value(form, "mobile");
        if (server.user(mobile) != null) {
            return StandInServer.refuse("Mobile number already registered", "REGISTER");
        }
        String password = String.format("Pw@%06d", RANDOM.nextInt(1_000_000));
        String pin = String.format("%04d", RANDOM.nextInt(10_000));
        JsonObject user = new JsonObject();
        // User ids as UserPaths gives them
        user.addProperty("UserID", "NSR" + (2000 + server.list("Users").size()));
        user.addProperty("UserName", mobile);
        user.addProperty("Password", password);
        user.addProperty("MPin", pin);
        user.addProperty("Name", StandInServer.value(form, "name"));
        user.addProperty("UserType", "Retailer");
        user.addProperty("Balance", "0.00");
        user.addProperty("DMRBalance", "0.00");
        user.addProperty("Notification", "");
        user.addProperty("Parent", "");
        JsonArray devices = new JsonArray();
        devices.add(StandInServer.value(form, "androidid"));
        user.add("Devices", devices);
        user.addProperty("EMailID", StandInServer.value(form, "emailid"));
        user.addProperty("Address", StandInServer.value(form, "address"));
        user.addProperty("Pincode", StandInServer.value(form, "pincode"));
        user.addProperty("State", StandInServer.value(form, "state"));
        server.list("Users").add(user);
        server.sendMessage(mobile, "Welcome to New Saravana Recharge: username " + mobile + ", password " + password + ", PIN " + pin);
        return StandInServer.status("SUCCESS", "Registered. Your login details have been sent to your mobile number", "REGISTER");
    }
}
