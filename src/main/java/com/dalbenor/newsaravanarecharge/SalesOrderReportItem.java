/*
 * HOLDS ONE SALES ORDER REPORT ROW AS PLAIN VALUES. THE CONSTRUCTOR SETS EVERY FIELD ONCE AND EACH
 * GETTER RETURNS ONE FIELD UNCHANGED; WITH NO SETTERS, A ROW CANNOT BE CHANGED AFTER IT IS BUILT.
 */
package com.dalbenor.newsaravanarecharge;

public class SalesOrderReportItem {
    private int ID, Qty;
    private String UserID, ProductName, ProductImageURL, ProductCategory, ODate, OTime, DDate, DTime,  MobileNumber, CustomerName, Address, PinCode, Status, Remarks;
    private double Amount, TotalAmount;

    /**
     * CALLERS MUST PASS ARGUMENTS IN THIS EXACT ORDER, WHICH DIFFERS FROM THE FIELD DECLARATION
     * ORDER. ODATE, OTIME, DDATE AND DTIME ARE ADJACENT STRINGS, SO SWAPPING TWO OF THEM STILL
     * COMPILES.
     */
    public SalesOrderReportItem(int ID, String ODate, String OTime, String DDate, String DTime, String UserID, String ProductName, String ProductImageURL, String ProductCategory, double Amount, int Qty, double TotalAmount, String MobileNumber, String CustomerName, String Address, String PinCode, String Status, String Remarks){

        // ASSIGN ALL THE VALUES TO THE RESPECTIVE VARIABLES
        this.ID = ID;
        this.ODate = ODate;
        this.OTime = OTime;
        this.DDate = DDate;
        this.DTime = DTime;
        this.UserID = UserID;
        this.ProductName = ProductName;
        this.ProductImageURL = ProductImageURL;
        this.ProductCategory = ProductCategory;
        this.Amount = Amount;
        this.Qty = Qty;
        // TOTALAMOUNT IS STORED AS PASSED AND IS NOT WORKED OUT FROM AMOUNT AND QTY, SO AMOUNT
        // 10.0 WITH QTY 3 MAY SIT BESIDE ANY TOTAL.
        this.TotalAmount = TotalAmount;
        this.MobileNumber = MobileNumber;
        this.CustomerName = CustomerName;
        this.Address = Address;
        this.PinCode = PinCode;
        this.Status = Status;
        this.Remarks = Remarks;
    }

    public int getID() {
        return ID;
    }

    /**
     * DATES AND TIMES ARE KEPT AS STRINGS AND RETURNED UNPARSED, SO THEIR FORMAT IS WHATEVER THE
     * CALLER SUPPLIED.
     */
    public String getODate() { return this.ODate; }

    public String getOTime() {
        return OTime;
    }

    public String getDDate() { return this.DDate; }

    public String getDTime() {
        return DTime;
    }

    public String getUserID() {
        return UserID;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getProductImageURL() {
        return ProductImageURL;
    }

    public String getProductCategory() { return ProductCategory; }

    public double getAmount() {
        return Amount;
    }

    public int getQty() {
        return Qty;
    }

    public double getTotalAmount() {
        return TotalAmount;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public String getAddress() {
        return Address;
    }

    public String getPinCode() {
        return PinCode;
    }

    public String getStatus() {
        return Status;
    }

    public String getRemarks() {
        return Remarks;
    }
}
