/*
 * Part of the back end's stand-in (see StandInServer): the notification report and the complaint
 * report. A user's notifications are those of the data file ("Notifications") and those the server
 * writes when it records a recharge ("Recharges"), a payment ("Payments") or a complaint
 * ("Complaints"): these are built from the records on each request, as ReportPaths builds its
 * ledger, so they stay true without the recording paths keeping a copy. The complaints listed are
 * those RechargePaths records, with their status.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class NoticePaths {
    /** How many rows one page of either list holds; the next page starts below lastrecordid. */
    static final int PAGE = 10;

    private NoticePaths() {
    }

    static void register(StandInServer server) {
        server.route("Android/NotificationList", form -> notificationList(server, form));
        server.route("Android/CompliantList", form -> compliantList(server, form));
    }

    /**
     * The signed-in user's notifications, newest first, narrowed by the report's dates, a page at a
     * time: those older than lastrecordid, from the newest when it is empty.
     */
    static JsonObject notificationList(StandInServer server, Map<String, String> form) {
        JsonObject user = server.signedIn(form);
        if (user == null) return StandInServer.refuse("Invalid Username or Password", "NOTIFICATIONLIST");
        JsonObject reply = StandInServer.success("NOTIFICATIONLIST");
        try {
            List<JsonObject> notifications = notifications(server, user);
            JsonArray rows = new JsonArray();
            notifications.forEach(rows::add);
            reply.add("NotificationsList", page(rows, "NDate", form));
        } catch (DateTimeParseException | NumberFormatException e) {
            return StandInServer.refuse("Invalid Filter", "NOTIFICATIONLIST");
        }
        return reply;
    }

    /** The complaints the signed-in user made, newest first, narrowed by the report's dates, a page at a time. */
    static JsonObject compliantList(StandInServer server, Map<String, String> form) {
        JsonObject user = server.signedIn(form);
        if (user == null) return StandInServer.refuse("Invalid Username or Password", "COMPLIANTLIST");
        JsonArray complaints = new JsonArray();
        for (JsonElement e : server.list("Complaints")) {
            if (StandInServer.text(e.getAsJsonObject(), "UserID").equals(StandInServer.text(user, "UserID"))) complaints.add(e);
        }
        JsonObject reply = StandInServer.success("COMPLIANTLIST");
        try {
            reply.add("CompliantsList", page(complaints, "RDate", form));
        } catch (DateTimeParseException | NumberFormatException e) {
            return StandInServer.refuse("Invalid Filter", "COMPLIANTLIST");
        }
        return reply;
    }

    /** One page of rows (oldest first, numbered upwards by ID), newest first, within the form's dates. */
    private static JsonArray page(JsonArray rows, String date, Map<String, String> form) {
        String last = StandInServer.value(form, "lastrecordid");
        JsonArray page = new JsonArray();
        for (int i = rows.size() - 1; i >= 0 && page.size() < PAGE; i--) {
            JsonObject row = rows.get(i).getAsJsonObject();
            if (!last.isEmpty() && row.get("ID").getAsInt() >= Integer.parseInt(last)) continue;
            if (!RechargePaths.within(StandInServer.text(row, date), form)) continue;
            page.add(row);
        }
        return page;
    }

    /** Every notification of the user, oldest first, numbered from 1. */
    static List<JsonObject> notifications(StandInServer server, JsonObject user) {
        String userId = StandInServer.text(user, "UserID");
        List<JsonObject> notifications = new ArrayList<>();
        for (JsonElement e : server.list("Notifications")) {
            JsonObject row = e.getAsJsonObject();
            if (StandInServer.text(row, "UserID").equals(userId)) {
                notifications.add(notification(row, "NDate", "NTime", StandInServer.text(row, "MessageType"), StandInServer.text(row, "Message")));
            }
        }
        for (JsonElement e : server.list("Recharges")) {
            JsonObject recharge = e.getAsJsonObject();
            if (!StandInServer.text(recharge, "UserID").equals(userId)) continue;
            notifications.add(notification(recharge, "RDate", "RTime", "RECHARGE", "Recharge of Rs " + StandInServer.text(recharge, "Amount")
                    + " to " + StandInServer.text(recharge, "MobileNumber") + " (" + StandInServer.text(recharge, "OperatorName")
                    + ") is " + StandInServer.text(recharge, "Status")));
        }
        for (JsonElement e : server.list("Payments")) {
            JsonObject payment = e.getAsJsonObject();
            String from = StandInServer.text(payment, "FUserID"), to = StandInServer.text(payment, "TUserID");
            if (!from.equals(userId) && !to.equals(userId)) continue;
            // A payment to oneself (EMS pay) says by its type which way it moved the balance.
            boolean debit = from.equals(to) ? !StandInServer.text(payment, "PaymentType").equals("CREDIT") : from.equals(userId);
            BigDecimal total = payment.get("TotalAmount").getAsBigDecimal();
            notifications.add(notification(payment, "PDate", "PTime", "PAYMENT", "Rs " + total + (debit ? " debited from" : " credited to")
                    + " your " + (payment.get("DMR").getAsBoolean() ? "DMR" : "MAIN") + " balance: "
                    + StandInServer.text(payment, "TransactionDetails")));
        }
        for (JsonElement e : server.list("Complaints")) {
            JsonObject complaint = e.getAsJsonObject();
            if (!StandInServer.text(complaint, "UserID").equals(userId)) continue;
            notifications.add(notification(complaint, "RDate", "RTime", "COMPLIANT", "Compliant " + StandInServer.text(complaint, "ID")
                    + " on recharge " + StandInServer.text(complaint, "RechargeID") + " (" + StandInServer.text(complaint, "MobileNumber")
                    + ") is " + StandInServer.text(complaint, "Status")));
        }
        notifications.sort(Comparator.comparing(notification -> LocalDateTime.parse(StandInServer.text(notification, "NDate") + " "
                + StandInServer.text(notification, "NTime"), ReportPaths.MOMENT)));
        for (int i = 0; i < notifications.size(); i++) {
            notifications.get(i).addProperty("ID", i + 1);
        }
        return notifications;
    }

    private static JsonObject notification(JsonObject record, String date, String time, String type, String message) {
        JsonObject notification = new JsonObject();
        notification.addProperty("NDate", StandInServer.text(record, date));
        notification.addProperty("NTime", StandInServer.text(record, time));
        notification.addProperty("MessageType", type);
        notification.addProperty("Message", message);
        return notification;
    }
}
