/*
 * Implements the gallery DAO over a Room database. Inserts bind an ImageGalleryItem into a
 * compiled INSERT, deleteAll reuses one shared DELETE, and getAll runs a one-shot SELECT ordered
 * by id. observeAll gives the same SELECT to Room's invalidation tracker, so its LiveData queries
 * again after writes to the table. Both reads go through read(), which maps columns by name back
 * into ImageGalleryItem. Writes run inside a transaction, and the blocking methods belong off the
 * main thread, as the repository's AsyncTasks keep them.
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
 * DAO over imagegallerylist_table, written as Room writes its generated DAOs.
 */
public final class ImageGalleryDao_Impl implements ImageGalleryDao {
    private final RoomDatabase __db;

    /**
     * Compiles the INSERT once per DAO and binds each item into it.
     */
    private final EntityInsertionAdapter<ImageGalleryItem> __insertionAdapterOfImageGalleryItem;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ImageGalleryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfImageGalleryItem = new EntityInsertionAdapter<ImageGalleryItem>(__db) {
            @Override
            protected String createQuery() {
                // OR ABORT makes a second row with an existing id fail with a constraint error.
                // insert then throws before setTransactionSuccessful, so the transaction rolls
                // back.
                return "INSERT OR ABORT INTO `imagegallerylist_table` (`id`,`name`,`description`,`imageurl`,`action`,`target`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, ImageGalleryItem value) {
                // Placeholders are numbered from 1 in column order, so position 4 is imageurl.
                // Changing the column list means renumbering every bind.
                stmt.bindLong(1, value.id);
                // SQLite's bindString rejects null, so each nullable string is bound as SQL NULL
                // instead.
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                if (value.description == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.description);
                }
                if (value.imageUrl == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.imageUrl);
                }
                if (value.action == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.action);
                }
                if (value.target == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.target);
                }
            }
        };
        // A SharedSQLiteStatement compiles its SQL once and hands out the same statement between
        // acquire and release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM imagegallerylist_table";
            }
        };
    }

    @Override
    public void insert(final ImageGalleryItem image) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfImageGalleryItem.insert(image);
            // This is reached only when the insert returned. endTransaction then commits;
            // otherwise it rolls back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The statement serves every run of the query, so it is released only with the Callable.
     */
    @Override
    public LiveData<List<ImageGalleryItem>> observeAll() {
        // The zero means the SQL has no bind arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM imagegallerylist_table ORDER BY id", 0);
        // While the LiveData has observers, the tracker runs the Callable again after each change
        // to imagegallerylist_table. The false means the query runs outside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"imagegallerylist_table"}, false, new Callable<List<ImageGalleryItem>>() {
            @Override
            public List<ImageGalleryItem> call() {
                // false skips copying the cursor, and null means there is no cancellation signal.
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
    public List<ImageGalleryItem> getAll() {
        // Each call acquires a new statement, and query releases it.
        return query(RoomSQLiteQuery.acquire("SELECT * FROM imagegallerylist_table ORDER BY id", 0));
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in finally after it ends,
        // so it returns to its pool even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // On an empty table this deletes zero rows without error, and the returned row count
            // is discarded.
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
    private List<ImageGalleryItem> query(RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            return read(_cursor);
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    private static List<ImageGalleryItem> read(Cursor _cursor) {
        // Indices are resolved once by name before the loop. A missing column throws
        // IllegalArgumentException instead of reading the wrong one.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
        final int _cursorIndexOfImageurl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageurl");
        final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
        final int _cursorIndexOfTarget = CursorUtil.getColumnIndexOrThrow(_cursor, "target");
        // getCount only sizes the list, so an empty table yields an empty list, never null.
        final List<ImageGalleryItem> _result = new ArrayList<ImageGalleryItem>(_cursor.getCount());
        while (_cursor.moveToNext()) {
            // getString returns null for NULL columns, so nulls written by bind come back as
            // nulls. For rows stored under ids 3, 1 and 2, ORDER BY id returns them as 1, 2 and 3.
            final ImageGalleryItem _item = new ImageGalleryItem(_cursor.getInt(_cursorIndexOfId), _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfDescription), _cursor.getString(_cursorIndexOfImageurl), _cursor.getString(_cursorIndexOfAction), _cursor.getString(_cursorIndexOfTarget));
            _result.add(_item);
        }
        return _result;
    }
}
