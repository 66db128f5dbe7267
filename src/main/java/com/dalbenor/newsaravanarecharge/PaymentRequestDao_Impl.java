/*
 * Implements PaymentRequestDao over paymentrequestuserlist_table with fixed SQL on a RoomDatabase.
 * Insert and clear each run inside their own transaction, while the read goes through query and
 * read, which turn every cursor row into a PaymentRequestUser. The insertion adapter and the
 * delete statement are built once in the constructor and reused by every call.
 */
package com.dalbenor.newsaravanarecharge;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO over paymentrequestuserlist_table, written as Room writes its generated DAOs.
 */
public final class PaymentRequestDao_Impl implements PaymentRequestDao {
    private final RoomDatabase __db;

    /**
     * Compiles the insert once and reuses it, binding each user's values into its placeholders.
     */
    private final EntityInsertionAdapter<PaymentRequestUser> __insertionAdapterOfPaymentRequestUser;

    /**
     * One compiled delete, shared by calls: acquired before use and released afterwards.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public PaymentRequestDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPaymentRequestUser = new EntityInsertionAdapter<PaymentRequestUser>(__db) {
            @Override
            protected String createQuery() {
                // With OR ABORT, an id that already exists fails the insert with a constraint
                // error, and the enclosing transaction then rolls back.
                return "INSERT OR ABORT INTO `paymentrequestuserlist_table` (`id`,`name`,`userid`,`username`,`usertype`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, PaymentRequestUser value) {
                // The id is always bound as given, so 0 is stored as 0 and two users with the same
                // id collide.
                stmt.bindLong(1, value.id);
                // A null field is stored as SQL NULL and reads back as null.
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
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM paymentrequestuserlist_table";
            }
        };
    }

    @Override
    public void insert(final PaymentRequestUser user) {
        // Room's check that no coroutine-held transaction is open on this thread before a blocking
        // one starts.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfPaymentRequestUser.insert(user);
            // Without this mark, endTransaction rolls the insert back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Taken before the transaction and released in finally after it ends, so the shared
        // statement is returned even when the delete throws.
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

    @Override
    public List<PaymentRequestUser> getAll() {
        // The query has no arguments; ordering by id keeps the cached users in a stable order.
        return query(RoomSQLiteQuery.acquire("SELECT * FROM paymentrequestuserlist_table ORDER BY id", 0));
    }

    /**
     * Runs a one-shot query and releases its statement.
     */
    private List<PaymentRequestUser> query(RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        // The false flag reads the cursor in place without first copying it into memory.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            return read(_cursor);
        } finally {
            // Closing the cursor and releasing the query in finally frees both even if mapping a
            // row throws.
            _cursor.close();
            _statement.release();
        }
    }

    private static List<PaymentRequestUser> read(Cursor _cursor) {
        // Looks each column up by name once and throws if one is missing, so a schema change fails
        // loudly rather than reading the wrong column.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
        final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
        final int _cursorIndexOfUsertype = CursorUtil.getColumnIndexOrThrow(_cursor, "usertype");
        // Sized to the row count so the list does not grow while rows are added.
        final List<PaymentRequestUser> _result = new ArrayList<PaymentRequestUser>(_cursor.getCount());
        while (_cursor.moveToNext()) {
            // A NULL id column reads as 0 through getInt; NULL text columns come back as null.
            final PaymentRequestUser _item = new PaymentRequestUser(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfUserid), _cursor.getString(_cursorIndexOfUsername), _cursor.getString(_cursorIndexOfUsertype));
            _result.add(_item);
        }
        return _result;
    }
}
