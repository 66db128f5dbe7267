/*
 * Holds one recharge record with no setters, so its values come only from Gson, which writes the
 * private fields by reflection. A key absent from the reply leaves the Java default: null for the
 * strings, 0 for the int and the doubles, false for the boolean. The getters return the fields
 * unchanged, with no parsing or rounding.
 */
package com.dalbenor.newsaravanarecharge;

/**
 * One recharge as Android/RechargeList and Android/Recharge list it ("RechargesList"), read by Gson:
 * the fields are named after the reply's keys. The report rows and detail dialogs of every
 * recharge and bill screen read it.
 */
public class RechargeReportItem {
    /**
     * An absent ID reads as 0, which the details dialog would show as "0" and prefill into a
     * complaint.
     */
    private int ID;
    /**
     * Dates and times stay as the reply's text; nothing here parses or checks them.
     */
    private String SDate;
    private String STime;
    private String RDate;
    private String RTime;
    private String UserID;
    private String OperatorName;
    private String OperatorImageURL;
    private String CircleName;
    private String RechargeType;
    private String MobileNumber;
    private String CustomerMobileNumber;
    private String Status;
    private String OperatorTransactionID;
    private String Field1;
    private String Field2;
    private String Field3;
    private String Field4;
    private String Field5;
    private String Field6;
    private String Field7;
    private String RequestFrom;
    private String IP;
    /**
     * Money values are doubles; the dialog prints them with String.valueOf, so 99.5 shows as
     * "99.5" and 100 as "100.0".
     */
    private double Amount;
    private double UserBalance;
    /**
     * Being primitive, these never come back null, so the dialog's String.valueOf always prints a
     * number, 0.0 when the key is missing.
     */
    private double DP;
    private double DA;
    private double EDA;
    private double TDA;
    private double ExtraAmount;
    private double TotalAmount;
    private double DebitedAmount;
    /**
     * Gson matches the key IsDMR to this field; isDMR() is the getter the dialog reads.
     */
    private boolean IsDMR;

    public int getID() {
        return ID;
    }

    public String getSDate() {
        return SDate;
    }

    public String getSTime() {
        return STime;
    }

    public String getRDate() {
        return RDate;
    }

    public String getRTime() {
        return RTime;
    }

    public String getUserID() {
        return UserID;
    }

    public String getOperatorName() {
        return OperatorName;
    }

    public String getOperatorImageURL() {
        return OperatorImageURL;
    }

    public String getCircleName() {
        return CircleName;
    }

    public String getRechargeType() {
        return RechargeType;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public String getCustomerMobileNumber() {
        return CustomerMobileNumber;
    }

    public String getStatus() {
        return Status;
    }

    public String getOperatorTransactionID() {
        return OperatorTransactionID;
    }

    public String getField1() {
        return Field1;
    }

    public String getField2() {
        return Field2;
    }

    public String getField3() {
        return Field3;
    }

    public String getField4() {
        return Field4;
    }

    public String getField5() {
        return Field5;
    }

    public String getField6() {
        return Field6;
    }

    public String getField7() {
        return Field7;
    }

    public String getRequestFrom() {
        return RequestFrom;
    }

    public String getIP() {
        return IP;
    }

    public double getAmount() {
        return Amount;
    }

    public double getUserBalance() {
        return UserBalance;
    }

    public double getDP() {
        return DP;
    }

    public double getDA() {
        return DA;
    }

    public double getEDA() {
        return EDA;
    }

    public double getTDA() {
        return TDA;
    }

    public double getExtraAmount() {
        return ExtraAmount;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public double getDebitedAmount() {
        return DebitedAmount;
    }

    public boolean isDMR() {
        return IsDMR;
    }
}
