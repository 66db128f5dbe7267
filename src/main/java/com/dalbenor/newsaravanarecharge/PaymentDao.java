/*
 * Implemented by PaymentDao_Impl; both reads list the rows by ascending id, one as LiveData and
 * one as a plain List.
 */
package com.dalbenor.newsaravanarecharge;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface PaymentDao {

    /**
     * LiveData form for observers; getAllUsers returns a plain List instead.
     */
    LiveData<List<PaymentUserList>> observeAllUsers();

    List<PaymentUserList> getAllUsers();

    void insertUser(PaymentUserList user);

    void clearUsers();


}
