/*
 * Part of the back end's stand-in (see StandInServer): a forgotten login and the contact details.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.Map;

final class AccountPaths {
    private AccountPaths() {
    }

    static void register(StandInServer server) {
        server.route("Android/ForgotLogin", form -> forgotLogin(server, form));
        server.route("Android/GetContactDetails", form -> {
            JsonObject reply = StandInServer.success("CONTACTDETAILS");
            reply.add("ContactDetailsList", server.list("Contacts"));
            return reply;
        });
    }

    /** Sends the user's login details to their registered mobile number. */
    static JsonObject forgotLogin(StandInServer server, Map<String, String> form) {
        JsonObject user = server.user(StandInServer.value(form, "username"));
        if (user == null) {
            return StandInServer.refuse("Username not registered", "FORGOTLOGIN");
        }
        String userName = StandInServer.text(user, "UserName");
        server.sendMessage(userName, "Your login: username " + userName + ", password " + StandInServer.text(user, "Password")
                + ", PIN " + StandInServer.text(user, "MPin"));
        return StandInServer.status("SUCCESS", "Your login details have been sent to your registered mobile number", "FORGOTLOGIN");
    }
}
