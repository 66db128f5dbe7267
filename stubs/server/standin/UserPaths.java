/*
 * Part of the back end's stand-in (see StandInServer): adding a user under the signed-in one and
 * listing the users under them, a page at a time.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class UserPaths {
    /** The users a page of Android/UserList holds at most. */
    static final int PAGE = 10;
    private static final SecureRandom RANDOM = new SecureRandom();

    private UserPaths() {
    }

    static void register(StandInServer server) {
        server.route("Android/AddUser", form -> addUser(server, form));
        server.route("Android/UserList", form -> userList(server, form));
    }

    /** The user types each type may create. */
    private static List<String> creates(String userType) {
        switch (userType) {
            case "Admin": return Arrays.asList("Distributor", "API");
            case "Distributor": return Arrays.asList("SubDistributor", "Retailer");
            case "SubDistributor": return Arrays.asList("Retailer");
            default: return Arrays.asList();
        }
    }

    /**
     * Creates the user under the signed-in one, with a new password and PIN sent to the new user's
     * mobile number (their user name), so that they can log in.
     */
    static JsonObject addUser(StandInServer server, Map<String, String> form) {
        JsonObject parent = server.signedIn(form);
        if (parent == null) {
            return StandInServer.refuse("Invalid Username or Password", "ADDUSER");
        }
        String userName = StandInServer.value(form, "newusername");
        String name = StandInServer.value(form, "name");
        String email = StandInServer.value(form, "emailid");
        String userType = StandInServer.value(form, "usertype");
        if (!userName.matches("\\d{10}")) {
            return StandInServer.refuse("Invalid UserName", "ADDUSER");
        }
        if (name.isEmpty() || email.isEmpty()) {
            return StandInServer.refuse("Name and EMailID are required", "ADDUSER");
        }
        if (!creates(StandInServer.text(parent, "UserType")).contains(userType)) {
            return StandInServer.refuse("You cannot add a user of type " + userType, "ADDUSER");
        }
        if (server.user(userName) != null) {
            return StandInServer.refuse("UserName already exists", "ADDUSER");
        }
        JsonObject user = new JsonObject();
        user.addProperty("UserID", "NSR" + (2000 + server.list("Users").size()));
        user.addProperty("UserName", userName);
        user.addProperty("Password", String.format("Pw@%06d", RANDOM.nextInt(1_000_000)));
        user.addProperty("MPin", String.format("%04d", RANDOM.nextInt(10_000)));
        user.addProperty("Name", name);
        user.addProperty("UserType", userType);
        user.addProperty("Balance", "0.00");
        user.addProperty("DMRBalance", "0.00");
        user.addProperty("Notification", "");
        user.addProperty("Parent", StandInServer.text(parent, "UserID"));
        user.add("Devices", new JsonArray());
        user.addProperty("EMailID", email);
        server.list("Users").add(user);
        server.sendMessage(userName, "Welcome to New Saravana Recharge: username " + userName + ", password "
                + StandInServer.text(user, "Password") + ", PIN " + StandInServer.text(user, "MPin"));
        return StandInServer.status("SUCCESS", "User " + userName + " added. The login details have been sent to " + userName, "ADDUSER");
    }

    /**
     * The users whose upline is the signed-in user, in the order they were added. A row's ID is its
     * place in the user table; a page holds the rows after lastrecordid (from the start when it is
     * empty), and an empty page ends the list.
     */
    static JsonObject userList(StandInServer server, Map<String, String> form) {
        JsonObject parent = server.signedIn(form);
        if (parent == null) {
            return StandInServer.refuse("Invalid Username or Password", "USERLIST");
        }
        String last = StandInServer.value(form, "lastrecordid");
        int after = last.isEmpty() ? 0 : Integer.parseInt(last);
        String parentId = StandInServer.text(parent, "UserID");
        JsonArray page = new JsonArray();
        JsonArray users = server.list("Users");
        for (int id = after + 1; id <= users.size() && page.size() < PAGE; id++) {
            JsonObject user = users.get(id - 1).getAsJsonObject();
            if (!StandInServer.text(user, "Parent").equals(parentId)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("ID", id);
            for (String key : new String[]{"UserID", "UserName", "Name", "UserType", "Balance", "DMRBalance"}) {
                row.addProperty(key, StandInServer.text(user, key));
            }
            row.addProperty("ParentID", parentId);
            JsonElement status = user.get("Status");
            row.addProperty("Status", status == null || status.getAsBoolean());
            page.add(row);
        }
        JsonObject reply = StandInServer.success("USERLIST");
        reply.add("UsersList", page);
        return reply;
    }
}
