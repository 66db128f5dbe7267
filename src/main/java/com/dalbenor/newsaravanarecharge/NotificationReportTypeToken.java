package com.dalbenor.newsaravanarecharge;

import com.google.gson.reflect.TypeToken;

import java.util.List;

// Gson type token for a list of notification report items.
class NotificationReportTypeToken extends TypeToken<List<NotificationReportItem>> {
  /**
   * The activity is not kept; only the generic list type matters.
   */
  public NotificationReportTypeToken(NotificationReportActivity activity) {
  }
}
