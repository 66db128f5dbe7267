/*
 * Plain data holder with read-only getters: Gson sets the private fields directly by their exact
 * names, capitals included, so renaming a field breaks its match with the reply's key, and no
 * setter or constructor is needed.
 */
package com.dalbenor.newsaravanarecharge;

/**
 * One complaint of the server's CompliantsList (complaint report), filled by Gson under the reply's
 * keys: the recharge it is on, the user's message, its status (PENDING, OPEN or CLOSED) and the
 * reply. Amount is text, as the report shows it as it comes.
 */
public class CompliantReportItem {
    /**
     * ID is the only numeric field, so a missing ID key leaves it 0, while a missing text key
     * leaves that getter returning null.
     */
    private int ID;
    private String RDate, RTime, UserID, RechargeID, MobileNumber, Amount, OperatorName, Status, Message, ReplyMessage,
            RequestFrom, IP;

    public int getID() {
        return ID;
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

    public String getRechargeID() {
        return RechargeID;
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public String getAmount() {
        return Amount;
    }

    public String getOperatorName() {
        return OperatorName;
    }

    public String getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public String getReplyMessage() {
        return ReplyMessage;
    }

    public String getRequestFrom() {
        return RequestFrom;
    }

    public String getIP() {
        return IP;
    }
}
