/*
 * Holds one beneficiary record as eleven strings, set only through the constructor and exposed
 * through getters with no setters or validation. The stored values, null included, are returned
 * unchanged.
 */
package com.dalbenor.newsaravanarecharge;

public class BeneficiaryReportItem {
    /**
     * id, status, the last_success fields and imps are all kept as raw strings, so no parsing or
     * date handling happens here.
     */
    private String id;
    private String name;
    private String mobile;
    private String account;
    private String bank;
    private String status;
    private String last_success_date;
    private String last_success_name;
    private String last_success_impst;
    private String ifsc;
    private String imps;

    /**
     * All parameters share the String type, so an argument in the wrong position compiles and
     * lands in the wrong field without any error.
     */
    public BeneficiaryReportItem(String id, String name, String mobile, String account, String bank, String status, String last_success_date, String last_success_name, String last_success_impst, String ifsc, String imps) {
        this.id = id;
        this.name = name;
        this.mobile = mobile;
        this.account = account;
        this.bank = bank;
        this.status = status;
        this.last_success_date = last_success_date;
        this.last_success_name = last_success_name;
        this.last_success_impst = last_success_impst;
        this.ifsc = ifsc;
        this.imps = imps;
    }

    public String getAccount() {
        return account;
    }

    public String getBank() {
        return bank;
    }

    public String getId() {
        return id;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getImps() {
        return imps;
    }

    public String getLast_success_date() {
        return last_success_date;
    }

    public String getLast_success_impst() {
        return last_success_impst;
    }

    public String getLast_success_name() {
        return last_success_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }
}
