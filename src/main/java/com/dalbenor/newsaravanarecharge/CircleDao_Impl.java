/*
 * Stores and reads rows of circle_table, each an integer id and a nullable name, through a Room
 * database object. The constructor builds an insert adapter and a shared DELETE statement once.
 * insert and deleteAll each wrap their single write in a transaction on __db. observeAll and
 * getAll run the same id-ordered SELECT and both hand the cursor to read(), which turns each row
 * into a CachedEntry. observeAll keeps its query statement for as long as the returned LiveData's
 * Callable lives, while getAll passes a fresh statement to query(), which releases it after one
 * pass.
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
 * DAO over circle_table, whose rows are CachedEntry (id and circle name), written as Room writes its
 * generated DAOs.
 */
public final class CircleDao_Impl implements CachedEntryDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<CachedEntry> __insertionAdapterOfCachedEntry;

    /**
     * deleteAll borrows this statement with acquire() and returns it with release() on every call,
     * so the compiled DELETE is reused across calls instead of being prepared each time.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public CircleDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCachedEntry = new EntityInsertionAdapter<CachedEntry>(__db) {
            @Override
            protected String createQuery() {
                // Positions 1 and 2 follow the column list, id and then name. With OR ABORT, a
                // constraint conflict makes the insert throw and undo its own change instead of
                // overwriting the stored row.
                return "INSERT OR ABORT INTO `circle_table` (`id`,`name`) VALUES (?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, CachedEntry value) {
                stmt.bindLong(1, value.rowId);
                // A null text is written as SQL NULL rather than as an empty string.
                if (value.text == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.text);
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM circle_table";
            }
        };
    }

    /**
     * The statement serves every run of the query, so it is released only with the Callable.
     */
    @Override
    public LiveData<List<CachedEntry>> observeAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM circle_table ORDER BY id", 0);
        // Listing circle_table tells the tracker to rerun call() after writes to that table, such
        // as those from insert and deleteAll. The false argument marks the query as not running
        // inside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"circle_table"}, false, new Callable<List<CachedEntry>>() {
            @Override
            public List<CachedEntry> call() {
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
    public void insert(final CachedEntry item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCachedEntry.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<CachedEntry> getAll() {
        // A new statement is acquired on every call because query() releases it once the read
        // ends, so two getAll calls use two separate statements.
        return query(RoomSQLiteQuery.acquire("SELECT * FROM circle_table ORDER BY id", 0));
    }

    @Override
    public void deleteAll() {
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
    private List<CachedEntry> query(RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            return read(_cursor);
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    private static List<CachedEntry> read(Cursor _cursor) {
        // The columns are looked up by name once per cursor, so the column order of SELECT * does
        // not matter, and a missing column throws before any row is read.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final List<CachedEntry> _result = new ArrayList<CachedEntry>(_cursor.getCount());
        while (_cursor.moveToNext()) {
            final CachedEntry _item = new CachedEntry(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfName));
            _result.add(_item);
        }
        return _result;
    }
}
