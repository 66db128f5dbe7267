/*
 * Read-only holder with no setters: Gson fills the two fields by reflection, and a key missing
 * from the reply leaves its getter returning null.
 */
package com.dalbenor.newsaravanarecharge;

/**
 * One plan as Android/PlanList lists it ("PlanList"), read by Gson: the fields are named after the
 * reply's keys. The broadband screen's plan dialog shows the price and the description.
 */
public class MyPlanReportItem {
    private String Price;
    private String Description;

    public String getPrice() {
        return Price;
    }

    public String getDescription() {
        return Description;
    }
}
