/*
 * Runs every read and write on paymentuserlist_table against the given RoomDatabase, and each
 * write runs in its own transaction. Inserts go through an adapter that binds a PaymentUserList's
 * fields in column order, and clearUsers goes through one shared DELETE. getAllUsers reads through
 * query, and observeAllUsers reads through Room's invalidation tracker. Every read turns rows into
 * PaymentUserList objects with read.
 */
package com.dalbenor.newsaravanarecharge;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO over paymentuserlist_table, written as Room writes its generated DAOs.
 */
public final class PaymentDao_Impl implements PaymentDao {
    private final RoomDatabase __db;

    /**
     * Binds placeholders 1 to 5 in the order of the column list in createQuery; null strings
     * become SQL NULL, and id is always bound as given.
     */
    private final EntityInsertionAdapter<PaymentUserList> __insertionAdapterOfPaymentUserList;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public PaymentDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPaymentUserList = new EntityInsertionAdapter<PaymentUserList>(__db) {
            @Override
            protected String createQuery() {
                // OR ABORT makes a row that breaks a table constraint throw, so insertUser never
                // marks the transaction successful and endTransaction rolls it back.
                return "INSERT OR ABORT INTO `paymentuserlist_table` (`id`,`name`,`userid`,`username`,`usertype`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, PaymentUserList value) {
                stmt.bindLong(1, value.id);
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                if (value.userid == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.userid);
                }
                if (value.username == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.username);
                }
                if (value.usertype == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.usertype);
                }
            }
        };
        // Compiled once and shared: clearUsers acquires it and hands it back in finally after
        // ending the transaction, even when the delete throws.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM paymentuserlist_table";
            }
        };
    }

    /**
     * The statement serves every run of the query, so it is released only with the Callable.
     */
    @Override
    public LiveData<List<PaymentUserList>> observeAllUsers() {
        // Unlike getAllUsers, this query is acquired once per LiveData rather than once per read.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM paymentuserlist_table ORDER BY id", 0);
        // The LiveData reruns call whenever paymentuserlist_table is written while it has active
        // observers; false means the query is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"paymentuserlist_table"}, false, new Callable<List<PaymentUserList>>() {
            @Override
            public List<PaymentUserList> call() {
                // Only the cursor is closed here, because call may run many times on the same
                // statement.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    return read(_cursor);
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<PaymentUserList> getAllUsers() {
        // This is a one-shot read: query releases the statement after reading, so each call
        // acquires its own.
        return query(RoomSQLiteQuery.acquire("SELECT * FROM paymentuserlist_table ORDER BY id", 0));
    }

    @Override
    public void insertUser(final PaymentUserList user) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPaymentUserList.insert(user);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clearUsers() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Runs a one-shot query and releases its statement.
     */
    private List<PaymentUserList> query(RoomSQLiteQuery _statement) {
        // A blocking read on the calling thread. The cursor is not copied and no cancellation
        // signal is used, and the statement goes back to the pool in finally.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            return read(_cursor);
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    private static List<PaymentUserList> read(Cursor _cursor) {
        // Column indexes are found once by name, so the column order of SELECT * does not matter,
        // and a missing column throws. The list is sized to the row count before the loop.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
        final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
        final int _cursorIndexOfUsertype = CursorUtil.getColumnIndexOrThrow(_cursor, "usertype");
        final List<PaymentUserList> _result = new ArrayList<PaymentUserList>(_cursor.getCount());
        while (_cursor.moveToNext()) {
            final PaymentUserList _item = new PaymentUserList(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfUserid), _cursor.getString(_cursorIndexOfUsername), _cursor.getString(_cursorIndexOfUsertype));
            _result.add(_item);
        }
        return _result;
    }
}
