/*
 * Gson fills these fields by their exact names, so the capitalised spelling must match the reply's
 * keys, and a missing key leaves the field null.
 */
package com.dalbenor.newsaravanarecharge;

/**
 * One entry of the server's UserSettingsList (a setting's name and the user's value for it),
 * filled by Gson under the reply's keys.
 */
public class UserSettingItem {
    private String Name, Value;

    public String getName() {
        return Name;
    }

    public String getValue() {
        return Value;
    }
}
