/*
 * Serves RegionDao from one RoomDatabase. The constructor prepares an insert adapter and a
 * reusable delete statement, and the writes wrap them in a transaction. Every read goes through
 * the same SELECT path, with read turning cursor rows into RegionItem objects. One-shot reads
 * release their statement in query, while getAllLive keeps its statement for the life of the
 * LiveData, which reruns the query whenever the InvalidationTracker reports a change to
 * region_table. Room refuses queries on the main thread unless the database was built to allow
 * them, so callers of the blocking methods run them in the background.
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
 * DAO over region_table, written as Room writes its generated DAOs.
 */
public final class RegionDao_Impl implements RegionDao {
    private final RoomDatabase __db;

    /**
     * Builds and binds the INSERT for one RegionItem; Room reuses its compiled statement between
     * inserts.
     */
    private final EntityInsertionAdapter<RegionItem> __insertionAdapterOfRegionItem;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public RegionDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRegionItem = new EntityInsertionAdapter<RegionItem>(__db) {
            @Override
            protected String createQuery() {
                // OR ABORT: if the row breaks a constraint such as a repeated key, the statement
                // fails and insert throws, with nothing written.
                return "INSERT OR ABORT INTO `region_table` (`id`,`name`,`code`,`zones`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, RegionItem value) {
                // Indexes are 1-based and follow the column list: 1 id, 2 name, 3 code, 4 zones.
                // The id is always bound, so the caller's value is stored as given.
                stmt.bindLong(1, value.id);
                // bindString does not take null, so a null field is stored as SQL NULL instead.
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                if (value.code == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.code);
                }
                if (value.zones == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.zones);
                }
            }
        };
        // One compiled DELETE shared by all deleteAll calls; acquire hands it out and release
        // takes it back.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM region_table";
            }
        };
    }

    @Override
    public void insert(final RegionItem region) {
        __db.assertNotSuspendingTransaction();
        // The insert commits only when setTransactionSuccessful is reached; an exception skips it,
        // and endTransaction then rolls back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfRegionItem.insert(region);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally after it ends, so the shared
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
    public RegionItem findByName(final String regionName) {
        // With duplicate names, ORDER BY id LIMIT 1 returns the row with the lowest id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM region_table WHERE name = ? ORDER BY id LIMIT 1", 1);
        // A null name binds NULL, and name = NULL is never true in SQL, so findByName(null)
        // returns null.
        if (regionName == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, regionName);
        }
        final List<RegionItem> _result = query(_statement);
        return _result.isEmpty() ? null : _result.get(0);
    }

    /**
     * The statement serves every run of the query, so it is released only with the Callable.
     */
    @Override
    public LiveData<List<RegionItem>> getAllLive() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM region_table ORDER BY id", 0);
        // false means the query does not run inside a transaction; listing region_table makes
        // inserts and deleteAll through this DAO rerun the Callable and post a new list.
        return __db.getInvalidationTracker().createLiveData(new String[]{"region_table"}, false, new Callable<List<RegionItem>>() {
            @Override
            public List<RegionItem> call() {
                // No cancellation signal is passed; the cursor is closed in finally whether or not
                // mapping succeeds.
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
    public List<RegionItem> getAll() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM region_table ORDER BY id", 0));
    }

    /**
     * Runs a one-shot query and releases its statement.
     */
    private List<RegionItem> query(RoomSQLiteQuery _statement) {
        // The cursor is closed before the statement is released, and both happen even if read
        // throws.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            return read(_cursor);
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    private static List<RegionItem> read(Cursor _cursor) {
        // Columns are looked up by name, so SELECT * works whatever the table's column order; a
        // missing column throws IllegalArgumentException.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
        final int _cursorIndexOfZones = CursorUtil.getColumnIndexOrThrow(_cursor, "zones");
        // getCount sizes the list up front; an empty table gives an empty list, never null.
        final List<RegionItem> _result = new ArrayList<RegionItem>(_cursor.getCount());
        while (_cursor.moveToNext()) {
            final RegionItem _item = new RegionItem(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfCode), _cursor.getString(_cursorIndexOfZones));
            _result.add(_item);
        }
        return _result;
    }
}
