/*
 * Holds one bank record as twelve strings, all set once through the constructor and read back
 * through getters. There are no setters or checks, so each value, including null, comes back
 * exactly as it was passed in.
 */
package com.dalbenor.newsaravanarecharge;

public class BankReportItem {
    /**
     * Every field is a String, including the yes/no style ones such as neft_enabled and is_down,
     * so callers must interpret and compare those values themselves.
     */
    private String bank_name;
    private String bank_short_name;
    private String bank_nbin;
    private String neft_enabled;
    private String rtgs_enabled;
    private String imps_enabled;
    private String aeps_enabled;
    private String ifsc_alias;
    private String branch_ifsc;
    private String credit_card_ifsc;
    private String bank_iin;
    private String is_down;

    /**
     * Parameter order must match field order; because all twelve are Strings, passing two
     * arguments in the wrong order still compiles and silently swaps the fields.
     */
    public BankReportItem(String bank_name, String bank_short_name, String bank_nbin, String neft_enabled, String rtgs_enabled, String imps_enabled, String aeps_enabled, String ifsc_alias, String branch_ifsc, String credit_card_ifsc, String bank_iin, String is_down) {
        this.bank_name = bank_name;
        this.bank_short_name = bank_short_name;
        this.bank_nbin = bank_nbin;
        this.neft_enabled = neft_enabled;
        this.rtgs_enabled = rtgs_enabled;
        this.imps_enabled = imps_enabled;
        this.aeps_enabled = aeps_enabled;
        this.ifsc_alias = ifsc_alias;
        this.branch_ifsc = branch_ifsc;
        this.credit_card_ifsc = credit_card_ifsc;
        this.bank_iin = bank_iin;
        this.is_down = is_down;
    }

    public String getAeps_enabled() {
        return aeps_enabled;
    }

    public String getBank_iin() {
        return bank_iin;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_nbin() {
        return bank_nbin;
    }

    public String getBank_short_name() {
        return bank_short_name;
    }

    public String getBranch_ifsc() {
        return branch_ifsc;
    }

    public String getCredit_card_ifsc() {
        return credit_card_ifsc;
    }

    public String getIfsc_alias() {
        return ifsc_alias;
    }

    public String getImps_enabled() {
        return imps_enabled;
    }

    public String getIs_down() {
        return is_down;
    }

    public String getNeft_enabled() {
        return neft_enabled;
    }

    public String getRtgs_enabled() {
        return rtgs_enabled;
    }
}
