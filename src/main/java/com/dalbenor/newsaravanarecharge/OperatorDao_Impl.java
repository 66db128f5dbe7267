/*
 * Runs every read and write on operator_table against the given RoomDatabase, and each write runs
 * in its own transaction. Inserts go through an adapter that binds an OperatorItem's fields in
 * column order, and deletes go through one shared statement. Each of the three reads builds a
 * pooled query, binds its argument and hands it to query. query opens a cursor, lets read turn
 * each row into an OperatorItem, then closes the cursor and releases the statement.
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
 * DAO over operator_table, written as Room writes its generated DAOs.
 */
public final class OperatorDao_Impl implements OperatorDao {
    private final RoomDatabase __db;

    /**
     * Binds the values in the order of the column list in createQuery, with placeholder n taking
     * column n, so a new column needs a matching index in both places.
     */
    private final EntityInsertionAdapter<OperatorItem> __insertionAdapterOfOperatorItem;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public OperatorDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfOperatorItem = new EntityInsertionAdapter<OperatorItem>(__db) {
            @Override
            protected String createQuery() {
                // OR ABORT makes an insert that breaks a table constraint throw, instead of
                // replacing or skipping the row.
                return "INSERT OR ABORT INTO `operator_table` (`id`,`name`,`operatortype`,`rechargetype`,`rctype`,`imageurl`,`inputsetup`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, OperatorItem value) {
                stmt.bindLong(1, value.id);
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                if (value.operatorType == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.operatorType);
                }
                if (value.rechargeType == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.rechargeType);
                }
                // rcType is stored as 1 or 0, and read turns any non-zero value back into true.
                stmt.bindLong(5, value.rcType ? 1 : 0);
                if (value.imageUrl == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.imageUrl);
                }
                if (value.inputSetup == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.inputSetup);
                }
            }
        };
        // One compiled DELETE is reused across calls: deleteAll acquires it and gives it back in
        // its finally block.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM operator_table";
            }
        };
    }

    @Override
    public void insert(final OperatorItem operator) {
        __db.assertNotSuspendingTransaction();
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls back,
        // so the table stays as it was.
        __db.beginTransaction();
        try {
            __insertionAdapterOfOperatorItem.insert(operator);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released after it ends,
        // inside finally, so it returns to the pool even when the delete throws.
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
    public List<OperatorItem> getAll() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM operator_table ORDER BY id", 0));
    }

    @Override
    public List<OperatorItem> getByType(final String operatorType) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM operator_table WHERE operatortype = ? ORDER BY id", 1);
        // A null type binds NULL, and operatortype = NULL is never true in SQL, so the result is
        // an empty list rather than the untyped rows.
        if (operatorType == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, operatorType);
        }
        return query(_statement);
    }

    @Override
    public OperatorItem getByName(final String name) {
        // ORDER BY id with LIMIT 1 picks the lowest id when several rows share a name; when no row
        // matches, null is returned below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM operator_table WHERE name = ? ORDER BY id LIMIT 1", 1);
        if (name == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, name);
        }
        final List<OperatorItem> _result = query(_statement);
        return _result.isEmpty() ? null : _result.get(0);
    }

    /**
     * Runs a one-shot query and releases its statement.
     */
    private List<OperatorItem> query(RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        // The cursor is not copied and no cancellation signal is used. The statement is released
        // in finally, so each acquired query must pass through here exactly once.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            return read(_cursor);
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    private static List<OperatorItem> read(Cursor _cursor) {
        // Column indexes are looked up once by name, and a missing column throws; the list is
        // sized to the row count before the loop.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfOperatortype = CursorUtil.getColumnIndexOrThrow(_cursor, "operatortype");
        final int _cursorIndexOfRechargetype = CursorUtil.getColumnIndexOrThrow(_cursor, "rechargetype");
        final int _cursorIndexOfRctype = CursorUtil.getColumnIndexOrThrow(_cursor, "rctype");
        final int _cursorIndexOfImageurl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageurl");
        final int _cursorIndexOfInputsetup = CursorUtil.getColumnIndexOrThrow(_cursor, "inputsetup");
        final List<OperatorItem> _result = new ArrayList<OperatorItem>(_cursor.getCount());
        while (_cursor.moveToNext()) {
            final OperatorItem _item = new OperatorItem(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfOperatortype), _cursor.getString(_cursorIndexOfRechargetype), _cursor.getInt(_cursorIndexOfRctype) != 0, _cursor.getString(_cursorIndexOfImageurl), _cursor.getString(_cursorIndexOfInputsetup));
            _result.add(_item);
        }
        return _result;
    }
}
