/*
 * Part of the back end's stand-in (see StandInServer): the bills that the postpaid, broadband and
 * electricity screens fetch and pay through Android/Recharge (RechargePaths hands them over).
 * GETBILL answers the bill of an operator's account number from the data file's "Bills"; the
 * bill's details the form sends back are echoed for CONFIRM and recorded with the payment in the
 * recharge's Field1..Field7.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class BillPaths {
    /** A bill's keys in the data file and replies, with the form key that sends each one back. */
    static final String[][] DETAILS = {
            {"CustomerName", "customername"}, {"BillNumber", "billnumber"}, {"BillDate", "billdate"},
            {"BillPeriod", "billperiod"}, {"DueDate", "duedate"}, {"DueAmount", "dueamount"},
            {"ReferenceID", "referenceid"}, {"BillID", "billid"}};
    /** The form keys a payment records in Field1..Field7, the order the report details read them. */
    static final String[] RECORDED = {"billid", "customername", "billnumber", "billdate", "billperiod", "duedate", "dueamount"};

    private BillPaths() {
    }

    /** The bill of this operator's account number, or the refusal when the data file has none. */
    static JsonObject bill(StandInServer server, JsonObject operator, String number) {
        for (JsonElement e : server.list("Bills")) {
            JsonObject bill = e.getAsJsonObject();
            if (StandInServer.text(bill, "OperatorName").equals(StandInServer.text(operator, "Name"))
                    && StandInServer.text(bill, "Number").equals(number)) {
                JsonObject reply = StandInServer.success("GETBILL");
                for (String[] detail : DETAILS) {
                    reply.addProperty(detail[0], StandInServer.text(bill, detail[0]));
                }
                return reply;
            }
        }
        return StandInServer.refuse("No bill found for " + number, "GETBILL");
    }

    /** Adds the bill's details the form sends back (empty for a recharge) to a CONFIRM reply. */
    static void confirm(JsonObject reply, Map<String, String> form) {
        reply.addProperty("CustomerMobileNumber", StandInServer.value(form, "customermobilenumber"));
        reply.addProperty("LandlineNumber", StandInServer.value(form, "landlinenumber"));
        for (String[] detail : DETAILS) {
            reply.addProperty(detail[0], StandInServer.value(form, detail[1]));
        }
    }
}
