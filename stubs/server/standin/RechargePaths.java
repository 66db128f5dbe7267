/*
 * Part of the back end's stand-in (see StandInServer): the recharge paths that the mobile, DTH,
 * postpaid, broadband, electricity and money-transfer screens share. Each form's banner, the
 * operator and circle of a number, the plans, the recharge itself (CONFIRM answers the details to
 * confirm, RECHARGE checks the PIN and balance, debits the user and records it), the user's
 * recharges and a complaint on one of them. Recharges and complaints are kept in the data file's
 * "Recharges" and "Complaints" arrays, where the report paths read them. A bill (GETBILL) is
 * answered by BillPaths.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Map;

final class RechargePaths {
    /** How many recharges one RechargeList page holds; the next page starts below lastrecordid. */
    static final int PAGE = 10;
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

    /** The list filters the forms send (when not empty or ALL) and the recharge's key each one matches. */
    static final String[][] FILTERS = {
            {"operatortype", "OperatorType"}, {"operatorname", "OperatorName"},
            {"status", "Status"}, {"mobilenumber", "MobileNumber"}};

    private RechargePaths() {
    }

    static void register(StandInServer server) {
        server.route("Android/FormSettings", form -> formSettings(server, form));
        server.route("Android/GetOperatorName", form -> operatorName(server, form));
        server.route("Android/MobileOfferandPlan", form -> offerAndPlan(server, form));
        server.route("Android/MobilePlan", form -> mobilePlan(server, form));
        server.route("Android/Recharge", form -> recharge(server, form));
        server.route("Android/RechargeList", form -> rechargeList(server, form));
        server.route("Android/Compliant", form -> compliant(server, form));
    }

    private static JsonObject notSignedIn(String type) {
        return StandInServer.refuse("Invalid Username or Password", type);
    }

    /** The row of a data-file array whose key holds this value, or null. */
    static JsonObject find(StandInServer server, String list, String key, String value) {
        for (JsonElement e : server.list(list)) {
            if (StandInServer.text(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The banner of a form (formname MOBILE, DTH, ...): its text and colours. */
    static JsonObject formSettings(StandInServer server, Map<String, String> form) {
        if (server.signedIn(form) == null) return notSignedIn("FORMSETTINGS");
        JsonObject settings = find(server, "FormSettings", "FormName", StandInServer.value(form, "formname"));
        if (settings == null) return StandInServer.refuse("No settings for this form", "FORMSETTINGS");
        JsonObject reply = StandInServer.success("FORMSETTINGS");
        for (String key : new String[]{"Notification", "FontColor", "BackgroundColor"}) {
            reply.add(key, settings.get(key));
        }
        return reply;
    }

    /** The operator and circle of a number, from the longest "NumberSeries" entry it starts with. */
    static JsonObject operatorName(StandInServer server, Map<String, String> form) {
        if (server.signedIn(form) == null) return notSignedIn("GETOPERATORNAME");
        String number = StandInServer.value(form, "mobilenumber");
        JsonObject series = null;
        for (JsonElement e : server.list("NumberSeries")) {
            String prefix = StandInServer.text(e.getAsJsonObject(), "Series");
            if (number.startsWith(prefix) && (series == null || prefix.length() > StandInServer.text(series, "Series").length())) {
                series = e.getAsJsonObject();
            }
        }
        if (series == null) return StandInServer.refuse("Operator not found for this number", "GETOPERATORNAME");
        String operatorName = StandInServer.text(series, "OperatorName");
        String circleName = StandInServer.text(series, "CircleName");
        JsonObject operator = find(server, "Operators", "Name", operatorName);
        JsonObject plans = plans(server, operatorName, circleName);
        JsonObject reply = StandInServer.success("GETOPERATORNAME");
        reply.addProperty("OperatorName", operatorName);
        reply.addProperty("CircleName", circleName);
        reply.addProperty("RCType", operator.get("RCType").getAsBoolean() ? "True" : "False");
        reply.addProperty("RechargeType", StandInServer.text(operator, "RechargeType"));
        reply.addProperty("BestOffer", plans == null ? "" : planReply(number, operatorName, plans.get("Offers")).toString());
        if ("DTH".equals(StandInServer.text(operator, "OperatorType"))) {
            // A DTH number's offers come in the DTH plan screen's shape (see DthPaths).
            JsonObject offers = new JsonObject();
            offers.add("jresponse", DthPaths.plans(server, number, operatorName));
            reply.addProperty("BestOffer", offers.toString());
        }
        return reply;
    }

    /** The "MobilePlans" entry of an operator in a circle, or null. */
    static JsonObject plans(StandInServer server, String operatorName, String circleName) {
        for (JsonElement e : server.list("MobilePlans")) {
            JsonObject row = e.getAsJsonObject();
            if (StandInServer.text(row, "OperatorName").equals(operatorName) && StandInServer.text(row, "CircleName").equals(circleName)) {
                return row;
            }
        }
        return null;
    }

    /** Plans as the plan screen reads them: the number, the operator and the records. */
    static JsonObject planReply(String number, String operatorName, JsonElement records) {
        JsonObject reply = new JsonObject();
        reply.addProperty("tel", number);
        reply.addProperty("operator", operatorName);
        reply.add("records", records);
        return reply;
    }

    /** The plans of the operator and circle chosen: records holds one list per plan group. */
    static JsonObject mobilePlan(StandInServer server, Map<String, String> form) {
        if (server.signedIn(form) == null) return notSignedIn("MOBILEPLAN");
        String operatorName = StandInServer.value(form, "operatorname");
        JsonObject plans = plans(server, operatorName, StandInServer.value(form, "circlename"));
        JsonObject reply = StandInServer.success("MOBILEPLAN");
        for (Map.Entry<String, JsonElement> e : planReply(StandInServer.value(form, "mobilenumber"), operatorName,
                plans == null ? new JsonObject() : plans.get("Plans")).entrySet()) {
            reply.add(e.getKey(), e.getValue());
        }
        return reply;
    }

    /** The offers (BestOffer) and plans (MobilePlan) of the operator and circle in one reply. */
    static JsonObject offerAndPlan(StandInServer server, Map<String, String> form) {
        if (server.signedIn(form) == null) return notSignedIn("MOBILEOFFERANDPLAN");
        String number = StandInServer.value(form, "mobilenumber");
        String operatorName = StandInServer.value(form, "operatorname");
        JsonObject plans = plans(server, operatorName, StandInServer.value(form, "circlename"));
        JsonObject reply = StandInServer.success("MOBILEOFFERANDPLAN");
        reply.addProperty("BestOffer", planReply(number, operatorName, plans == null ? new JsonArray() : plans.get("Offers")).toString());
        reply.addProperty("MobilePlan", planReply(number, operatorName, plans == null ? new JsonObject() : plans.get("Plans")).toString());
        return reply;
    }

    /**
     * A recharge in two steps (requesttype): CONFIRM answers the details to confirm and whether the
     * PIN is asked for; RECHARGE checks the PIN and balance, debits the user, records the recharge
     * (with a bill's details) and answers the new balances with the user's recharges of this kind.
     * GETBILL, before them, answers a bill (BillPaths).
     */
    static JsonObject recharge(StandInServer server, Map<String, String> form) {
        String type = StandInServer.value(form, "requesttype");
        JsonObject user = server.signedIn(form);
        if (user == null) return notSignedIn(type);
        // Money transfers post here too (operatortype MONEYTRANSFER); TransferPaths does their work.
        if (TransferPaths.TRANSFER.equals(StandInServer.value(form, "operatortype"))) return TransferPaths.transfer(server, user, form);
        JsonObject operator = find(server, "Operators", "Name", StandInServer.value(form, "operatorname"));
        if (operator == null) return StandInServer.refuse("Select Operator", type);
        String number = StandInServer.value(form, "mobilenumber");
        if (number.isEmpty() || ("MOBILE".equals(StandInServer.text(operator, "OperatorType")) && !number.matches("\\d{10}"))) {
            return StandInServer.refuse("Invalid Mobile Number", type);
        }
        if (type.equals("GETBILL")) return BillPaths.bill(server, operator, number);
        BigDecimal amount;
        try {
            amount = new BigDecimal(StandInServer.value(form, "amount"));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) return StandInServer.refuse("Invalid Amount", type);
        if (type.equals("CONFIRM")) {
            JsonObject reply = StandInServer.status("SUCCESS", "Confirm the recharge", "CONFIRM");
            reply.addProperty("MobileNumber", number);
            reply.addProperty("Amount", StandInServer.value(form, "amount"));
            reply.addProperty("OperatorName", StandInServer.text(operator, "Name"));
            reply.addProperty("CircleName", StandInServer.value(form, "circlename"));
            reply.addProperty("RechargeType", StandInServer.value(form, "rechargetype"));
            reply.addProperty("PinRequired", !StandInServer.text(user, "MPin").isEmpty());
            BillPaths.confirm(reply, form);
            return reply;
        }
        if (!type.equals("RECHARGE")) return StandInServer.refuse("Invalid Request", type);
        if (!StandInServer.text(user, "MPin").equals(StandInServer.value(form, "pinnumber"))) {
            return StandInServer.refuse("Invalid Pin", type);
        }
        BigDecimal balance = new BigDecimal(StandInServer.text(user, "Balance"));
        if (balance.compareTo(amount) < 0) return StandInServer.refuse("Insufficient Balance", type);
        balance = balance.subtract(amount).setScale(2, RoundingMode.HALF_UP);
        user.addProperty("Balance", balance.toPlainString());

        JsonArray recharges = server.list("Recharges");
        int id = recharges.size() == 0 ? 1 : recharges.get(recharges.size() - 1).getAsJsonObject().get("ID").getAsInt() + 1;
        LocalDateTime now = LocalDateTime.now();
        JsonObject recharge = new JsonObject();
        recharge.addProperty("ID", id);
        recharge.addProperty("SDate", DATE.format(now));
        recharge.addProperty("STime", TIME.format(now));
        recharge.addProperty("RDate", DATE.format(now));
        recharge.addProperty("RTime", TIME.format(now));
        recharge.addProperty("UserID", StandInServer.text(user, "UserID"));
        recharge.addProperty("OperatorName", StandInServer.text(operator, "Name"));
        recharge.addProperty("OperatorType", StandInServer.text(operator, "OperatorType"));
        recharge.addProperty("OperatorImageURL", StandInServer.text(operator, "ImageURL"));
        recharge.addProperty("CircleName", StandInServer.value(form, "circlename"));
        recharge.addProperty("RechargeType", StandInServer.value(form, "rechargetype"));
        recharge.addProperty("MobileNumber", number);
        recharge.addProperty("CustomerMobileNumber", StandInServer.value(form, "customermobilenumber"));
        recharge.addProperty("Amount", amount);
        recharge.addProperty("Status", "SUCCESS");
        recharge.addProperty("OperatorTransactionID", String.format("OP%08d", id));
        recharge.addProperty("UserBalance", balance);
        recharge.addProperty("IsDMR", false);
        for (String key : new String[]{"DP", "DA", "EDA", "TDA", "ExtraAmount"}) {
            recharge.addProperty(key, 0);
        }
        recharge.addProperty("TotalAmount", amount);
        recharge.addProperty("DebitedAmount", amount);
        for (int i = 1; i <= 7; i++) {
            recharge.addProperty("Field" + i, StandInServer.value(form, BillPaths.RECORDED[i - 1]));
        }
        recharge.addProperty("RequestFrom", "ANDROID");
        recharge.addProperty("IP", "127.0.0.1");
        recharges.add(recharge);

        JsonObject reply = StandInServer.status("SUCCESS", "Recharge of Rs " + amount + " to " + number + " is successful", "RECHARGE");
        reply.addProperty("Balance", balance.toPlainString());
        reply.addProperty("DMRBalance", StandInServer.text(user, "DMRBalance"));
        reply.add("RechargesList", recharges(server, user, Map.of("operatortype", StandInServer.value(form, "operatortype"))));
        return reply;
    }

    /**
     * The signed-in user's recharges, or those of a user under them (userid), newest first, narrowed
     * by the filters the form sends.
     */
    static JsonObject rechargeList(StandInServer server, Map<String, String> form) {
        JsonObject user = server.signedIn(form);
        if (user == null) return notSignedIn("RECHARGELIST");
        String userId = StandInServer.value(form, "userid");
        if (!userId.isEmpty() && !userId.equalsIgnoreCase(StandInServer.text(user, "UserID"))) {
            user = PaymentPaths.downline(server, user, userId);
            if (user == null) return StandInServer.refuse("Invalid UserID", "RECHARGELIST");
        }
        JsonObject reply = StandInServer.success("RECHARGELIST");
        try {
            reply.add("RechargesList", recharges(server, user, form));
        } catch (DateTimeParseException e) {
            return StandInServer.refuse("Invalid Date", "RECHARGELIST");
        }
        return reply;
    }

    static boolean any(String filter) {
        return filter.isEmpty() || filter.equals("ALL");
    }

    /** A report filter's date (the date pickers write year/month/day), or null when it is empty. */
    static LocalDate day(String text) {
        return text.isEmpty() ? null : LocalDate.parse(text, PaymentPaths.FILTER_DATE);
    }

    /** True when the record's date (day/month/year) lies between the dates the report sends. */
    static boolean within(String date, Map<String, String> form) {
        LocalDate day = LocalDate.parse(date, DATE), from = day(StandInServer.value(form, "fromdate")), to = day(StandInServer.value(form, "todate"));
        return (from == null || !day.isBefore(from)) && (to == null || !day.isAfter(to));
    }

    static JsonArray recharges(StandInServer server, JsonObject user, Map<String, String> form) {
        String lastRecordId = StandInServer.value(form, "lastrecordid");
        JsonArray recharges = server.list("Recharges");
        JsonArray page = new JsonArray();
        for (int i = recharges.size() - 1; i >= 0 && page.size() < PAGE; i--) {
            JsonObject recharge = recharges.get(i).getAsJsonObject();
            boolean shown = StandInServer.text(recharge, "UserID").equals(StandInServer.text(user, "UserID"))
                    && (lastRecordId.isEmpty() || recharge.get("ID").getAsInt() < Integer.parseInt(lastRecordId));
            for (String[] filter : FILTERS) {
                String wanted = StandInServer.value(form, filter[0]);
                shown &= any(wanted) || StandInServer.text(recharge, filter[1]).equals(wanted);
            }
            String balanceType = StandInServer.value(form, "balancetype");
            shown &= any(balanceType) || recharge.get("IsDMR").getAsBoolean() == balanceType.equals("DMR");
            shown &= within(StandInServer.text(recharge, "RDate"), form);
            if (shown) page.add(recharge);
        }
        return page;
    }

    /** Records a complaint on one of the signed-in user's recharges. */
    static JsonObject compliant(StandInServer server, Map<String, String> form) {
        JsonObject user = server.signedIn(form);
        if (user == null) return notSignedIn("COMPLIANT");
        String message = StandInServer.value(form, "compliantmessage");
        if (message.isEmpty()) return StandInServer.refuse("Compliant Message Required", "COMPLIANT");
        JsonObject recharge = find(server, "Recharges", "ID", StandInServer.value(form, "rechargeid"));
        if (recharge == null || !StandInServer.text(recharge, "UserID").equals(StandInServer.text(user, "UserID"))) {
            return StandInServer.refuse("Invalid Recharge ID", "COMPLIANT");
        }
        JsonArray complaints = server.list("Complaints");
        LocalDateTime now = LocalDateTime.now();
        JsonObject complaint = new JsonObject();
        complaint.addProperty("ID", complaints.size() + 1);
        complaint.addProperty("RDate", DATE.format(now));
        complaint.addProperty("RTime", TIME.format(now));
        complaint.addProperty("UserID", StandInServer.text(user, "UserID"));
        complaint.addProperty("RechargeID", StandInServer.text(recharge, "ID"));
        complaint.addProperty("MobileNumber", StandInServer.text(recharge, "MobileNumber"));
        complaint.addProperty("Amount", StandInServer.text(recharge, "Amount"));
        complaint.addProperty("OperatorName", StandInServer.text(recharge, "OperatorName"));
        complaint.addProperty("Status", "PENDING");
        complaint.addProperty("Message", message);
        complaint.addProperty("ReplyMessage", "");
        complaint.addProperty("RequestFrom", "ANDROID");
        complaint.addProperty("IP", "127.0.0.1");
        complaints.add(complaint);
        return StandInServer.status("SUCCESS", "Compliant registered for recharge " + StandInServer.text(recharge, "ID"), "COMPLIANT");
    }
}
