/*
 * Part of the back end's stand-in (see StandInServer): the broadband paths that only the broadband
 * screen uses. Android/PlanList answers an operator's plans (the data file's "BroadbandPlans"),
 * which the screen asks for instead of a bill for EMSBROADBAND; Android/BroadBandCustomerBillInfo
 * answers an EMSBROADBAND customer and the bill due (the data file's "BroadbandCustomers"), in the
 * lower-case shape the screen reads for that operator. Bills of other broadband operators are
 * BillPaths'.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.Map;

final class BroadbandPaths {
    /** A customer's keys in the data file, with the reply's key for each one. */
    static final String[][] CUSTOMER = {
            {"FirstName", "f_name"}, {"LastName", "l_name"}, {"Mobile", "mobile"},
            {"TotalPrice", "total_price"}, {"PostCode", "post_code"}};

    private BroadbandPaths() {
    }

    static void register(StandInServer server) {
        server.route("Android/PlanList", form -> planList(server, form));
        server.route("Android/BroadBandCustomerBillInfo", form -> customerBillInfo(server, form));
    }

    /** The plans of the operator chosen: PlanList of {Price, Description}. */
    static JsonObject planList(StandInServer server, Map<String, String> form) {
        if (server.signedIn(form) == null) return StandInServer.refuse("Invalid Username or Password", "PLANLIST");
        String operatorName = StandInServer.value(form, "operatorname");
        JsonObject plans = RechargePaths.find(server, "BroadbandPlans", "OperatorName", operatorName);
        if (plans == null) return StandInServer.refuse("No plans for " + operatorName, "PLANLIST");
        JsonObject reply = StandInServer.success("PLANLIST");
        reply.add("PlanList", plans.get("Plans"));
        return reply;
    }

    /**
     * The customer with this ID (sent as mobilenumber) at this operator: {success, message,
     * results: {f_name, l_name, mobile, total_price, post_code}}; success is false for an unknown
     * customer or a bad login.
     */
    static JsonObject customerBillInfo(StandInServer server, Map<String, String> form) {
        if (server.signedIn(form) == null) return answer(false, "Invalid Username or Password");
        JsonObject customer = RechargePaths.find(server, "BroadbandCustomers", "CustomerID", StandInServer.value(form, "mobilenumber"));
        if (customer == null || !StandInServer.text(customer, "OperatorName").equals(StandInServer.value(form, "operatorname"))) {
            return answer(false, "Customer not found");
        }
        JsonObject reply = answer(true, "Customer found");
        JsonObject results = new JsonObject();
        for (String[] key : CUSTOMER) {
            results.addProperty(key[1], StandInServer.text(customer, key[0]));
        }
        reply.add("results", results);
        return reply;
    }

    private static JsonObject answer(boolean success, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty("message", message);
        return reply;
    }
}
