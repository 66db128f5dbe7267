/*
 * Gson data holder for one ledger row. Every field but IsDMR is public, and IsDMR is read through
 * isDMR.
 */
package com.dalbenor.newsaravanarecharge;

/**
 * One entry of the user's ledger as Android/TransactionList lists it ("TransactionsList"), read by
 * Gson: the fields are named after the reply's keys. Debit or Credit is the sum that moved, OBalance
 * and CBalance the balance (DMR or main) before and after it.
 */
public class TransactionReportItem {
    public int ID;
    public String TDate;
    public String TTime;
    public String UserID;
    public String ReferenceID;
    public String TransactionDetails;
    public double OBalance;
    public double Debit;
    public double Credit;
    public double CBalance;
    /**
     * Gson fills this field by reflection even though it is private, so it still gets the reply's
     * value.
     */
    private boolean IsDMR;

    public boolean isDMR() {
        return IsDMR;
    }
}
