/*
 * Part of the back end's stand-in (see StandInServer): EMS bill payment, the details of a user
 * under the signed-in one, a payment that credits such a user, and the list of the payments a user
 * made or received (the payment screens' short list and the payment report's filtered pages). The
 * payments are kept in the data file's Payments array, in the keys the app's PaymentReportItem reads.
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

final class PaymentPaths {
    /** The payments a list holds at most: the short list, or one page of the full report. */
    static final int PAGE = 10;
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    /** The dates the report's filter sends: its date picker writes year/month/day. */
    static final DateTimeFormatter FILTER_DATE = DateTimeFormatter.ofPattern("yyyy/M/d");

    private PaymentPaths() {
    }

    static void register(StandInServer server) {
        server.route("Android/EMSPay", form -> emsPay(server, form));
        server.route("Android/PaymentUserDetails", form -> userDetails(server, form));
        server.route("Android/Payment", form -> payment(server, form));
        server.route("Android/PaymentList", form -> paymentList(server, form));
    }

    /** A form's number with 2 decimals, or null when it is none. */
    static BigDecimal number(String text) {
        try {
            return new BigDecimal(text).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A form's sum as a positive amount with 2 decimals, or null. */
    static BigDecimal amount(String text) {
        BigDecimal amount = number(text);
        return amount != null && amount.signum() > 0 ? amount : null;
    }

    static String balanceKey(boolean dmr) {
        return dmr ? "DMRBalance" : "Balance";
    }

    /** Adds the sum (negative: takes it) to the user's main or DMR balance; false, and nothing moved, when it would go below 0. */
    static boolean change(JsonObject user, boolean dmr, BigDecimal sum) {
        BigDecimal balance = new BigDecimal(StandInServer.text(user, balanceKey(dmr))).add(sum);
        if (balance.signum() < 0) return false;
        user.addProperty(balanceKey(dmr), balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
        return true;
    }

    /** The user with this UserID whose upline is the payer, or null. */
    static JsonObject downline(StandInServer server, JsonObject payer, String userId) {
        for (JsonElement e : server.list("Users")) {
            JsonObject user = e.getAsJsonObject();
            if (StandInServer.text(user, "UserID").equalsIgnoreCase(userId)
                    && StandInServer.text(user, "Parent").equals(StandInServer.text(payer, "UserID"))) return user;
        }
        return null;
    }

    /** Records a payment from one user to another, dated now. */
    static void record(StandInServer server, JsonObject from, JsonObject to, String type, Map<String, String> form,
                       BigDecimal amount, BigDecimal dp, BigDecimal da, String details, String reason) {
        LocalDateTime now = LocalDateTime.now();
        JsonObject row = new JsonObject();
        row.addProperty("ID", server.list("Payments").size() + 1);
        row.addProperty("PDate", now.format(DATE));
        row.addProperty("PTime", now.format(TIME));
        row.addProperty("FUserID", StandInServer.text(from, "UserID"));
        row.addProperty("TUserID", StandInServer.text(to, "UserID"));
        row.addProperty("TransactionDetails", details);
        row.addProperty("PaymentType", type);
        row.addProperty("DMR", "true".equals(StandInServer.value(form, "dmr")));
        row.addProperty("Status", "true".equals(StandInServer.value(form, "received")));
        row.addProperty("Amount", amount);
        row.addProperty("DP", dp);
        row.addProperty("DA", da);
        row.addProperty("TotalAmount", amount.add(da));
        row.addProperty("Reason", reason);
        row.addProperty("Remarks", StandInServer.value(form, "remarks"));
        server.list("Payments").add(row);
    }

    /** Pays a bill from the signed-in user's own balance (the app sends the user's own UserID). */
    static JsonObject emsPay(StandInServer server, Map<String, String> form) {
        JsonObject user = server.signedIn(form);
        if (user == null) {
            return StandInServer.refuse("Invalid Username or Password", "EMSPAY");
        }
        String billNumber = StandInServer.value(form, "remarks");
        BigDecimal amount = amount(StandInServer.value(form, "amount"));
        boolean dmr = "true".equals(StandInServer.value(form, "dmr"));
        if (!StandInServer.value(form, "userid").equals(StandInServer.text(user, "UserID"))) {
            return StandInServer.refuse("Invalid UserID", "EMSPAY");
        }
        if (billNumber.isEmpty()) {
            return StandInServer.refuse("Bill Number Required", "EMSPAY");
        }
        if (amount == null) {
            return StandInServer.refuse("Invalid Amount", "EMSPAY");
        }
        if (!change(user, dmr, amount.negate())) {
            return StandInServer.refuse("Insufficient Balance", "EMSPAY");
        }
        record(server, user, user, "DEBIT", form, amount, BigDecimal.ZERO.setScale(2), BigDecimal.ZERO.setScale(2), "EMS/" + billNumber, "EMS Bill Payment");
        JsonObject reply = StandInServer.status("SUCCESS", "EMS bill " + billNumber + " paid: Rs. " + amount + ". Balance: Rs. "
                + StandInServer.text(user, balanceKey(dmr)), "EMSPAY");
        reply.add("PaymentsList", payments(server, user, form, "Payments"));
        return reply;
    }

    /** The name and balances of a user under the signed-in one. */
    static JsonObject userDetails(StandInServer server, Map<String, String> form) {
        JsonObject payer = server.signedIn(form);
        if (payer == null) {
            return StandInServer.refuse("Invalid Username or Password", "PAYMENTUSERDETAILS");
        }
        JsonObject user = downline(server, payer, StandInServer.value(form, "userid"));
        if (user == null) {
            return StandInServer.refuse("Invalid UserID", "PAYMENTUSERDETAILS");
        }
        JsonObject reply = StandInServer.success("PAYMENTUSERDETAILS");
        for (String key : new String[]{"UserID", "UserName", "Name", "Balance", "DMRBalance"}) {
            reply.addProperty(key, StandInServer.text(user, key));
        }
        return reply;
    }

    /**
     * Credits a user under the signed-in one: the amount with its discount (dp per cent of it) on
     * top moves from the payer's main or DMR balance to the user's.
     */
    static JsonObject payment(StandInServer server, Map<String, String> form) {
        JsonObject payer = server.signedIn(form);
        if (payer == null) {
            return StandInServer.refuse("Invalid Username or Password", "PAYMENT");
        }
        JsonObject user = downline(server, payer, StandInServer.value(form, "userid"));
        if (user == null) {
            return StandInServer.refuse("Invalid UserID", "PAYMENT");
        }
        BigDecimal amount = amount(StandInServer.value(form, "amount"));
        if (amount == null) {
            return StandInServer.refuse("Invalid Amount", "PAYMENT");
        }
        String dpText = StandInServer.value(form, "dp");
        BigDecimal dp = dpText.isEmpty() ? BigDecimal.ZERO.setScale(2) : number(dpText);
        if (dp == null || dp.signum() < 0) {
            return StandInServer.refuse("Invalid Discount", "PAYMENT");
        }
        if (!StandInServer.value(form, "paymenttype").equals("CREDIT")) {
            return StandInServer.refuse("Invalid PaymentType", "PAYMENT");
        }
        boolean dmr = "true".equals(StandInServer.value(form, "dmr"));
        BigDecimal da = amount.multiply(dp).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        BigDecimal total = amount.add(da);
        if (!change(payer, dmr, total.negate())) {
            return StandInServer.refuse("Insufficient Balance", "PAYMENT");
        }
        change(user, dmr, total);
        record(server, payer, user, "CREDIT", form, amount, dp, da,
                "PAYMENT/" + StandInServer.text(payer, "UserID") + "/" + StandInServer.text(user, "UserID"), "Balance Payment");
        JsonObject reply = StandInServer.status("SUCCESS", "Rs. " + total + " credited to " + StandInServer.text(user, "Name")
                + " (" + StandInServer.text(user, "UserID") + ")", "PAYMENT");
        reply.add("PaymentsList", payments(server, payer, form, "Payments"));
        return reply;
    }

    static JsonObject paymentList(StandInServer server, Map<String, String> form) {
        JsonObject user = server.signedIn(form);
        if (user == null) {
            return StandInServer.refuse("Invalid Username or Password", "PAYMENTLIST");
        }
        JsonArray payments;
        try {
            payments = payments(server, user, form, "Payments");
        } catch (DateTimeParseException | NumberFormatException e) {
            return StandInServer.refuse("Invalid Filter", "PAYMENTLIST");
        }
        JsonObject reply = StandInServer.success("PAYMENTLIST");
        reply.add("PaymentsList", payments);
        return reply;
    }

    /**
     * The payments (or, from the list PaymentRequests, the payment requests) the user made or
     * received, newest first. The SHORT list (the payment, add balance and payment request screens)
     * is the latest PAGE; the FULL report goes by the filters it sends (dates, the other user, CREDIT
     * or DEBIT, MAIN or DMR, each empty or ALL for any), a page at a time: the rows older than
     * lastrecordid, from the newest when it is empty. An empty page ends the report.
     */
    static JsonArray payments(StandInServer server, JsonObject user, Map<String, String> form, String list) {
        String userId = StandInServer.text(user, "UserID");
        boolean full = StandInServer.value(form, "reporttype").equals("FULL");
        String fromDate = full ? StandInServer.value(form, "fromdate") : "";
        String toDate = full ? StandInServer.value(form, "todate") : "";
        LocalDate from = fromDate.isEmpty() ? null : LocalDate.parse(fromDate, FILTER_DATE);
        LocalDate to = toDate.isEmpty() ? null : LocalDate.parse(toDate, FILTER_DATE);
        String other = full ? StandInServer.value(form, "userid") : "";
        String type = full ? StandInServer.value(form, "paymenttype") : "";
        String balanceType = full ? StandInServer.value(form, "balancetype") : "";
        String last = full ? StandInServer.value(form, "lastrecordid") : "";
        int before = last.isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(last);
        JsonArray rows = server.list(list);
        JsonArray page = new JsonArray();
        for (int i = rows.size() - 1; i >= 0 && page.size() < PAGE; i--) {
            JsonObject row = rows.get(i).getAsJsonObject();
            String f = StandInServer.text(row, "FUserID"), t = StandInServer.text(row, "TUserID");
            LocalDate day = LocalDate.parse(StandInServer.text(row, "PDate"), DATE);
            if (!f.equals(userId) && !t.equals(userId)) continue;
            if (row.get("ID").getAsInt() >= before) continue;
            if (!other.isEmpty() && !f.equalsIgnoreCase(other) && !t.equalsIgnoreCase(other)) continue;
            if (!RechargePaths.any(type) && !StandInServer.text(row, "PaymentType").equals(type)) continue;
            if (!RechargePaths.any(balanceType) && row.get("DMR").getAsBoolean() != balanceType.equals("DMR")) continue;
            if (from != null && day.isBefore(from) || to != null && day.isAfter(to)) continue;
            page.add(row);
        }
        return page;
    }
}
