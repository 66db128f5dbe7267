package com.dalbenor.newsaravanarecharge;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The subclass fixes List<TransactionReportItem> as the generic superclass argument.
 */
class TransactionReportTypeToken extends TypeToken<List<TransactionReportItem>> {

    public TransactionReportTypeToken() {
    }
}
