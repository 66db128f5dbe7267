/*
 * Part of the back end's stand-in (see StandInServer): the transaction report, the ledger of a
 * user's main and DMR balances. It keeps no copy of its own: each listing is built from the records
 * the other paths keep of every balance movement, the recharges (data file's "Recharges", a debit of
 * the sum debited) and the payments ("Payments": EMS pay debits the payer, a payment moves its total
 * from one user to another), with the opening and closing balance of each entry worked back from the
 * user's balances now.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ReportPaths {
    /** How many entries one TransactionList page holds; the next page starts below lastrecordid. */
    static final int PAGE = 10;
    static final DateTimeFormatter MOMENT = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

    private ReportPaths() {
    }

    static void register(StandInServer server) {
        server.route("Android/TransactionList", form -> transactionList(server, form));
    }

    /**
     * The ledger of the signed-in user, or of a user under them (userid), newest first, narrowed by
     * the report's filters (dates, CREDIT or DEBIT, MAIN or DMR, each empty or ALL for any), a page
     * at a time: the entries older than lastrecordid, from the newest when it is empty.
     */
    static JsonObject transactionList(StandInServer server, Map<String, String> form) {
        JsonObject user = server.signedIn(form);
        if (user == null) return StandInServer.refuse("Invalid Username or Password", "TRANSACTIONLIST");
        String userId = StandInServer.value(form, "userid");
        if (!userId.isEmpty() && !userId.equalsIgnoreCase(StandInServer.text(user, "UserID"))) {
            user = PaymentPaths.downline(server, user, userId);
            if (user == null) return StandInServer.refuse("Invalid UserID", "TRANSACTIONLIST");
        }
        String type = StandInServer.value(form, "transtype");
        String balanceType = StandInServer.value(form, "balancetype");
        String last = StandInServer.value(form, "lastrecordid");
        JsonArray page = new JsonArray();
        try {
            List<JsonObject> ledger = ledger(server, user);
            for (int i = ledger.size() - 1; i >= 0 && page.size() < PAGE; i--) {
                JsonObject entry = ledger.get(i);
                if (!last.isEmpty() && entry.get("ID").getAsInt() >= Integer.parseInt(last)) continue;
                if (!RechargePaths.any(type) && entry.get(type.equals("CREDIT") ? "Credit" : "Debit").getAsBigDecimal().signum() == 0) continue;
                if (!RechargePaths.any(balanceType) && entry.get("IsDMR").getAsBoolean() != balanceType.equals("DMR")) continue;
                if (!RechargePaths.within(StandInServer.text(entry, "TDate"), form)) continue;
                page.add(entry);
            }
        } catch (DateTimeParseException | NumberFormatException e) {
            return StandInServer.refuse("Invalid Filter", "TRANSACTIONLIST");
        }
        JsonObject reply = StandInServer.success("TRANSACTIONLIST");
        reply.add("TransactionsList", page);
        return reply;
    }

    /**
     * Every movement of the user's balances, oldest first, numbered from 1. The closing balance of
     * the newest entry of each balance is the balance now; each entry opens at its close plus what
     * it debited less what it credited, and the entry before it closes there.
     */
    static List<JsonObject> ledger(StandInServer server, JsonObject user) {
        String userId = StandInServer.text(user, "UserID");
        List<JsonObject> ledger = new ArrayList<>();
        for (JsonElement e : server.list("Recharges")) {
            JsonObject recharge = e.getAsJsonObject();
            if (!StandInServer.text(recharge, "UserID").equals(userId)) continue;
            ledger.add(entry(recharge, "RDate", "RTime", "RECHARGE/" + StandInServer.text(recharge, "ID"),
                    StandInServer.text(recharge, "OperatorName") + " " + StandInServer.text(recharge, "MobileNumber"),
                    recharge.get("IsDMR").getAsBoolean(), recharge.get("DebitedAmount").getAsBigDecimal(), BigDecimal.ZERO));
        }
        for (JsonElement e : server.list("Payments")) {
            JsonObject payment = e.getAsJsonObject();
            String from = StandInServer.text(payment, "FUserID"), to = StandInServer.text(payment, "TUserID");
            if (!from.equals(userId) && !to.equals(userId)) continue;
            BigDecimal total = payment.get("TotalAmount").getAsBigDecimal();
            // A payment to oneself (EMS pay) says by its type which way it moved the balance.
            boolean debit = from.equals(to) ? !StandInServer.text(payment, "PaymentType").equals("CREDIT") : from.equals(userId);
            ledger.add(entry(payment, "PDate", "PTime", "PAYMENT/" + StandInServer.text(payment, "ID"),
                    StandInServer.text(payment, "TransactionDetails"), payment.get("DMR").getAsBoolean(),
                    debit ? total : BigDecimal.ZERO, debit ? BigDecimal.ZERO : total));
        }
        ledger.sort(Comparator.comparing(entry -> LocalDateTime.parse(StandInServer.text(entry, "TDate") + " " + StandInServer.text(entry, "TTime"), MOMENT)));
        BigDecimal[] balance = {new BigDecimal(StandInServer.text(user, "Balance")), new BigDecimal(StandInServer.text(user, "DMRBalance"))};
        for (int i = ledger.size() - 1; i >= 0; i--) {
            JsonObject entry = ledger.get(i);
            int which = entry.get("IsDMR").getAsBoolean() ? 1 : 0;
            entry.addProperty("ID", i + 1);
            entry.addProperty("UserID", userId);
            entry.addProperty("CBalance", balance[which]);
            balance[which] = balance[which].add(entry.get("Debit").getAsBigDecimal()).subtract(entry.get("Credit").getAsBigDecimal());
            entry.addProperty("OBalance", balance[which]);
        }
        return ledger;
    }

    private static JsonObject entry(JsonObject record, String date, String time, String reference, String details,
                                    boolean dmr, BigDecimal debit, BigDecimal credit) {
        JsonObject entry = new JsonObject();
        entry.addProperty("TDate", StandInServer.text(record, date));
        entry.addProperty("TTime", StandInServer.text(record, time));
        entry.addProperty("ReferenceID", reference);
        entry.addProperty("TransactionDetails", details);
        entry.addProperty("IsDMR", dmr);
        entry.addProperty("Debit", debit);
        entry.addProperty("Credit", credit);
        return entry;
    }
}
