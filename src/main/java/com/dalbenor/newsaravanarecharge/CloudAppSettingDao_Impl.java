/*
 * Persists ThemeConfig rows in one SQLite table through Room and reads them back as lists ordered
 * by id. Writes go through two holders that are built once in the constructor: an insertion
 * adapter whose SQL and positional binds are paired, and a shared DELETE statement. Each write
 * runs in its own transaction on the shared __db. Reads come in two forms that repeat the same
 * name-based column mapping. getAllLive wraps it in a Callable that the invalidation tracker
 * reruns when the table changes, and keeps one query statement alive across those runs. getAll
 * runs the mapping once on the calling thread and releases its statement at the end. A field
 * therefore travels from bind position n to column n and back to constructor argument n.
 */
package com.dalbenor.newsaravanarecharge;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * DAO over the single table cloudappsetting_table, which has 37 columns: an int id and 36 text
 * fields. Every statement, bind and read below names the columns by hand. Adding or renaming a
 * column therefore means editing, together, the column list in createQuery(), the bind positions in bind(),
 * both column-index blocks and both ThemeConfig constructor calls.
 */
public final class CloudAppSettingDao_Impl implements CloudAppSettingDao {
    /**
     * Every statement holder, transaction and cursor in this class is tied to this one database,
     * and getAllLive takes its invalidation tracker from it as well, so all four methods act on
     * the same store.
     */
    public final RoomDatabase __db;

    /**
     * Built for ThemeConfig rows. The SQL returned by its createQuery() and the positions bound in its bind()
     * must agree column for column.
     */
    public final EntityInsertionAdapter<ThemeConfig> __insertionAdapterOfItem;

    /**
     * Source of the DELETE statement. deleteAll obtains a statement from it on every call, before
     * the transaction begins.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Both statement holders are built once here around the same database object. No SQL runs
     * until insert or deleteAll is called.
     */
    public CloudAppSettingDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The adapter's insert(entity) binds the entity through bind() below and then runs the
        // statement from createQuery(). This class supplies only those two pieces, so keeping them
        // in agreement is the whole contract of the insert path.
        this.__insertionAdapterOfItem = new EntityInsertionAdapter<ThemeConfig>(__db) {
            // Each "`,`" piece closes one quoted name and opens the next, so "id" + "`,`" +
            // "appname" becomes `id`,`appname`. Dropping one separator piece would merge two names
            // into a single unknown column and make the statement fail to compile.
            @Override
            public String createQuery() {
                // The order of the column list fixes the parameter positions: the nth name is
                // filled by the nth ?, and SQL parameters count from 1. There are 37 names and 37
                // placeholders, so a new column needs a name, a ? and a bind in bind(). With INSERT
                // OR ABORT, a constraint violation such as a duplicate key makes this statement
                // fail and undoes its own change instead of replacing the existing row.
                return "INSERT OR ABORT INTO `" + "cloudappsetting_table" + "` (`" + "id" + "`,`" + "appname" + "`,`" + "themesname" + "`,`" + "applink" + "`,`" + "logourl" + "`,`" + "backgroundimageurl" + "`,`" + "backgroundcolor" + "`,`" + "dashboardpagebackgroundimageurl" + "`,`" + "dashboardpagebackgroundcolor" + "`,`" + "otherpagebackgroundimageurl" + "`,`" + "otherpagebackgroundcolor" + "`,`" + "titlebarbackgroundcolor" + "`,`" + "titlebartextcolor" + "`,`" + "statusbarbackgroundcolor" + "`,`" + "loginbuttonbackgroundcolor" + "`,`" + "loginbuttontextcolor" + "`,`" + "submitbuttonbackgroundcolor" + "`,`" + "submitbuttontextcolor" + "`,`" + "cancelbuttonbackgroundcolor" + "`,`" + "cancelbuttontextcolor" + "`,`" + "notificationtopic" + "`,`" + "whatsappnumber" + "`,`"+ "whatsappiconurl" + "`,`"+ "contacticonurl" + "`,`"+ "refreshiconurl" + "`,`"+ "upiiconurl" + "`,`"+ "notificationiconurl" + "`,`"+ "phonebookiconurl" + "`,`"+ "billiconurl" + "`,`"+ "planiconurl" + "`,`"+ "filtericonurl" + "`,`"+ "calendariconurl" + "`,`"+ "usersearchiconurl" + "`,`"+ "userinfobackgroundcolor" + "`,`"+ "userinfotextcolor" + "`,`"+ "notificationbackgroundcolor" + "`,`"+ "notificationtextcolor" + "`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Example: for a ThemeConfig with id 3, appName set and every other field null, this
            // binds 3 at position 1, the appName text at position 2 and SQL NULL at positions 3
            // through 37. Every placeholder is therefore filled on every call, whatever the object
            // holds.
            @Override
            public void bind(SupportSQLiteStatement stmt, ThemeConfig value) {
                // id is an int and is always bound, so it has no null branch. Every other field is
                // a String that is bound either as SQL NULL or as text, so a null field stays null
                // when read back by getAll.
                stmt.bindLong(1, value.id);
                if (value.appName ==null) {
                    // Position 2 is appname, the second name in the column list. Each following
                    // if/else moves one position along in the same order.
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.appName);
                }
                if (value.themesName ==null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.themesName);
                }
                if (value.appLink ==null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.appLink);
                }
                if (value.logoUrl ==null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.logoUrl);
                }
                if (value.backgroundImageUrl ==null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.backgroundImageUrl);
                }
                // Checkpoint: backgroundColor at position 7 is backgroundcolor, the seventh name
                // in createQuery(), and it is also the seventh argument of the ThemeConfig built
                // in both readers. Checking this number in all three places is the quickest way to
                // catch a shifted column.
                if (value.backgroundColor ==null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.backgroundColor);
                }
                if (value.dashboardPageBackgroundImageUrl ==null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.dashboardPageBackgroundImageUrl);
                }
                if (value.dashboardPageBackgroundColor ==null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.dashboardPageBackgroundColor);
                }
                // Positions 8 to 11 alternate an image URL with a colour for the dashboard and
                // other pages. Swapping two of these String lines would still compile but would
                // store each value in the other's column.
                if (value.otherPageBackgroundImageUrl ==null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.otherPageBackgroundImageUrl);
                }
                if (value.otherPageBackgroundColor ==null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.otherPageBackgroundColor);
                }
                if (value.titleBarBackgroundColor ==null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.titleBarBackgroundColor);
                }
                if (value.titleBarTextColor ==null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.titleBarTextColor);
                }
                if (value.statusBarBackgroundColor ==null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.statusBarBackgroundColor);
                }
                // Positions 15 to 20 are three button pairs: login, submit and cancel, each with
                // its background colour first and its text colour second, the same order as in the
                // column list.
                if (value.loginButtonBackgroundColor ==null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.loginButtonBackgroundColor);
                }
                if (value.loginButtonTextColor ==null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.loginButtonTextColor);
                }
                if (value.submitButtonBackgroundColor ==null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.submitButtonBackgroundColor);
                }
                if (value.submitButtonTextColor ==null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.submitButtonTextColor);
                }
                if (value.cancelButtonBackgroundColor ==null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.cancelButtonBackgroundColor);
                }
                if (value.cancelButtonTextColor ==null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.cancelButtonTextColor);
                }
                // Position 21 is notificationtopic, the last field before the WhatsApp and icon
                // run that fills positions 22 to 33.
                if (value.notificationTopic ==null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.notificationTopic);
                }
                // whatsappNumber is bound with bindString like every other text field, and both
                // readers fetch it with getString, so it stays a String in both directions rather
                // than being handled as a number.
                if (value.whatsappNumber ==null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.whatsappNumber);
                }
                if (value.whatsappIconUrl ==null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.whatsappIconUrl);
                }
                if (value.contactIconUrl ==null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.contactIconUrl);
                }
                if (value.refreshIconUrl ==null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.refreshIconUrl);
                }
                if (value.upiIconUrl ==null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.upiIconUrl);
                }
                // Position 27 is notificationiconurl, in the middle of the icon URL run. From
                // whatsappiconurl at 23 to usersearchiconurl at 33, every field in that run is an
                // icon URL.
                if (value.notificationIconUrl ==null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.notificationIconUrl);
                }
                if (value.phonebookIconUrl ==null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.phonebookIconUrl);
                }
                if (value.billIconUrl ==null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.billIconUrl);
                }
                if (value.planIconUrl ==null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindString(30, value.planIconUrl);
                }
                if (value.filterIconUrl ==null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.filterIconUrl);
                }
                if (value.calendarIconUrl ==null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.calendarIconUrl);
                }
                if (value.userSearchIconUrl ==null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.userSearchIconUrl);
                }
                // Positions 34 to 37 are the user-info and notification colour pairs, each with
                // its background first and its text colour second, and they close the row.
                if (value.userInfoBackgroundColor ==null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindString(34, value.userInfoBackgroundColor);
                }
                if (value.userInfoTextColor ==null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, value.userInfoTextColor);
                }
                if (value.notificationBackgroundColor ==null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.notificationBackgroundColor);
                }
                // Position 37 is the last placeholder. A field bound after this one also needs a
                // 38th ? and a new column name in createQuery().
                if (value.notificationTextColor ==null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, value.notificationTextColor);
                }
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        // This holder is built once, like the insert adapter. Its SQL is fixed and has no
        // placeholders, so nothing is bound before deleteAll executes it.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every row in the table is removed.
                final String _query = "DELETE FROM cloudappsetting_table";
                return _query;
            }
        };
    }

    /**
     * Writes one row. beginTransaction() runs before the try, so if it throws, endTransaction() is
     * never reached; once it returns, endTransaction() always runs. setTransactionSuccessful() runs
     * only after insert(theme) returns normally, so a failing insert is rolled back.
     */
    @Override
    public void insert(final ThemeConfig theme) {
        // Both run outside the try, so an exception from either propagates before the finally
        // block is reached.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // INSERT OR ABORT never updates an existing row. A second call with the same config
            // either adds another row or throws, depending on the table's constraints. Replacing
            // the stored settings therefore takes a deleteAll() call before insert().
            __insertionAdapterOfItem.insert(theme);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Each run of the Callable opens and closes its own cursor over the single _statement created
     * here. The statement must therefore not be released inside call(), or a later run would have
     * nothing to query with.
     */
    @Override
    public LiveData<List<ThemeConfig>> getAllLive() {
        // ORDER BY id makes the list order follow ascending id rather than storage order, in both
        // readers.
        final String _sql = "SELECT * FROM cloudappsetting_table ORDER BY id";
        // It takes zero arguments because the SQL has no ? placeholders. The statement acquired
        // here is captured by the Callable below and outlives this method call.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Naming cloudappsetting_table tells the tracker which table's changes should rerun
        // call(). Writes by insert and deleteAll to this table lead to a fresh list for active
        // observers. The false argument marks the query as not running inside a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"cloudappsetting_table"}, false, new Callable<List<ThemeConfig>>() {
            @Override
            public List<ThemeConfig> call() {
                // The cursor is closed in finally, so an exception while reading any column still
                // releases it.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indices are looked up by column name once per query, not per row. Because of
                    // this, the column order of SELECT * does not matter, but every name here must
                    // exactly match a name in the insert list.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appname");
                    final int _cursorIndexOfThemesName = CursorUtil.getColumnIndexOrThrow(_cursor, "themesname");
                    final int _cursorIndexOfAppLink = CursorUtil.getColumnIndexOrThrow(_cursor, "applink");
                    final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logourl");
                    final int _cursorIndexOfBackgroundImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundimageurl");
                    final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundcolor");
                    final int _cursorIndexOfDashboardpagebackgroundimageurl = CursorUtil.getColumnIndexOrThrow(_cursor, "dashboardpagebackgroundimageurl");
                    final int _cursorIndexOfdashboardpagebackgroundcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "dashboardpagebackgroundcolor");
                    final int _cursorIndexOfOtherpagebackgroundimageurl = CursorUtil.getColumnIndexOrThrow(_cursor, "otherpagebackgroundimageurl");
                    final int _cursorIndexOfOtherpagebackgroundcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "otherpagebackgroundcolor");
                    final int _cursorIndexOfTitlebarbackgroundcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "titlebarbackgroundcolor");
                    final int _cursorIndexOfTitlebartextcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "titlebartextcolor");
                    final int _cursorIndexOfStatusbarbackgroundcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "statusbarbackgroundcolor");
                    final int _cursorIndexOfLoginbuttonbackgroundcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "loginbuttonbackgroundcolor");
                    final int _cursorIndexOfLoginbuttontextcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "loginbuttontextcolor");
                    final int _cursorIndexOfSubmitbuttonbackgroundcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "submitbuttonbackgroundcolor");
                    final int _cursorIndexOfSubmitbuttontextcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "submitbuttontextcolor");
                    final int _cursorIndexOfCancelbuttonbackgroundcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "cancelbuttonbackgroundcolor");
                    final int _cursorIndexOfCancelbuttontextcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "cancelbuttontextcolor");
                    // notificationtopic and whatsappnumber are bind positions 21 and 22. These
                    // lookups follow the same order as createQuery(), so the column list, this
                    // list and the constructor call can be compared line by line.
                    final int _cursorIndexOfNotificationtopic = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationtopic");
                    final int _cursorIndexOfWhatsappnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "whatsappnumber");
                    final int _cursorIndexOfWhatsappiconurl = CursorUtil.getColumnIndexOrThrow(_cursor, "whatsappiconurl");
                    final int _cursorIndexOfcontacticonurl = CursorUtil.getColumnIndexOrThrow(_cursor, "contacticonurl");
                    final int _cursorIndexOfrefreshiconurl = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshiconurl");
                    final int _cursorIndexOfupiiconurl = CursorUtil.getColumnIndexOrThrow(_cursor, "upiiconurl");
                    final int _cursorIndexOfnotificationiconurl = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationiconurl");
                    final int _cursorIndexOfphonebookiconurl = CursorUtil.getColumnIndexOrThrow(_cursor, "phonebookiconurl");
                    final int _cursorIndexOfbilliconurl = CursorUtil.getColumnIndexOrThrow(_cursor, "billiconurl");
                    final int _cursorIndexOfplaniconurl = CursorUtil.getColumnIndexOrThrow(_cursor, "planiconurl");
                    final int _cursorIndexOffiltericonurl = CursorUtil.getColumnIndexOrThrow(_cursor, "filtericonurl");
                    final int _cursorIndexOfcalendariconurl = CursorUtil.getColumnIndexOrThrow(_cursor, "calendariconurl");
                    final int _cursorIndexOfusersearchiconurl = CursorUtil.getColumnIndexOrThrow(_cursor, "usersearchiconurl");
                    final int _cursorIndexOfuserinfobackgroundcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "userinfobackgroundcolor");
                    final int _cursorIndexOfuserinfotextcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "userinfotextcolor");
                    final int _cursorIndexOfnotificationbackgroundcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationbackgroundcolor");
                    // This is the last of the 37 lookups. getColumnIndexOrThrow throws if the
                    // result has no such column, so a name added here but missing from the table
                    // fails on the first query instead of quietly yielding null fields.
                    final int _cursorIndexOfnotificationtextcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationtextcolor");


                    // getCount() presizes the list. An empty table yields an empty list, never
                    // null.
                    final List<ThemeConfig> _result = new ArrayList<>(_cursor.getCount());
                    // moveToNext starts before the first row and returns false after the last one.
                    // Each row is visited once, and an empty cursor skips the loop.
                    while(_cursor.moveToNext()) {
                        // Declared final and assigned exactly once, after every column of the
                        // current row has been read into its own temporary.
                        final ThemeConfig _item;
                        final int _tmpId;
                        // id is read without an isNull check, unlike every other column.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpAppName;
                        // Each text column becomes Java null when the stored value is SQL NULL.
                        // Callers must null-check any ThemeConfig field before using it.
                        if (_cursor.isNull(_cursorIndexOfAppName)) {
                            _tmpAppName = null;
                        } else {
                            _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                        }
                        final String _tmpThemesName;
                        if (_cursor.isNull(_cursorIndexOfThemesName)) {
                            _tmpThemesName = null;
                        } else {
                            _tmpThemesName = _cursor.getString(_cursorIndexOfThemesName);
                        }
                        final String _tmpAppLink;
                        if (_cursor.isNull(_cursorIndexOfAppLink)) {
                            _tmpAppLink = null;
                        } else {
                            _tmpAppLink = _cursor.getString(_cursorIndexOfAppLink);
                        }
                        final String _tmpLogoUrl;
                        if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
                            _tmpLogoUrl = null;
                        } else {
                            _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                        }
                        final String _tmpBackgroundImageUrl;
                        if (_cursor.isNull(_cursorIndexOfBackgroundImageUrl)) {
                            _tmpBackgroundImageUrl = null;
                        } else {
                            _tmpBackgroundImageUrl = _cursor.getString(_cursorIndexOfBackgroundImageUrl);
                        }
                        final String _tmpBackgroundColor;
                        if (_cursor.isNull(_cursorIndexOfBackgroundColor)) {
                            _tmpBackgroundColor = null;
                        } else {
                            _tmpBackgroundColor = _cursor.getString(_cursorIndexOfBackgroundColor);
                        }

                        // Column 8 is also constructor argument 8. The page blocks that follow, 9
                        // to 11, must keep the same image-then-colour order that bind() uses.
                        final String _tmpDashboardpagebackgroundimageurl;
                        if (_cursor.isNull(_cursorIndexOfDashboardpagebackgroundimageurl)) {
                            _tmpDashboardpagebackgroundimageurl = null;
                        } else {
                            _tmpDashboardpagebackgroundimageurl = _cursor.getString(_cursorIndexOfDashboardpagebackgroundimageurl);
                        }
                        final String _tmpdashboardpagebackgroundcolor;
                        if (_cursor.isNull(_cursorIndexOfdashboardpagebackgroundcolor)) {
                            _tmpdashboardpagebackgroundcolor = null;
                        } else {
                            _tmpdashboardpagebackgroundcolor = _cursor.getString(_cursorIndexOfdashboardpagebackgroundcolor);
                        }
                        final String _tmpOtherpagebackgroundimageurl;
                        if (_cursor.isNull(_cursorIndexOfOtherpagebackgroundimageurl)) {
                            _tmpOtherpagebackgroundimageurl = null;
                        } else {
                            _tmpOtherpagebackgroundimageurl = _cursor.getString(_cursorIndexOfOtherpagebackgroundimageurl);
                        }

                        final String _tmpOtherpagebackgroundcolor;
                        if (_cursor.isNull(_cursorIndexOfOtherpagebackgroundcolor)) {
                            _tmpOtherpagebackgroundcolor = null;
                        } else {
                            _tmpOtherpagebackgroundcolor = _cursor.getString(_cursorIndexOfOtherpagebackgroundcolor);
                        }

                        // The blocks from here to cancelbuttontextcolor cover arguments 12 to 20,
                        // the title bar, status bar and button colours. Each local feeds exactly
                        // one constructor argument, so a new block also needs its own argument in
                        // the call below.
                        final String _tmpTitlebarbackgroundcolor;
                        if (_cursor.isNull(_cursorIndexOfTitlebarbackgroundcolor)) {
                            _tmpTitlebarbackgroundcolor = null;
                        } else {
                            _tmpTitlebarbackgroundcolor = _cursor.getString(_cursorIndexOfTitlebarbackgroundcolor);
                        }
                        final String _tmpTitlebartextcolor;
                        if (_cursor.isNull(_cursorIndexOfTitlebartextcolor)) {
                            _tmpTitlebartextcolor = null;
                        } else {
                            _tmpTitlebartextcolor = _cursor.getString(_cursorIndexOfTitlebartextcolor);
                        }

                        final String _tmpStatusbarbackgroundcolor;
                        if (_cursor.isNull(_cursorIndexOfStatusbarbackgroundcolor)) {
                            _tmpStatusbarbackgroundcolor = null;
                        } else {
                            _tmpStatusbarbackgroundcolor = _cursor.getString(_cursorIndexOfStatusbarbackgroundcolor);
                        }
                        final String _tmpLoginbuttonbackgroundcolor;
                        if (_cursor.isNull(_cursorIndexOfLoginbuttonbackgroundcolor)) {
                            _tmpLoginbuttonbackgroundcolor = null;
                        } else {
                            _tmpLoginbuttonbackgroundcolor = _cursor.getString(_cursorIndexOfLoginbuttonbackgroundcolor);
                        }
                        final String _tmpLoginbuttontextcolor;
                        if (_cursor.isNull(_cursorIndexOfLoginbuttontextcolor)) {
                            _tmpLoginbuttontextcolor = null;
                        } else {
                            _tmpLoginbuttontextcolor = _cursor.getString(_cursorIndexOfLoginbuttontextcolor);
                        }
                        final String _tmpSubmitbuttonbackgroundcolor;
                        if (_cursor.isNull(_cursorIndexOfSubmitbuttonbackgroundcolor)) {
                            _tmpSubmitbuttonbackgroundcolor = null;
                        } else {
                            _tmpSubmitbuttonbackgroundcolor = _cursor.getString(_cursorIndexOfSubmitbuttonbackgroundcolor);
                        }
                        final String _tmpSubmitbuttontextcolor;
                        if (_cursor.isNull(_cursorIndexOfSubmitbuttontextcolor)) {
                            _tmpSubmitbuttontextcolor = null;
                        } else {
                            _tmpSubmitbuttontextcolor = _cursor.getString(_cursorIndexOfSubmitbuttontextcolor);
                        }

                        final String _tmpCancelbuttonbackgroundcolor;
                        if (_cursor.isNull(_cursorIndexOfCancelbuttonbackgroundcolor)) {
                            _tmpCancelbuttonbackgroundcolor = null;
                        } else {
                            _tmpCancelbuttonbackgroundcolor = _cursor.getString(_cursorIndexOfCancelbuttonbackgroundcolor);
                        }
                        final String _tmpCancelbuttontextcolor;
                        if (_cursor.isNull(_cursorIndexOfCancelbuttontextcolor)) {
                            _tmpCancelbuttontextcolor = null;
                        } else {
                            _tmpCancelbuttontextcolor = _cursor.getString(_cursorIndexOfCancelbuttontextcolor);
                        }
                        // notificationtopic is argument 21, matching bind position 21.
                        final String _tmpNotificationtopic;
                        if (_cursor.isNull(_cursorIndexOfNotificationtopic)) {
                            _tmpNotificationtopic = null;
                        } else {
                            _tmpNotificationtopic = _cursor.getString(_cursorIndexOfNotificationtopic);
                        }

                        // whatsappnumber is read with getString, matching the bindString used on
                        // insert, so the field is a String from end to end.
                        final String _tmpWhatsappnumber;
                        if (_cursor.isNull(_cursorIndexOfWhatsappnumber)) {
                            _tmpWhatsappnumber = null;
                        } else {
                            _tmpWhatsappnumber = _cursor.getString(_cursorIndexOfWhatsappnumber);
                        }

                        // Start of the icon URL run. It covers arguments 23 to 33 and ends at
                        // usersearchiconurl.
                        final String _tmpWhatsappiconurl;
                        if (_cursor.isNull(_cursorIndexOfWhatsappiconurl)) {
                            _tmpWhatsappiconurl = null;
                        } else {
                            _tmpWhatsappiconurl = _cursor.getString(_cursorIndexOfWhatsappiconurl);
                        }
                        final String _tmpcontacticonurl;
                        if (_cursor.isNull(_cursorIndexOfcontacticonurl)) {
                            _tmpcontacticonurl = null;
                        } else {
                            _tmpcontacticonurl = _cursor.getString(_cursorIndexOfcontacticonurl);
                        }
                        final String _tmprefreshiconurl;
                        if (_cursor.isNull(_cursorIndexOfrefreshiconurl)) {
                            _tmprefreshiconurl = null;
                        } else {
                            _tmprefreshiconurl = _cursor.getString(_cursorIndexOfrefreshiconurl);
                        }
                        final String _tmpupiiconurl;
                        if (_cursor.isNull(_cursorIndexOfupiiconurl)) {
                            _tmpupiiconurl = null;
                        } else {
                            _tmpupiiconurl = _cursor.getString(_cursorIndexOfupiiconurl);
                        }
                        final String _tmpnotificationiconurl;
                        if (_cursor.isNull(_cursorIndexOfnotificationiconurl)) {
                            _tmpnotificationiconurl = null;
                        } else {
                            _tmpnotificationiconurl = _cursor.getString(_cursorIndexOfnotificationiconurl);
                        }
                        final String _tmpphonebookiconurl;
                        if (_cursor.isNull(_cursorIndexOfphonebookiconurl)) {
                            _tmpphonebookiconurl = null;
                        } else {
                            _tmpphonebookiconurl = _cursor.getString(_cursorIndexOfphonebookiconurl);
                        }
                        final String _tmpbilliconurl;
                        if (_cursor.isNull(_cursorIndexOfbilliconurl)) {
                            _tmpbilliconurl = null;
                        } else {
                            _tmpbilliconurl = _cursor.getString(_cursorIndexOfbilliconurl);
                        }
                        final String _tmpplaniconurl;
                        if (_cursor.isNull(_cursorIndexOfplaniconurl)) {
                            _tmpplaniconurl = null;
                        } else {
                            _tmpplaniconurl = _cursor.getString(_cursorIndexOfplaniconurl);
                        }
                        final String _tmpfiltericonurl;
                        if (_cursor.isNull(_cursorIndexOffiltericonurl)) {
                            _tmpfiltericonurl = null;
                        } else {
                            _tmpfiltericonurl = _cursor.getString(_cursorIndexOffiltericonurl);
                        }
                        final String _tmpcalendariconurl;
                        if (_cursor.isNull(_cursorIndexOfcalendariconurl)) {
                            _tmpcalendariconurl = null;
                        } else {
                            _tmpcalendariconurl = _cursor.getString(_cursorIndexOfcalendariconurl);
                        }
                        final String _tmpusersearchiconurl;
                        if (_cursor.isNull(_cursorIndexOfusersearchiconurl)) {
                            _tmpusersearchiconurl = null;
                        } else {
                            _tmpusersearchiconurl = _cursor.getString(_cursorIndexOfusersearchiconurl);
                        }
                        // The user-info and notification colour pairs are arguments 34 to 37 and
                        // close the row.
                        final String _tmpuserinfobackgroundcolor;
                        if (_cursor.isNull(_cursorIndexOfuserinfobackgroundcolor)) {
                            _tmpuserinfobackgroundcolor = null;
                        } else {
                            _tmpuserinfobackgroundcolor = _cursor.getString(_cursorIndexOfuserinfobackgroundcolor);
                        }
                        final String _tmpuserinfotextcolor;
                        if (_cursor.isNull(_cursorIndexOfuserinfotextcolor)) {
                            _tmpuserinfotextcolor = null;
                        } else {
                            _tmpuserinfotextcolor = _cursor.getString(_cursorIndexOfuserinfotextcolor);
                        }
                        final String _tmpnotificationbackgroundcolor;
                        if (_cursor.isNull(_cursorIndexOfnotificationbackgroundcolor)) {
                            _tmpnotificationbackgroundcolor = null;
                        } else {
                            _tmpnotificationbackgroundcolor = _cursor.getString(_cursorIndexOfnotificationbackgroundcolor);
                        }
                        // This is the 37th and final column. After this block, every argument for
                        // the constructor below has been read.
                        final String _tmpnotificationtextcolor;
                        if (_cursor.isNull(_cursorIndexOfnotificationtextcolor)) {
                            _tmpnotificationtextcolor = null;
                        } else {
                            _tmpnotificationtextcolor = _cursor.getString(_cursorIndexOfnotificationtextcolor);
                        }
                        // Arguments are positional, so their order must follow ThemeConfig's
                        // constructor parameters, which match the column list. Two swapped String
                        // arguments still compile and silently swap the stored values.
                        _item = new ThemeConfig(_tmpId,_tmpAppName,_tmpThemesName,_tmpAppLink,_tmpLogoUrl,_tmpBackgroundImageUrl,_tmpBackgroundColor,_tmpDashboardpagebackgroundimageurl,_tmpdashboardpagebackgroundcolor,_tmpOtherpagebackgroundimageurl,_tmpOtherpagebackgroundcolor,_tmpTitlebarbackgroundcolor,_tmpTitlebartextcolor,_tmpStatusbarbackgroundcolor,_tmpLoginbuttonbackgroundcolor,_tmpLoginbuttontextcolor,_tmpSubmitbuttonbackgroundcolor,_tmpSubmitbuttontextcolor,_tmpCancelbuttonbackgroundcolor,_tmpCancelbuttontextcolor,_tmpNotificationtopic,_tmpWhatsappnumber,_tmpWhatsappiconurl,_tmpcontacticonurl,_tmprefreshiconurl,_tmpupiiconurl,_tmpnotificationiconurl,_tmpphonebookiconurl,_tmpbilliconurl,_tmpplaniconurl,_tmpfiltericonurl,_tmpcalendariconurl,_tmpusersearchiconurl,_tmpuserinfobackgroundcolor,_tmpuserinfotextcolor,_tmpnotificationbackgroundcolor,_tmpnotificationtextcolor);

                        // Items are appended in cursor order, so list index 0 holds the lowest id.
                        _result.add(_item);
                    }
                    // The list is complete before the cursor closes. Each item holds Strings
                    // already read out of the cursor, so it stays usable after close.
                    return _result;
                } finally {
                    // This runs after _result is built, or after any exception thrown in the loop,
                    // so no rerun of call() leaves a cursor open. The shared _statement is not
                    // touched here, because later reruns still need it.
                    _cursor.close();
                }
            }

            // finalize runs only when the Callable is garbage-collected. _statement.release() is
            // therefore deferred until then, and every call() before that reuses the same
            // _statement.
            @Override
            public void finalize() {
                // Releasing hands the RoomSQLiteQuery back to Room's pool, where a later acquire()
                // may reuse it.
                _statement.release();
            }
        });
    }

    /**
     * Removes every row in one transaction, then hands the statement back.
     */
    @Override
    public void deleteAll() {
        // The check runs before the statement is acquired, so if it throws, the shared statement
        // is never taken.
        __db.assertNotSuspendingTransaction();
        // The statement is taken before the transaction opens and is handed back after the
        // transaction ends, so it is held for the whole unit of work.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed, but deleteAll is void, so
            // callers never see that count. On an empty table it removes 0 rows and the
            // transaction still commits.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // The shared statement is handed back whether or not the delete succeeded.
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Synchronous read of all rows in id order. Unlike getAllLive, this method uses its statement
     * for a single query and releases it with I() in the finally block.
     */
    @Override
    public List<ThemeConfig> getAll() {
        final String _sql = "SELECT * FROM cloudappsetting_table ORDER BY id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The check runs before the cursor is opened and outside the try. If it throws, there is no
        // cursor to close.
        __db.assertNotSuspendingTransaction();
        // The false and null arguments return the cursor without copying it and without a
        // cancellation signal, so the query runs on the calling thread until it completes or
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Same lookup-by-name rule as in getAllLive: these names must match the insert column
            // list exactly.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appname");
            final int _cursorIndexOfThemesName = CursorUtil.getColumnIndexOrThrow(_cursor, "themesname");
            final int _cursorIndexOfAppLink = CursorUtil.getColumnIndexOrThrow(_cursor, "applink");
            final int _cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "logourl");
            final int _cursorIndexOfBackgroundImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundimageurl");
            final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundcolor");
            final int _cursorIndexOfDashboardpagebackgroundimageurl = CursorUtil.getColumnIndexOrThrow(_cursor, "dashboardpagebackgroundimageurl");
            final int _cursorIndexOfdashboardpagebackgroundcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "dashboardpagebackgroundcolor");
            final int _cursorIndexOfOtherpagebackgroundimageurl = CursorUtil.getColumnIndexOrThrow(_cursor, "otherpagebackgroundimageurl");
            final int _cursorIndexOfOtherpagebackgroundcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "otherpagebackgroundcolor");
            final int _cursorIndexOfTitlebarbackgroundcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "titlebarbackgroundcolor");
            final int _cursorIndexOfTitlebartextcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "titlebartextcolor");
            final int _cursorIndexOfStatusbarbackgroundcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "statusbarbackgroundcolor");
            final int _cursorIndexOfLoginbuttonbackgroundcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "loginbuttonbackgroundcolor");
            final int _cursorIndexOfLoginbuttontextcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "loginbuttontextcolor");
            final int _cursorIndexOfSubmitbuttonbackgroundcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "submitbuttonbackgroundcolor");
            final int _cursorIndexOfSubmitbuttontextcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "submitbuttontextcolor");
            final int _cursorIndexOfCancelbuttonbackgroundcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "cancelbuttonbackgroundcolor");
            final int _cursorIndexOfCancelbuttontextcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "cancelbuttontextcolor");
            final int _cursorIndexOfNotificationtopic = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationtopic");
            // whatsappnumber is position 22. Each name in this list must be spelled exactly as in
            // getAllLive's lookups and in createQuery(), because the two readers share no helper.
            final int _cursorIndexOfWhatsappnumber = CursorUtil.getColumnIndexOrThrow(_cursor, "whatsappnumber");
            final int _cursorIndexOfWhatsappiconurl = CursorUtil.getColumnIndexOrThrow(_cursor, "whatsappiconurl");
            final int _cursorIndexOfcontacticonurl = CursorUtil.getColumnIndexOrThrow(_cursor, "contacticonurl");
            final int _cursorIndexOfrefreshiconurl = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshiconurl");
            final int _cursorIndexOfupiiconurl = CursorUtil.getColumnIndexOrThrow(_cursor, "upiiconurl");
            final int _cursorIndexOfnotificationiconurl = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationiconurl");
            final int _cursorIndexOfphonebookiconurl = CursorUtil.getColumnIndexOrThrow(_cursor, "phonebookiconurl");
            final int _cursorIndexOfbilliconurl = CursorUtil.getColumnIndexOrThrow(_cursor, "billiconurl");
            final int _cursorIndexOfplaniconurl = CursorUtil.getColumnIndexOrThrow(_cursor, "planiconurl");
            final int _cursorIndexOffiltericonurl = CursorUtil.getColumnIndexOrThrow(_cursor, "filtericonurl");
            final int _cursorIndexOfcalendariconurl = CursorUtil.getColumnIndexOrThrow(_cursor, "calendariconurl");
            final int _cursorIndexOfusersearchiconurl = CursorUtil.getColumnIndexOrThrow(_cursor, "usersearchiconurl");
            final int _cursorIndexOfuserinfobackgroundcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "userinfobackgroundcolor");
            final int _cursorIndexOfuserinfotextcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "userinfotextcolor");
            final int _cursorIndexOfnotificationbackgroundcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationbackgroundcolor");
            // This is the last lookup. A missing column throws here, before any row is read, and
            // the finally block still closes the cursor and releases the statement.
            final int _cursorIndexOfnotificationtextcolor = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationtextcolor");


            // Presized from getCount(). An empty table returns an empty list rather than null.
            final List<ThemeConfig> _result = new ArrayList<>(_cursor.getCount());
            // With three stored rows whose ids are 1, 4 and 9, the loop runs three times and fills
            // _result in the order 1, 4, 9.
            while(_cursor.moveToNext()) {
                final ThemeConfig _item;
                final int _tmpId;
                // As in getAllLive, id is read without a null check while every text column keeps
                // SQL NULL as null.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final String _tmpAppName;
                if (_cursor.isNull(_cursorIndexOfAppName)) {
                    _tmpAppName = null;
                } else {
                    _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
                }
                final String _tmpThemesName;
                if (_cursor.isNull(_cursorIndexOfThemesName)) {
                    _tmpThemesName = null;
                } else {
                    _tmpThemesName = _cursor.getString(_cursorIndexOfThemesName);
                }
                final String _tmpAppLink;
                if (_cursor.isNull(_cursorIndexOfAppLink)) {
                    _tmpAppLink = null;
                } else {
                    _tmpAppLink = _cursor.getString(_cursorIndexOfAppLink);
                }
                final String _tmpLogoUrl;
                if (_cursor.isNull(_cursorIndexOfLogoUrl)) {
                    _tmpLogoUrl = null;
                } else {
                    _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
                }
                final String _tmpBackgroundImageUrl;
                if (_cursor.isNull(_cursorIndexOfBackgroundImageUrl)) {
                    _tmpBackgroundImageUrl = null;
                } else {
                    _tmpBackgroundImageUrl = _cursor.getString(_cursorIndexOfBackgroundImageUrl);
                }
                final String _tmpBackgroundColor;
                if (_cursor.isNull(_cursorIndexOfBackgroundColor)) {
                    _tmpBackgroundColor = null;
                } else {
                    _tmpBackgroundColor = _cursor.getString(_cursorIndexOfBackgroundColor);
                }

                // dashboardpagebackgroundimageurl is argument 8. These reader blocks must stay
                // identical to getAllLive's, because a change made in only one reader makes the
                // two methods build different objects from the same row.
                final String _tmpDashboardpagebackgroundimageurl;
                if (_cursor.isNull(_cursorIndexOfDashboardpagebackgroundimageurl)) {
                    _tmpDashboardpagebackgroundimageurl = null;
                } else {
                    _tmpDashboardpagebackgroundimageurl = _cursor.getString(_cursorIndexOfDashboardpagebackgroundimageurl);
                }
                final String _tmpdashboardpagebackgroundcolor;
                if (_cursor.isNull(_cursorIndexOfdashboardpagebackgroundcolor)) {
                    _tmpdashboardpagebackgroundcolor = null;
                } else {
                    _tmpdashboardpagebackgroundcolor = _cursor.getString(_cursorIndexOfdashboardpagebackgroundcolor);
                }
                final String _tmpOtherpagebackgroundimageurl;
                if (_cursor.isNull(_cursorIndexOfOtherpagebackgroundimageurl)) {
                    _tmpOtherpagebackgroundimageurl = null;
                } else {
                    _tmpOtherpagebackgroundimageurl = _cursor.getString(_cursorIndexOfOtherpagebackgroundimageurl);
                }

                final String _tmpOtherpagebackgroundcolor;
                if (_cursor.isNull(_cursorIndexOfOtherpagebackgroundcolor)) {
                    _tmpOtherpagebackgroundcolor = null;
                } else {
                    _tmpOtherpagebackgroundcolor = _cursor.getString(_cursorIndexOfOtherpagebackgroundcolor);
                }

                final String _tmpTitlebarbackgroundcolor;
                if (_cursor.isNull(_cursorIndexOfTitlebarbackgroundcolor)) {
                    _tmpTitlebarbackgroundcolor = null;
                } else {
                    _tmpTitlebarbackgroundcolor = _cursor.getString(_cursorIndexOfTitlebarbackgroundcolor);
                }
                final String _tmpTitlebartextcolor;
                if (_cursor.isNull(_cursorIndexOfTitlebartextcolor)) {
                    _tmpTitlebartextcolor = null;
                } else {
                    _tmpTitlebartextcolor = _cursor.getString(_cursorIndexOfTitlebartextcolor);
                }

                // statusbarbackgroundcolor is argument 14 and sits between the title bar pair at
                // 12 to 13 and the button pairs at 15 to 20.
                final String _tmpStatusbarbackgroundcolor;
                if (_cursor.isNull(_cursorIndexOfStatusbarbackgroundcolor)) {
                    _tmpStatusbarbackgroundcolor = null;
                } else {
                    _tmpStatusbarbackgroundcolor = _cursor.getString(_cursorIndexOfStatusbarbackgroundcolor);
                }
                final String _tmpLoginbuttonbackgroundcolor;
                if (_cursor.isNull(_cursorIndexOfLoginbuttonbackgroundcolor)) {
                    _tmpLoginbuttonbackgroundcolor = null;
                } else {
                    _tmpLoginbuttonbackgroundcolor = _cursor.getString(_cursorIndexOfLoginbuttonbackgroundcolor);
                }
                final String _tmpLoginbuttontextcolor;
                if (_cursor.isNull(_cursorIndexOfLoginbuttontextcolor)) {
                    _tmpLoginbuttontextcolor = null;
                } else {
                    _tmpLoginbuttontextcolor = _cursor.getString(_cursorIndexOfLoginbuttontextcolor);
                }
                final String _tmpSubmitbuttonbackgroundcolor;
                if (_cursor.isNull(_cursorIndexOfSubmitbuttonbackgroundcolor)) {
                    _tmpSubmitbuttonbackgroundcolor = null;
                } else {
                    _tmpSubmitbuttonbackgroundcolor = _cursor.getString(_cursorIndexOfSubmitbuttonbackgroundcolor);
                }
                final String _tmpSubmitbuttontextcolor;
                if (_cursor.isNull(_cursorIndexOfSubmitbuttontextcolor)) {
                    _tmpSubmitbuttontextcolor = null;
                } else {
                    _tmpSubmitbuttontextcolor = _cursor.getString(_cursorIndexOfSubmitbuttontextcolor);
                }

                final String _tmpCancelbuttonbackgroundcolor;
                if (_cursor.isNull(_cursorIndexOfCancelbuttonbackgroundcolor)) {
                    _tmpCancelbuttonbackgroundcolor = null;
                } else {
                    _tmpCancelbuttonbackgroundcolor = _cursor.getString(_cursorIndexOfCancelbuttonbackgroundcolor);
                }
                final String _tmpCancelbuttontextcolor;
                if (_cursor.isNull(_cursorIndexOfCancelbuttontextcolor)) {
                    _tmpCancelbuttontextcolor = null;
                } else {
                    _tmpCancelbuttontextcolor = _cursor.getString(_cursorIndexOfCancelbuttontextcolor);
                }
                // notificationtopic is argument 21, the same position it has in bind().
                final String _tmpNotificationtopic;
                if (_cursor.isNull(_cursorIndexOfNotificationtopic)) {
                    _tmpNotificationtopic = null;
                } else {
                    _tmpNotificationtopic = _cursor.getString(_cursorIndexOfNotificationtopic);
                }

                final String _tmpWhatsappnumber;
                if (_cursor.isNull(_cursorIndexOfWhatsappnumber)) {
                    _tmpWhatsappnumber = null;
                } else {
                    _tmpWhatsappnumber = _cursor.getString(_cursorIndexOfWhatsappnumber);
                }

                // Start of the icon URL run, arguments 23 to 33, as in getAllLive.
                final String _tmpWhatsappiconurl;
                if (_cursor.isNull(_cursorIndexOfWhatsappiconurl)) {
                    _tmpWhatsappiconurl = null;
                } else {
                    _tmpWhatsappiconurl = _cursor.getString(_cursorIndexOfWhatsappiconurl);
                }
                final String _tmpcontacticonurl;
                if (_cursor.isNull(_cursorIndexOfcontacticonurl)) {
                    _tmpcontacticonurl = null;
                } else {
                    _tmpcontacticonurl = _cursor.getString(_cursorIndexOfcontacticonurl);
                }
                final String _tmprefreshiconurl;
                if (_cursor.isNull(_cursorIndexOfrefreshiconurl)) {
                    _tmprefreshiconurl = null;
                } else {
                    _tmprefreshiconurl = _cursor.getString(_cursorIndexOfrefreshiconurl);
                }
                final String _tmpupiiconurl;
                if (_cursor.isNull(_cursorIndexOfupiiconurl)) {
                    _tmpupiiconurl = null;
                } else {
                    _tmpupiiconurl = _cursor.getString(_cursorIndexOfupiiconurl);
                }
                final String _tmpnotificationiconurl;
                if (_cursor.isNull(_cursorIndexOfnotificationiconurl)) {
                    _tmpnotificationiconurl = null;
                } else {
                    _tmpnotificationiconurl = _cursor.getString(_cursorIndexOfnotificationiconurl);
                }
                final String _tmpphonebookiconurl;
                if (_cursor.isNull(_cursorIndexOfphonebookiconurl)) {
                    _tmpphonebookiconurl = null;
                } else {
                    _tmpphonebookiconurl = _cursor.getString(_cursorIndexOfphonebookiconurl);
                }
                final String _tmpbilliconurl;
                if (_cursor.isNull(_cursorIndexOfbilliconurl)) {
                    _tmpbilliconurl = null;
                } else {
                    _tmpbilliconurl = _cursor.getString(_cursorIndexOfbilliconurl);
                }
                final String _tmpplaniconurl;
                if (_cursor.isNull(_cursorIndexOfplaniconurl)) {
                    _tmpplaniconurl = null;
                } else {
                    _tmpplaniconurl = _cursor.getString(_cursorIndexOfplaniconurl);
                }
                final String _tmpfiltericonurl;
                if (_cursor.isNull(_cursorIndexOffiltericonurl)) {
                    _tmpfiltericonurl = null;
                } else {
                    _tmpfiltericonurl = _cursor.getString(_cursorIndexOffiltericonurl);
                }
                final String _tmpcalendariconurl;
                if (_cursor.isNull(_cursorIndexOfcalendariconurl)) {
                    _tmpcalendariconurl = null;
                } else {
                    _tmpcalendariconurl = _cursor.getString(_cursorIndexOfcalendariconurl);
                }
                final String _tmpusersearchiconurl;
                if (_cursor.isNull(_cursorIndexOfusersearchiconurl)) {
                    _tmpusersearchiconurl = null;
                } else {
                    _tmpusersearchiconurl = _cursor.getString(_cursorIndexOfusersearchiconurl);
                }
                // The user-info pair is arguments 34 and 35. The notification colour pair at 36
                // and 37 follows and ends the row.
                final String _tmpuserinfobackgroundcolor;
                if (_cursor.isNull(_cursorIndexOfuserinfobackgroundcolor)) {
                    _tmpuserinfobackgroundcolor = null;
                } else {
                    _tmpuserinfobackgroundcolor = _cursor.getString(_cursorIndexOfuserinfobackgroundcolor);
                }
                final String _tmpuserinfotextcolor;
                if (_cursor.isNull(_cursorIndexOfuserinfotextcolor)) {
                    _tmpuserinfotextcolor = null;
                } else {
                    _tmpuserinfotextcolor = _cursor.getString(_cursorIndexOfuserinfotextcolor);
                }
                final String _tmpnotificationbackgroundcolor;
                if (_cursor.isNull(_cursorIndexOfnotificationbackgroundcolor)) {
                    _tmpnotificationbackgroundcolor = null;
                } else {
                    _tmpnotificationbackgroundcolor = _cursor.getString(_cursorIndexOfnotificationbackgroundcolor);
                }
                // This is the 37th and final column. Together with the int id, it completes the
                // argument list for the constructor below.
                final String _tmpnotificationtextcolor;
                if (_cursor.isNull(_cursorIndexOfnotificationtextcolor)) {
                    _tmpnotificationtextcolor = null;
                } else {
                    _tmpnotificationtextcolor = _cursor.getString(_cursorIndexOfnotificationtextcolor);
                }
                // Positional arguments again: the order must follow the ThemeConfig constructor,
                // which mirrors the column list.
                _item = new ThemeConfig(_tmpId,_tmpAppName,_tmpThemesName,_tmpAppLink,_tmpLogoUrl,_tmpBackgroundImageUrl,_tmpBackgroundColor,_tmpDashboardpagebackgroundimageurl,_tmpdashboardpagebackgroundcolor,_tmpOtherpagebackgroundimageurl,_tmpOtherpagebackgroundcolor,_tmpTitlebarbackgroundcolor,_tmpTitlebartextcolor,_tmpStatusbarbackgroundcolor,_tmpLoginbuttonbackgroundcolor,_tmpLoginbuttontextcolor,_tmpSubmitbuttonbackgroundcolor,_tmpSubmitbuttontextcolor,_tmpCancelbuttonbackgroundcolor,_tmpCancelbuttontextcolor,_tmpNotificationtopic,_tmpWhatsappnumber,_tmpWhatsappiconurl,_tmpcontacticonurl,_tmprefreshiconurl,_tmpupiiconurl,_tmpnotificationiconurl,_tmpphonebookiconurl,_tmpbilliconurl,_tmpplaniconurl,_tmpfiltericonurl,_tmpcalendariconurl,_tmpusersearchiconurl,_tmpuserinfobackgroundcolor,_tmpuserinfotextcolor,_tmpnotificationbackgroundcolor,_tmpnotificationtextcolor);

                // The list keeps the ORDER BY id order, so with ids 1, 4 and 9 the entry for id 9
                // ends up at index 2.
                _result.add(_item);
            }
            // The return happens inside the try, so the finally block below runs before the caller
            // receives the list. After that, this method keeps no reference to the list.
            return _result;
        } finally {
            // The cursor is closed first, then the statement is released, the reverse of the order
            // they were opened.
            _cursor.close();
            // After release the _statement must not be used again, which is why getAll acquires a
            // fresh one on every call.
            _statement.release();
        }
    }

}
