package com.dalbenor.newsaravanarecharge;

import java.util.List;

// Gson type token for a list of notification report items.
class NotificationReportTypeToken extends v5.a_2<List<NotificationReportItem>> {
  /**
   * The listener is not kept; only the generic list type matters.
   */
  public NotificationReportTypeToken(NotificationReportActivity.ReportResponseListener listener) {
  }
}
