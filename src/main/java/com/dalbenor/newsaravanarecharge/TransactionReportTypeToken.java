package com.dalbenor.newsaravanarecharge;

import java.util.List;

/**
 * The subclass fixes List<TransactionReportItem> as the generic superclass argument. The
 * constructor argument is unused.
 */
class TransactionReportTypeToken extends v5.a_2<List<TransactionReportItem>> {

    public TransactionReportTypeToken(TransactionReportFetcher transactionReportFetcher1) {
    }
}
