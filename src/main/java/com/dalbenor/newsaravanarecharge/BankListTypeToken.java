package com.dalbenor.newsaravanarecharge;

import com.google.gson.reflect.TypeToken;

import java.util.List;

// Gson type token for the bank names of a payment request's FBankList.
class BankListTypeToken extends TypeToken<List<String>> {
  /**
   * The listener is not kept; only the generic list type matters.
   */
  public BankListTypeToken(PaymentRequestResponseListener listener) {
  }
}
