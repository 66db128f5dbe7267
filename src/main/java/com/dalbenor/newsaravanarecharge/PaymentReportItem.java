/*
 * Plain holder for one payment row. Gson sets the private fields by reflection from keys that
 * match their names exactly, so a renamed field stays at its default. A key missing from the reply
 * leaves its value null, 0 or false. The class has only getters, so an instance is read-only once
 * parsed.
 */
package com.dalbenor.newsaravanarecharge;

/**
 * One payment of the server's PaymentsList (EMS pay, payment and payment report screens), filled by
 * Gson under the reply's keys. DMR tells the balance moved (DMR or main), Status whether the payment
 * was received.
 */
public class PaymentReportItem {
    private int ID;
    /**
     * Each of these stays null when the reply omits its key, so callers that format or compare
     * them must allow for null.
     */
    private String PDate, PTime, FUserID, TUserID, TransactionDetails, PaymentType, Reason, Remarks;
    private boolean DMR, Status;
    /**
     * All four are kept exactly as sent; nothing here derives TotalAmount from Amount, DP or DA.
     */
    private double Amount, DP, DA, TotalAmount;

    public int getID() {
        return ID;
    }

    public String getPDate() {
        return PDate;
    }

    public String getPTime() {
        return PTime;
    }

    public String getFUserID() {
        return FUserID;
    }

    public String getTUserID() {
        return TUserID;
    }

    public String getTransactionDetails() {
        return TransactionDetails;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public boolean isDMR() {
        return DMR;
    }

    public boolean isStatus() {
        return Status;
    }

    public double getAmount() {
        return Amount;
    }

    public double getDP() {
        return DP;
    }

    public double getDA() {
        return DA;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public String getReason() {
        return Reason;
    }

    public String getRemarks() {
        return Remarks;
    }
}
