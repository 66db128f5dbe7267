/*
 * Contract for the cached request users: add one, empty the table, read them all.
 */
package com.dalbenor.newsaravanarecharge;

import java.util.List;

/**
 * Access to the stored PaymentRequestUser rows.
 */
public interface PaymentRequestDao {
    void insert(PaymentRequestUser user);

    void deleteAll();

    List<PaymentRequestUser> getAll();
}
