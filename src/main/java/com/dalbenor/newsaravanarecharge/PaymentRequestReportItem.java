/*
 * Plain holder for one balance request. Gson fills the private fields by reflection from keys that
 * match their names exactly, and leaves absent keys null, 0 or false. The class has only getters,
 * so adapters only read what was parsed.
 */
package com.dalbenor.newsaravanarecharge;

/**
 * One request for balance of the server's PaymentRequestsList (add balance, payment request and
 * payment-request report screens), filled by Gson under the reply's keys. DMR tells the balance
 * asked for (DMR or main).
 */
public class PaymentRequestReportItem {
    private int ID;
    /**
     * Status and Remarks are text as the server sends them; the adapter shows them unchanged, and
     * a missing key leaves null.
     */
    private String PDate, PTime, FUserID, TUserID, FBankDetails, TBankDetails, ModesOfPayment, ReferenceNumber, Status, Remarks;
    private boolean DMR;
    /**
     * A double, so a whole amount prints with ".0" when shown with toString.
     */
    private double Amount;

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

    public boolean isDMR() {
        return DMR;
    }

    public String getFBankDetails() {
        return FBankDetails;
    }

    public double getAmount() {
        return Amount;
    }

    public String getTBankDetails() {
        return TBankDetails;
    }

    public String getModesOfPayment() {
        return ModesOfPayment;
    }

    public String getReferenceNumber() {
        return ReferenceNumber;
    }

    public String getStatus() {
        return Status;
    }

    public String getRemarks() {
        return Remarks;
    }
}
