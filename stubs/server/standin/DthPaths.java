/*
 * Part of the back end's stand-in (see StandInServer): the DTH paths. Android/DTHPlan answers a DTH
 * operator's plans with the subscriber's own details, in the shape the DTH plan screen reads (also
 * the BestOffer that Android/GetOperatorName answers for a DTH number); Android/DTHRefresh answers
 * a subscriber's details as the operator holds them. Plans and subscribers are the data file's
 * "DTHPlans" and "DTHSubscribers".
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

final class DthPaths {
    private DthPaths() {
    }

    static void register(StandInServer server) {
        server.route("Android/DTHPlan", form -> dthPlan(server, form));
        server.route("Android/DTHRefresh", form -> refresh(server, form));
    }

    /** The subscriber with this number at this operator, or null. */
    static JsonObject subscriber(StandInServer server, String number, String operatorName) {
        JsonObject subscriber = RechargePaths.find(server, "DTHSubscribers", "SubscriberID", number);
        return subscriber != null && StandInServer.text(subscriber, "OperatorName").equals(operatorName) ? subscriber : null;
    }

    /**
     * {"jresponse":[offers, customer info]}: the operator's plans, then the subscriber's monthly
     * pack (none for an unknown subscriber), each as tel, operator and records of {rs, desc, validity}.
     */
    static JsonArray plans(StandInServer server, String number, String operatorName) {
        JsonObject plans = RechargePaths.find(server, "DTHPlans", "OperatorName", operatorName);
        JsonArray customer = new JsonArray();
        JsonObject subscriber = subscriber(server, number, operatorName);
        if (subscriber != null) {
            JsonObject pack = new JsonObject();
            pack.addProperty("rs", StandInServer.text(subscriber, "MonthlyRecharge"));
            pack.addProperty("desc", StandInServer.text(subscriber, "CustomerName") + ": " + StandInServer.text(subscriber, "Plan")
                    + ", balance Rs " + StandInServer.text(subscriber, "Balance"));
            pack.addProperty("validity", "Next recharge " + StandInServer.text(subscriber, "NextRechargeDate"));
            customer.add(pack);
        }
        JsonArray jresponse = new JsonArray();
        jresponse.add(RechargePaths.planReply(number, operatorName, plans == null ? new JsonArray() : plans.get("Plans")));
        jresponse.add(RechargePaths.planReply(number, operatorName, customer));
        return jresponse;
    }

    /** The plans of the operator chosen for the subscriber number. */
    static JsonObject dthPlan(StandInServer server, Map<String, String> form) {
        if (server.signedIn(form) == null) return StandInServer.refuse("Invalid Username or Password", "DTHPLAN");
        JsonObject reply = StandInServer.success("DTHPLAN");
        reply.add("jresponse", plans(server, StandInServer.value(form, "mobilenumber"), StandInServer.value(form, "operatorname")));
        return reply;
    }

    /**
     * The subscriber's details: tel, operator and records {desc, customerName, status (1 active)}.
     * The app reads no Status here, so a refusal is told in records.desc with status 0.
     */
    static JsonObject refresh(StandInServer server, Map<String, String> form) {
        String number = StandInServer.value(form, "mobilenumber");
        String operatorName = StandInServer.value(form, "operatorname");
        JsonObject subscriber = subscriber(server, number, operatorName);
        JsonObject reply = server.signedIn(form) == null ? StandInServer.refuse("Invalid Username or Password", "DTHREFRESH")
                : subscriber == null ? StandInServer.refuse("Subscriber not found with " + operatorName, "DTHREFRESH")
                : StandInServer.success("DTHREFRESH");
        boolean found = StandInServer.text(reply, "Status").equals("SUCCESS");
        JsonObject records = new JsonObject();
        records.addProperty("desc", found ? StandInServer.text(subscriber, "Plan") + ", balance Rs " + StandInServer.text(subscriber, "Balance")
                + ", next recharge " + StandInServer.text(subscriber, "NextRechargeDate") : StandInServer.text(reply, "StatusDescription"));
        records.addProperty("customerName", found ? StandInServer.text(subscriber, "CustomerName") : "");
        records.addProperty("status", found ? subscriber.get("Status").getAsInt() : 0);
        reply.addProperty("tel", number);
        reply.addProperty("operator", operatorName);
        reply.add("records", records);
        return reply;
    }
}
