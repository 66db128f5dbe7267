/*
 * Part of the back end's stand-in (see StandInServer): the signed-in user's balances with the range
 * a UPI load may take, UPI orders that add balance, payment requests to the user's upline, and the
 * list of the requests a user made or received (the add balance and payment request screens' short
 * list and the payment-request report's filtered pages). Orders are kept in the data file's
 * UpiOrders, requests (a UPI order is one too) in PaymentRequests, in the keys the app's
 * PaymentRequestReportItem reads; the gateway's settings and the banks a request may name in
 * UpiGateway and Banks.
 *
 * The UPI app and the payment gateway are not rebuilt. An order's payment link is the gateway's
 * page for it on this server (a upi:// link for PAYTM); its return page, which the gateway opens
 * once the payer has paid, marks the order paid, and the app's status check then credits it once.
 * The QR image sent with an order is not a real QR code (there is no encoder here): a plain
 * pattern drawn from the payment link, which the app decodes and shows.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

final class BalancePaths {
    static final String HOME = "http://127.0.0.1:" + StandInServer.PORT + "/";

    private BalancePaths() {
    }

    static void register(StandInServer server) {
        server.route("Android/GetUserBalance", form -> userBalance(server, form));
        server.route("Android/AddBalanceUPIRequest", form -> addBalance(server, form));
        server.route("Android/CheckBalanceUPIRequest", form -> checkBalance(server, form));
        server.route("Android/PaymentRequestUserDetails", form -> requestUserDetails(server, form));
        server.route("Android/PaymentRequest", form -> paymentRequest(server, form));
        server.route("Android/PaymentRequestList", form -> requestList(server, form));
    }

    static JsonObject gateway(StandInServer server) {
        return server.data.getAsJsonObject("UpiGateway");
    }

    /** The reply with the user's balances in the keys the add balance screen reads. */
    static JsonObject withBalances(JsonObject reply, JsonObject user) {
        reply.addProperty("balance", StandInServer.text(user, "Balance"));
        reply.addProperty("DMRBalance", StandInServer.text(user, "DMRBalance"));
        return reply;
    }

    static JsonObject userBalance(StandInServer server, Map<String, String> form) {
        JsonObject user = server.signedIn(form);
        if (user == null) {
            return StandInServer.refuse("Invalid Username or Password", "GETUSERBALANCEREQUEST");
        }
        JsonObject reply = withBalances(StandInServer.success("GETUSERBALANCEREQUEST"), user);
        reply.add("minAmount", gateway(server).get("MinAmount"));
        reply.add("maxAmount", gateway(server).get("MaxAmount"));
        return reply;
    }

    /** True when the form is a UPI gateway payment, as both the order and its check say they are. */
    static boolean viaGateway(Map<String, String> form) {
        return StandInServer.value(form, "fbankdetails").equals("PAYMENT GATEWAY")
                && StandInServer.value(form, "modesofpayment").equals("PGUPI");
    }

    /** The user's upline when userId names it, or null. */
    static JsonObject upline(StandInServer server, JsonObject user, String userId) {
        if (userId.isEmpty() || !userId.equalsIgnoreCase(StandInServer.text(user, "Parent"))) return null;
        for (JsonElement e : server.list("Users")) {
            if (StandInServer.text(e.getAsJsonObject(), "UserID").equalsIgnoreCase(userId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Records a request for balance, dated now, with what the form says of it; its status PENDING. */
    static JsonObject record(StandInServer server, JsonObject from, JsonObject to, Map<String, String> form,
                             BigDecimal amount, String reference, String remarks) {
        LocalDateTime now = LocalDateTime.now();
        JsonObject row = new JsonObject();
        row.addProperty("ID", server.list("PaymentRequests").size() + 1);
        row.addProperty("PDate", now.format(PaymentPaths.DATE));
        row.addProperty("PTime", now.format(PaymentPaths.TIME));
        row.addProperty("FUserID", StandInServer.text(from, "UserID"));
        row.addProperty("TUserID", StandInServer.text(to, "UserID"));
        row.addProperty("DMR", "true".equals(StandInServer.value(form, "dmr")));
        row.addProperty("FBankDetails", StandInServer.value(form, "fbankdetails"));
        row.addProperty("Amount", amount);
        row.addProperty("TBankDetails", StandInServer.value(form, "tbankdetails"));
        row.addProperty("ModesOfPayment", StandInServer.value(form, "modesofpayment"));
        row.addProperty("ReferenceNumber", reference);
        row.addProperty("Status", "PENDING");
        row.addProperty("Remarks", remarks);
        server.list("PaymentRequests").add(row);
        return row;
    }

    /**
     * A UPI order for an amount in the gateway's range, to the user's main or DMR balance: pending
     * until its return page is opened. The reply carries the payment link and its QR image.
     */
    static JsonObject addBalance(StandInServer server, Map<String, String> form) throws IOException {
        JsonObject user = server.signedIn(form);
        if (user == null) {
            return StandInServer.refuse("Invalid Username or Password", "ADDBALANCEREQUEST");
        }
        if (!viaGateway(form)) {
            return StandInServer.refuse("Invalid Payment Mode", "ADDBALANCEREQUEST");
        }
        JsonObject gateway = gateway(server);
        BigDecimal amount = PaymentPaths.amount(StandInServer.value(form, "amount"));
        BigDecimal min = gateway.get("MinAmount").getAsBigDecimal(), max = gateway.get("MaxAmount").getAsBigDecimal();
        if (amount == null || amount.compareTo(min) < 0 || amount.compareTo(max) > 0) {
            return StandInServer.refuse("Amount must be between Rs. " + min + " and Rs. " + max, "ADDBALANCEREQUEST");
        }
        String orderId = "UPI" + (100001 + server.list("UpiOrders").size());
        String name = StandInServer.text(gateway, "Name");
        String link = name.equals("PAYTM")
                ? "upi://pay?pa=" + StandInServer.text(gateway, "Payee") + "&tr=" + orderId + "&am=" + amount + "&cu=INR"
                : HOME + "pay/" + orderId;
        JsonObject order = new JsonObject();
        order.addProperty("OrderID", orderId);
        order.addProperty("UserName", StandInServer.text(user, "UserName"));
        order.addProperty("Link", link);
        order.addProperty("Paid", false);
        order.addProperty("Credited", false);
        order.add("Request", record(server, user, user, form, amount, orderId, "UPI load"));
        server.list("UpiOrders").add(order);
        server.route("pay/" + orderId, page -> gatewayPage(order));
        server.route("pay/" + orderId + "/verify_payment_return", page -> paid(order));

        JsonObject reply = StandInServer.success("ADDBALANCEREQUEST");
        reply.addProperty("orderid", orderId);
        reply.addProperty("paymentgatewayname", name);
        reply.addProperty("deeplink", link);
        reply.addProperty("qrimage", Base64.getEncoder().encodeToString(qrImage(link)));
        reply.add("waitminutes", gateway.get("WaitMinutes"));
        reply.add("closebuttonwaitseconds", gateway.get("CloseButtonWaitSeconds"));
        return reply;
    }

    /** The gateway's page for an order: what is to be paid, and where the gateway returns once paid. */
    static JsonObject gatewayPage(JsonObject order) {
        JsonObject page = StandInServer.success("PAYMENTGATEWAY");
        page.addProperty("orderid", StandInServer.text(order, "OrderID"));
        page.addProperty("amount", StandInServer.text(order.getAsJsonObject("Request"), "Amount"));
        page.addProperty("return", HOME + "pay/" + StandInServer.text(order, "OrderID") + "/verify_payment_return");
        return page;
    }

    /** The return page: the payer has paid the order. */
    static JsonObject paid(JsonObject order) {
        order.addProperty("Paid", true);
        return StandInServer.status("SUCCESS", "Payment received for order " + StandInServer.text(order, "OrderID"), "PAYMENTRETURN");
    }

    /** Credits a paid order of the user's once; an unpaid one stays pending. */
    static JsonObject checkBalance(StandInServer server, Map<String, String> form) {
        JsonObject user = server.signedIn(form);
        if (user == null) {
            return StandInServer.refuse("Invalid Username or Password", "CHECKBALANCEREQUEST");
        }
        if (!viaGateway(form)) {
            return withBalances(StandInServer.refuse("Invalid Payment Mode", "CHECKBALANCEREQUEST"), user);
        }
        String orderId = StandInServer.value(form, "orderid");
        JsonObject order = null;
        for (JsonElement e : server.list("UpiOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (StandInServer.text(o, "OrderID").equals(orderId)
                    && StandInServer.text(o, "UserName").equals(StandInServer.text(user, "UserName"))) order = o;
        }
        if (order == null) {
            return withBalances(StandInServer.refuse("Invalid Order ID", "CHECKBALANCEREQUEST"), user);
        }
        if (!order.get("Paid").getAsBoolean()) {
            return withBalances(StandInServer.status("PENDING", "Payment Pending for Order " + orderId, "CHECKBALANCEREQUEST"), user);
        }
        if (order.get("Credited").getAsBoolean()) {
            return withBalances(StandInServer.status("SUCCESS", "Order " + orderId + " already credited", "CHECKBALANCEREQUEST"), user);
        }
        JsonObject request = order.getAsJsonObject("Request");
        boolean dmr = request.get("DMR").getAsBoolean();
        PaymentPaths.change(user, dmr, request.get("Amount").getAsBigDecimal());
        order.addProperty("Credited", true);
        request.addProperty("Status", "SUCCESS");
        return withBalances(StandInServer.status("SUCCESS", "Rs. " + StandInServer.text(request, "Amount") + " added to your "
                + (dmr ? "DMR" : "Main") + " Wallet for Order " + orderId, "CHECKBALANCEREQUEST"), user);
    }

    /** The banks a payment request to the user's upline may say it was paid from. */
    static JsonObject requestUserDetails(StandInServer server, Map<String, String> form) {
        JsonObject user = server.signedIn(form);
        if (user == null) {
            return StandInServer.refuse("Invalid Username or Password", "PAYMENTREQUESTUSERDETAILS");
        }
        if (upline(server, user, StandInServer.value(form, "userid")) == null) {
            return StandInServer.refuse("Invalid UserID", "PAYMENTREQUESTUSERDETAILS");
        }
        JsonObject reply = StandInServer.success("PAYMENTREQUESTUSERDETAILS");
        reply.add("FBankList", server.list("Banks"));
        return reply;
    }

    /** A request to the user's upline for balance paid to them outside the app: recorded, pending. */
    static JsonObject paymentRequest(StandInServer server, Map<String, String> form) {
        JsonObject user = server.signedIn(form);
        if (user == null) {
            return StandInServer.refuse("Invalid Username or Password", "PAYMENTREQUEST");
        }
        JsonObject to = upline(server, user, StandInServer.value(form, "userid"));
        if (to == null) {
            return StandInServer.refuse("Invalid UserID", "PAYMENTREQUEST");
        }
        BigDecimal amount = PaymentPaths.amount(StandInServer.value(form, "amount"));
        if (amount == null) {
            return StandInServer.refuse("Invalid Amount", "PAYMENTREQUEST");
        }
        if (!server.list("Banks").contains(new JsonPrimitive(StandInServer.value(form, "fbankdetails")))) {
            return StandInServer.refuse("From Bank Required", "PAYMENTREQUEST");
        }
        if (StandInServer.value(form, "modesofpayment").isEmpty()) {
            return StandInServer.refuse("Mode of Payment Required", "PAYMENTREQUEST");
        }
        String reference = StandInServer.value(form, "referencenumber");
        if (reference.isEmpty()) {
            return StandInServer.refuse("Reference Number Required", "PAYMENTREQUEST");
        }
        record(server, user, to, form, amount, reference, "");
        return StandInServer.status("SUCCESS", "Payment request of Rs. " + amount + " sent to "
                + StandInServer.text(to, "Name") + " (" + StandInServer.text(to, "UserID") + ")", "PAYMENTREQUEST");
    }

    static JsonObject requestList(StandInServer server, Map<String, String> form) {
        JsonObject user = server.signedIn(form);
        if (user == null) {
            return StandInServer.refuse("Invalid Username or Password", "PAYMENTREQUESTLIST");
        }
        JsonArray requests;
        try {
            requests = PaymentPaths.payments(server, user, form, "PaymentRequests");
        } catch (DateTimeParseException | NumberFormatException e) {
            return StandInServer.refuse("Invalid Filter", "PAYMENTREQUESTLIST");
        }
        JsonObject reply = StandInServer.success("PAYMENTREQUESTLIST");
        reply.add("PaymentRequestsList", requests);
        return reply;
    }

    /** A 25 by 25 grid of black and white squares from the link's SHA-256, in three QR-like corners. */
    static byte[] qrImage(String link) throws IOException {
        byte[] bits;
        try {
            bits = MessageDigest.getInstance("SHA-256").digest(link.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        int cell = 8, size = 25;
        BufferedImage picture = new BufferedImage(size * cell, size * cell, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size * cell, size * cell);
        g.setColor(Color.BLACK);
        for (int i = 0; i < size * size; i++) {
            int x = i % size, y = i / size;
            boolean corner = (x < 7 || x >= size - 7) && y < 7 || x < 7 && y >= size - 7;
            int bit = i % (bits.length * 8);
            if (!corner && (bits[bit / 8] >> (bit % 8) & 1) == 1) g.fillRect(x * cell, y * cell, cell, cell);
        }
        for (int[] at : new int[][]{{0, 0}, {size - 7, 0}, {0, size - 7}}) {
            g.fillRect(at[0] * cell, at[1] * cell, 7 * cell, 7 * cell);
            g.setColor(Color.WHITE);
            g.fillRect((at[0] + 1) * cell, (at[1] + 1) * cell, 5 * cell, 5 * cell);
            g.setColor(Color.BLACK);
            g.fillRect((at[0] + 2) * cell, (at[1] + 2) * cell, 3 * cell, 3 * cell);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", out);
        return out.toByteArray();
    }
}
