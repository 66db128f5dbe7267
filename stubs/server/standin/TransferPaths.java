/*
 * Part of the back end's stand-in (see StandInServer): money transfer. Remitters ("Senders", each
 * with the balance left of its transfer limit and its beneficiaries) are looked up by mobile
 * number and added with an OTP sent to that number; a beneficiary is removed with an OTP sent to
 * its remitter. The transfer itself is posted to Android/Recharge, which RechargePaths hands here
 * for operatortype MONEYTRANSFER: the holder of an account is named from "BankAccounts", a transfer
 * is confirmed, then checked against the PIN, the remitter's limit and the user's DMR balance,
 * debited from both, recorded in "Recharges" (beneficiary name, IFSC and bank in Field1..Field3)
 * and, when the account is new to the remitter, added as the remitter's beneficiary.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Map;

final class TransferPaths {
    static final String TRANSFER = "MONEYTRANSFER";

    private TransferPaths() {
    }

    static void register(StandInServer server) {
        server.route("Android/SenderDetails", form -> senderDetails(server, form));
        server.route("Android/AddSender", form -> addSender(server, form));
        server.route("Android/SenderOTP", form -> senderOtp(server, form));
        server.route("Android/DeleteBeneficiary", form -> deleteBeneficiary(server, form, false));
        server.route("Android/DeleteBeneficiaryOTP", form -> deleteBeneficiary(server, form, true));
    }

    /** The remitter with this mobile number that has confirmed its OTP, or null. */
    static JsonObject sender(StandInServer server, String mobile) {
        JsonObject sender = RechargePaths.find(server, "Senders", "MobileNumber", mobile);
        return sender != null && "ACTIVE".equals(StandInServer.text(sender, "Status")) ? sender : null;
    }

    /** A remitter as the app shows it: name, id, limit left and beneficiaries, with the bank list. */
    static JsonObject details(StandInServer server, JsonObject sender) {
        JsonObject reply = StandInServer.success("SENDERDETAILS");
        for (String key : new String[]{"SenderID", "Name", "MobileNumber", "Balance"}) {
            reply.add(key, sender.get(key));
        }
        reply.add("BeneficiaryList", sender.get("Beneficiaries"));
        reply.add("BankList", server.list("TransferBanks"));
        return reply;
    }

    /** A known remitter's details; a number with no remitter yet is answered ADDSENDER. */
    static JsonObject senderDetails(StandInServer server, Map<String, String> form) {
        if (server.signedIn(form) == null) return StandInServer.refuse("Invalid Username or Password", "SENDERDETAILS");
        String mobile = StandInServer.value(form, "sendermobilenumber");
        if (!mobile.matches("\\d{10}")) return StandInServer.refuse("Invalid Mobile Number", "SENDERDETAILS");
        JsonObject sender = sender(server, mobile);
        if (sender == null) return StandInServer.status("SUCCESS", "Remitter not registered", "ADDSENDER");
        return details(server, sender);
    }

    /** Keeps a new remitter, waiting for the OTP sent to its mobile; its limit is "SenderLimit". */
    static JsonObject addSender(StandInServer server, Map<String, String> form) {
        if (server.signedIn(form) == null) return StandInServer.refuse("Invalid Username or Password", "ADDSENDER");
        String mobile = StandInServer.value(form, "sendermobilenumber");
        String name = StandInServer.value(form, "sendername");
        if (!mobile.matches("\\d{10}")) return StandInServer.refuse("Invalid Mobile Number", "ADDSENDER");
        if (name.isEmpty()) return StandInServer.refuse("Name Required", "ADDSENDER");
        if (!StandInServer.value(form, "senderpincode").matches("\\d{6}")) return StandInServer.refuse("Invalid Pincode", "ADDSENDER");
        if (sender(server, mobile) != null) return StandInServer.refuse("Remitter already registered", "ADDSENDER");
        JsonObject sender = RechargePaths.find(server, "Senders", "MobileNumber", mobile);
        if (sender == null) {
            sender = new JsonObject();
            sender.addProperty("SenderID", String.format("SND%d", 1001 + server.list("Senders").size()));
            sender.addProperty("MobileNumber", mobile);
            sender.addProperty("Balance", StandInServer.text(server.data, "SenderLimit"));
            sender.add("Beneficiaries", new JsonArray());
            server.list("Senders").add(sender);
        }
        sender.addProperty("Name", name);
        sender.addProperty("Pincode", StandInServer.value(form, "senderpincode"));
        sender.addProperty("Status", "PENDING");
        server.sendMessage(mobile, "Your OTP to register for money transfer is " + server.issueOtp("ADDSENDER:" + mobile));
        JsonObject reply = StandInServer.status("SUCCESS", "OTP sent to " + mobile, "SENDEROTP");
        reply.addProperty("SenderID", StandInServer.text(sender, "SenderID"));
        return reply;
    }

    /** The OTP of a new remitter: the right one makes it a remitter and answers its details. */
    static JsonObject senderOtp(StandInServer server, Map<String, String> form) {
        if (server.signedIn(form) == null) return StandInServer.refuse("Invalid Username or Password", "SENDEROTP");
        JsonObject sender = RechargePaths.find(server, "Senders", "SenderID", StandInServer.value(form, "senderapisid"));
        if (sender == null || !StandInServer.text(sender, "MobileNumber").equals(StandInServer.value(form, "sendermobilenumber"))
                || !server.useOtp("ADDSENDER:" + StandInServer.text(sender, "MobileNumber"), StandInServer.value(form, "senderotp"))) {
            return StandInServer.refuse("Invalid OTP", "SENDEROTP");
        }
        sender.addProperty("Status", "ACTIVE");
        return details(server, sender);
    }

    /**
     * A beneficiary's removal in two steps, answered as the transfer provider's reply in
     * ResponseDetails (statuscode TXN when done): the first sends an OTP to the remitter's mobile,
     * the second removes the beneficiary when the OTP is right.
     */
    static JsonObject deleteBeneficiary(StandInServer server, Map<String, String> form, boolean otpStep) {
        String type = otpStep ? "BENEFICIARYREMOVEOTP" : "BENEFICIARYREMOVE";
        if (server.signedIn(form) == null) return StandInServer.refuse("Invalid Username or Password", type);
        JsonObject sender = RechargePaths.find(server, "Senders", "SenderID", StandInServer.value(form, "senderapisid"));
        String beneficiaryId = StandInServer.value(form, "beneficiaryapibid");
        JsonObject beneficiary = sender == null ? null : beneficiary(sender, "id", beneficiaryId);
        if (beneficiary == null) return providerReply(type, "ERR", "Beneficiary not found", null);
        if (!otpStep) {
            String otp = server.issueOtp("DELETEBENEFICIARY:" + beneficiaryId);
            server.sendMessage(StandInServer.text(sender, "MobileNumber"), "Your OTP to remove beneficiary "
                    + StandInServer.text(beneficiary, "name") + " is " + otp);
            JsonObject data = new JsonObject();
            data.addProperty("otp", 1);
            return providerReply(type, "TXN", "Transaction Successful", data);
        }
        if (!server.useOtp("DELETEBENEFICIARY:" + beneficiaryId, StandInServer.value(form, "beneficiaryotp"))) {
            return providerReply(type, "ERR", "Invalid OTP", null);
        }
        sender.getAsJsonArray("Beneficiaries").remove(beneficiary);
        return providerReply(type, "TXN", "Transaction Successful", new JsonPrimitive("Success"));
    }

    static JsonObject providerReply(String type, String code, String description, JsonElement data) {
        JsonObject details = new JsonObject();
        details.addProperty("statuscode", code);
        details.addProperty("status", description);
        if (data != null) details.add("data", data);
        JsonObject reply = StandInServer.status("SUCCESS", description, type);
        reply.add("ResponseDetails", details);
        return reply;
    }

    /** The remitter's beneficiary whose key holds this value, or null. */
    static JsonObject beneficiary(JsonObject sender, String key, String value) {
        for (JsonElement e : sender.getAsJsonArray("Beneficiaries")) {
            if (StandInServer.text(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Android/Recharge for a money transfer (requesttype): GETBENEFICIARYNAME names the holder of
     * the account; CONFIRM answers the transfer to confirm, with the beneficiary's id when the
     * remitter has the account already; RECHARGE checks the PIN, the remitter's limit and the user's
     * DMR balance, adds a new account as the remitter's beneficiary, debits both and records the
     * transfer.
     */
    static JsonObject transfer(StandInServer server, JsonObject user, Map<String, String> form) {
        String type = StandInServer.value(form, "requesttype");
        JsonObject sender = sender(server, StandInServer.value(form, "customermobilenumber"));
        if (sender == null) return StandInServer.refuse("Remitter not registered", type);
        String account = StandInServer.value(form, "mobilenumber");
        String ifsc = StandInServer.value(form, "ifsc");
        JsonObject holder = null;
        for (JsonElement e : server.list("BankAccounts")) {
            JsonObject row = e.getAsJsonObject();
            if (StandInServer.text(row, "Account").equals(account) && StandInServer.text(row, "IFSC").equalsIgnoreCase(ifsc)) holder = row;
        }
        if (holder == null) return StandInServer.refuse("Invalid Account Number or IFSC", type);
        if (type.equals("GETBENEFICIARYNAME")) {
            JsonObject reply = StandInServer.status("SUCCESS", "Account verified", type);
            reply.addProperty("BeneficiaryName", StandInServer.text(holder, "Name"));
            return reply;
        }
        BigDecimal amount = PaymentPaths.amount(StandInServer.value(form, "amount"));
        if (amount == null) return StandInServer.refuse("Invalid Amount", type);
        BigDecimal limit = new BigDecimal(StandInServer.text(sender, "Balance"));
        if (limit.compareTo(amount) < 0) return StandInServer.refuse("Remitter Balance is " + limit, type);
        String beneficiaryId = StandInServer.value(form, "beneficiaryid");
        if (type.equals("CONFIRM")) {
            JsonObject known = beneficiary(sender, "account", account);
            JsonObject reply = StandInServer.status("SUCCESS", "Confirm the transfer", "CONFIRM");
            reply.addProperty("MobileNumber", account);
            reply.addProperty("CustomerMobileNumber", StandInServer.text(sender, "MobileNumber"));
            reply.addProperty("BankName", StandInServer.value(form, "bankname"));
            reply.addProperty("IFSC", ifsc);
            reply.addProperty("BeneficiaryName", StandInServer.value(form, "customername"));
            reply.addProperty("Amount", StandInServer.value(form, "amount"));
            reply.addProperty("APIBID", known != null && StandInServer.text(known, "ifsc").equalsIgnoreCase(ifsc) ? StandInServer.text(known, "id") : "");
            reply.addProperty("PinRequired", !StandInServer.text(user, "MPin").isEmpty());
            return reply;
        }
        if (!type.equals("RECHARGE")) return StandInServer.refuse("Invalid Request", type);
        if (!StandInServer.text(user, "MPin").equals(StandInServer.value(form, "pinnumber"))) {
            return StandInServer.refuse("Invalid Pin", type);
        }
        JsonObject beneficiary = beneficiary(sender, "id", beneficiaryId);
        if (!beneficiaryId.isEmpty() && beneficiary == null) return StandInServer.refuse("Invalid Beneficiary", type);
        if (!PaymentPaths.change(user, true, amount.negate())) return StandInServer.refuse("Insufficient DMR Balance", type);
        sender.addProperty("Balance", limit.subtract(amount).toPlainString());
        String name = StandInServer.value(form, "customername");
        String bank = StandInServer.value(form, "bankname");
        if (beneficiary == null) {
            JsonArray beneficiaries = sender.getAsJsonArray("Beneficiaries");
            beneficiary = new JsonObject();
            beneficiary.addProperty("id", String.format("%s-B%d", StandInServer.text(sender, "SenderID"), beneficiaries.size() + 1));
            beneficiary.addProperty("name", name);
            beneficiary.addProperty("mobile", "");
            beneficiary.addProperty("account", account);
            beneficiary.addProperty("bank", bank);
            beneficiary.addProperty("status", "1");
            beneficiary.addProperty("ifsc", ifsc);
            beneficiary.addProperty("imps", "1");
            beneficiaries.add(beneficiary);
        }

        JsonArray recharges = server.list("Recharges");
        int id = recharges.size() == 0 ? 1 : recharges.get(recharges.size() - 1).getAsJsonObject().get("ID").getAsInt() + 1;
        LocalDateTime now = LocalDateTime.now();
        BigDecimal dmrBalance = new BigDecimal(StandInServer.text(user, "DMRBalance"));
        JsonObject recharge = new JsonObject();
        recharge.addProperty("ID", id);
        recharge.addProperty("SDate", RechargePaths.DATE.format(now));
        recharge.addProperty("STime", RechargePaths.TIME.format(now));
        recharge.addProperty("RDate", RechargePaths.DATE.format(now));
        recharge.addProperty("RTime", RechargePaths.TIME.format(now));
        recharge.addProperty("UserID", StandInServer.text(user, "UserID"));
        recharge.addProperty("OperatorName", TRANSFER);
        recharge.addProperty("OperatorType", TRANSFER);
        recharge.addProperty("OperatorImageURL", "");
        recharge.addProperty("CircleName", "");
        recharge.addProperty("RechargeType", StandInServer.value(form, "rechargetype"));
        recharge.addProperty("MobileNumber", account);
        recharge.addProperty("CustomerMobileNumber", StandInServer.text(sender, "MobileNumber"));
        recharge.addProperty("Amount", amount);
        recharge.addProperty("Status", "SUCCESS");
        recharge.addProperty("OperatorTransactionID", String.format("%s%08d", StandInServer.value(form, "mode"), id));
        recharge.addProperty("UserBalance", dmrBalance);
        recharge.addProperty("IsDMR", true);
        for (String key : new String[]{"DP", "DA", "EDA", "TDA", "ExtraAmount"}) {
            recharge.addProperty(key, 0);
        }
        recharge.addProperty("TotalAmount", amount);
        recharge.addProperty("DebitedAmount", amount);
        recharge.addProperty("Field1", name);
        recharge.addProperty("Field2", ifsc);
        recharge.addProperty("Field3", bank);
        for (int i = 4; i <= 7; i++) {
            recharge.addProperty("Field" + i, "");
        }
        recharge.addProperty("RequestFrom", "ANDROID");
        recharge.addProperty("IP", "127.0.0.1");
        recharges.add(recharge);

        JsonObject reply = StandInServer.status("SUCCESS", "Transfer of Rs " + amount + " to " + name + " (" + account + ") is successful", "RECHARGE");
        reply.addProperty("Balance", StandInServer.text(user, "Balance"));
        reply.addProperty("DMRBalance", dmrBalance.toPlainString());
        reply.add("RechargesList", RechargePaths.recharges(server, user, Map.of("operatortype", TRANSFER)));
        return reply;
    }
}
