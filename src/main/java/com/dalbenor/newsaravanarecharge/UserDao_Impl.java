/*
 * Implements UserDao over Room. Inserts go through an EntityInsertionAdapter that binds each
 * UserDetails field in column order. Deletes reuse one shared compiled statement. Every read maps
 * cursor rows through read, so the one-shot and live queries build the same objects. Each write
 * runs in its own transaction. observeAll gives Room's invalidation tracker a Callable that reruns
 * the query whenever user_table changes.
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
 * DAO over user_table, which holds the signed-in user's session, written as Room writes its
 * generated DAOs. The id is given by the database.
 */
public final class UserDao_Impl implements UserDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<UserDetails> __insertionAdapterOfUserDetails;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public UserDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserDetails = new EntityInsertionAdapter<UserDetails>(__db) {
            @Override
            protected String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a new UserDetails, whose id is left
                // at 0, gets its id from the database. A non-zero id is stored as given, and OR
                // ABORT makes a clashing id fail the insert.
                return "INSERT OR ABORT INTO `user_table` (`id`,`userid`,`username`,`password`,`mpin`,`name`,`usertype`,`balance`,`dmrbalance`,`notification`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, UserDetails value) {
                // Index 1 is the id, and indexes 2 to 10 follow the column list above. Each string
                // binds NULL when its field is null, because bindString does not accept null.
                stmt.bindLong(1, value.id);
                if (value.userId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.userId);
                }
                if (value.userName == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.userName);
                }
                if (value.password == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.password);
                }
                if (value.mpin == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.mpin);
                }
                if (value.name == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.name);
                }
                if (value.userType == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.userType);
                }
                if (value.balance == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.balance);
                }
                if (value.dmrBalance == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.dmrBalance);
                }
                if (value.notification == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.notification);
                }
            }
        };
        // One compiled DELETE is shared across calls; acquire hands it out and release takes it
        // back.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM user_table";
            }
        };
    }

    @Override
    public UserDetails getCurrent() {
        // ORDER BY id with LIMIT 1 returns the row with the lowest id when several are stored. An
        // empty table gives an empty list, which becomes null.
        final List<UserDetails> _result = query(RoomSQLiteQuery.acquire("SELECT * FROM user_table ORDER BY id LIMIT 1", 0));
        return _result.isEmpty() ? null : _result.get(0);
    }

    /**
     * The statement serves every run of the query, so it is released only with the Callable.
     */
    @Override
    public LiveData<List<UserDetails>> observeAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_table ORDER BY id", 0);
        // The false flag means the query runs outside a transaction. The tracker reruns call in
        // the background each time user_table is written while the LiveData has an active
        // observer.
        return __db.getInvalidationTracker().createLiveData(new String[]{"user_table"}, false, new Callable<List<UserDetails>>() {
            @Override
            public List<UserDetails> call() {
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
    public void clear() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        // The delete either removes every row or none: endTransaction rolls back unless
        // setTransactionSuccessful was reached.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // The statement goes back to the shared slot only after the transaction ends, so the
            // next clear can acquire it.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void insert(final UserDetails entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If the insert throws, for example on a duplicate id under OR ABORT,
            // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
            __insertionAdapterOfUserDetails.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Runs a one-shot query and releases its statement.
     */
    private List<UserDetails> query(RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            return read(_cursor);
        } finally {
            _cursor.close();
            // Releasing returns the statement to Room's pool, so it must not be used after this
            // line.
            _statement.release();
        }
    }

    private static List<UserDetails> read(Cursor _cursor) {
        // Columns are looked up by name, so the column order of SELECT * does not matter; a
        // missing column throws IllegalArgumentException.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfUserid = CursorUtil.getColumnIndexOrThrow(_cursor, "userid");
        final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
        final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
        final int _cursorIndexOfMpin = CursorUtil.getColumnIndexOrThrow(_cursor, "mpin");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfUsertype = CursorUtil.getColumnIndexOrThrow(_cursor, "usertype");
        final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
        final int _cursorIndexOfDmrbalance = CursorUtil.getColumnIndexOrThrow(_cursor, "dmrbalance");
        final int _cursorIndexOfNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "notification");
        // The cursor's row count sizes the list up front.
        final List<UserDetails> _result = new ArrayList<UserDetails>(_cursor.getCount());
        while (_cursor.moveToNext()) {
            final UserDetails _item = new UserDetails(_cursor.getString(_cursorIndexOfUserid), _cursor.getString(_cursorIndexOfUsername), _cursor.getString(_cursorIndexOfPassword), _cursor.getString(_cursorIndexOfMpin), _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfUsertype), _cursor.getString(_cursorIndexOfBalance), _cursor.getString(_cursorIndexOfDmrbalance), _cursor.getString(_cursorIndexOfNotification));
            // id is not a constructor parameter, so it is set after the object is built.
            _item.id = _cursor.getInt(_cursorIndexOfId);
            _result.add(_item);
        }
        return _result;
    }
}
