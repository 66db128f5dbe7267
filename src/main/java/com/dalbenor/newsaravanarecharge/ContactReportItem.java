/*
 * Gson sets the three private fields by their exact names, so renaming one breaks the match, and a
 * key missing from the reply leaves its getter returning null.
 */
package com.dalbenor.newsaravanarecharge;

/**
 * One contact entry of the server's ContactDetailsList, filled by Gson under the reply's keys.
 */
public class ContactReportItem {
    private String Title, Body, ImageURL;

    public String getTitle() {
        return Title;
    }

    public String getBody() {
        return Body;
    }

    public String getImageURL() {
        return ImageURL;
    }
}
