/*
 * Implements the menu DAO over a Room database in the same pattern as the gallery DAO. It uses a
 * compiled INSERT OR ABORT for single items and one shared DELETE reused by deleteAll. getAll runs
 * a SELECT ordered by id once, and observeAll hands the same SELECT to the invalidation tracker.
 * Both reads map rows through read(), so a column change needs the insert SQL, bind and read kept
 * in step.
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
 * DAO over menulist_table, written as Room writes its generated DAOs.
 */
public final class MenuListDao_Impl implements MenuListDao {
    private final RoomDatabase __db;

    /**
     * Binds a MenuListItem's id, name, title and imageUrl into the four placeholders, in that
     * order.
     */
    private final EntityInsertionAdapter<MenuListItem> __insertionAdapterOfMenuItem2;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public MenuListDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMenuItem2 = new EntityInsertionAdapter<MenuListItem>(__db) {
            @Override
            protected String createQuery() {
                // A row whose id already exists makes the insert throw, and the surrounding
                // transaction then rolls back.
                return "INSERT OR ABORT INTO `menulist_table` (`id`,`name`,`title`,`imageurl`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, MenuListItem value) {
                stmt.bindLong(1, value.id);
                // Null strings become SQL NULL because bindString does not accept null.
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                if (value.title == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.title);
                }
                if (value.imageUrl == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.imageUrl);
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM menulist_table";
            }
        };
    }

    @Override
    public List<MenuListItem> getAll() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM menulist_table ORDER BY id", 0));
    }

    /**
     * The statement serves every run of the query, so it is released only with the Callable.
     */
    @Override
    public LiveData<List<MenuListItem>> observeAll() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM menulist_table ORDER BY id", 0);
        // While observed, the LiveData runs the Callable again after writes to menulist_table.
        // Each run opens and closes its own cursor but shares the one statement.
        return __db.getInvalidationTracker().createLiveData(new String[]{"menulist_table"}, false, new Callable<List<MenuListItem>>() {
            @Override
            public List<MenuListItem> call() {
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
    public void insert(final MenuListItem item) {
        // Room throws here when called from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfMenuItem2.insert(item);
            // Success is marked only after insert returns, so endTransaction commits then, or
            // rolls back if insert threw.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is released in finally after endTransaction, so it returns to the
        // pool even if the delete fails.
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
    private List<MenuListItem> query(RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            return read(_cursor);
        } finally {
            _cursor.close();
            // The one-shot statement goes back to Room's pool only after the cursor is closed.
            _statement.release();
        }
    }

    private static List<MenuListItem> read(Cursor _cursor) {
        // Column indices are looked up by name once, and a missing column throws rather than being
        // misread.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
        final int _cursorIndexOfImageurl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageurl");
        final List<MenuListItem> _result = new ArrayList<MenuListItem>(_cursor.getCount());
        while (_cursor.moveToNext()) {
            // Rows arrive sorted by id, so rows stored with ids 5, 2 and 9 read back as 2, 5 and
            // 9. getString gives null for any NULL column.
            final MenuListItem _item = new MenuListItem(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfTitle), _cursor.getString(_cursorIndexOfImageurl));
            _result.add(_item);
        }
        return _result;
    }
}
