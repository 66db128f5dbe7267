/*
 * Read-only holder that Gson fills through field reflection. A missing string key leaves its
 * getter returning null, and a missing ID leaves the int default of 0.
 */
package com.dalbenor.newsaravanarecharge;

/**
 * One notification of the server's NotificationsList (notification report), filled by Gson under
 * the reply's keys: when it was written, its kind and its text.
 */
public class NotificationReportItem {
    private int ID;
    private String NDate, NTime, MessageType, Message;

    public int getID() {
        return ID;
    }

    public String getNDate() {
        return NDate;
    }

    public String getNTime() {
        return NTime;
    }

    public String getMessageType() {
        return MessageType;
    }

    public String getMessage() {
        return Message;
    }
}
