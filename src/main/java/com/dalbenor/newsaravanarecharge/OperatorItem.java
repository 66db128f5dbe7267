/*
 * Plain row holder: OperatorDao_Impl's adapter writes each field to its column, storing rcType as
 * 1 or 0, and read builds one of these per cursor row through this constructor.
 */
package com.dalbenor.newsaravanarecharge;

/**
 * One row of operator_table: an operator the user may recharge or pay, with its type, the default
 * recharge type, whether the recharge type is shown, its image and its input setup (JSON).
 */
public class OperatorItem {
    /**
     * Bound as given on every insert, so the caller chooses the id.
     */
    public int id;
    public String name;
    public String operatorType;
    public String rechargeType;
    public boolean rcType;
    public String imageUrl;
    public String inputSetup;

    public OperatorItem(int id, String name, String operatorType, String rechargeType, boolean rcType, String imageUrl, String inputSetup) {
        this.id = id;
        this.name = name;
        this.operatorType = operatorType;
        this.rechargeType = rechargeType;
        this.rcType = rcType;
        this.imageUrl = imageUrl;
        this.inputSetup = inputSetup;
    }
}
