/*
 * Implements the Room database CloudDatabase over nine SQLite tables. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates the tables on a new database, checks the tables on disk
 * against expected column lists in onValidateSchema, drops them for a destructive migration, and
 * on open hands the connection to Room's invalidation tracker. The TABLES array is shared by
 * dropAllTables, clearAllTables and createInvalidationTracker, so those three always act on the
 * same nine names. Each of the nine DAO getters builds its implementation once, passing this
 * database, and caches it in a volatile field guarded by a lock on this object.
 */
package com.dalbenor.newsaravanarecharge;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room.databaseBuilder locates this class by appending _Impl to the CloudDatabase class name, so
 * the two names must stay paired.
 */
public final class CloudDatabase_Impl extends CloudDatabase {
  // The nine tables of createAllTables(), the ones tracked for changes, dropped and cleared.
  private static final String[] TABLES = {"user_table","operator_table","circle_table","region_table","cloudappsetting_table","paymentuserlist_table","paymentrequestuserlist_table","menulist_table","imagegallerylist_table"};

  /**
   * Each DAO field starts null and is set once by its getter below, inside synchronized(this);
   * volatile lets a thread reading it outside the lock see a fully built instance.
   */
  public volatile PaymentDao _paymentDao;

  public volatile RegionDao _regionDao;

  public volatile UserDao _userDao;

  /**
   * Declared as CachedEntryDao, but getCircleDao fills it with a CircleDao_Impl.
   */
  public volatile CachedEntryDao _circleDao;

  public volatile MenuListDao _menuListDao;

  public volatile OperatorDao _operatorDao;

  public volatile PaymentRequestDao _paymentRequestDao;

  public volatile ImageGalleryDao _imageGalleryDao;

  public volatile CloudAppSettingDao _cloudAppSettingDao;

  // Builds the open helper that creates and validates the schema (version 9).
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 9 is set here. Any change to the CREATE TABLE statements below must also be
    // made to the expected columns in onValidateSchema(), or validation will fail against a freshly created
    // database.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(9) {
      // Creates all tables and records the schema identity hash.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // user_table is the only table whose id is AUTOINCREMENT, so SQLite assigns its ids and
        // does not reuse the id of a deleted row; every other table declares id INTEGER NOT NULL
        // with no AUTOINCREMENT.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userid` TEXT, `username` TEXT, `password` TEXT, `mpin` TEXT, `name` TEXT, `usertype` TEXT, `balance` TEXT, `dmrbalance` TEXT, `notification` TEXT)");
        // rctype is the only NOT NULL column besides the ids. Its expected entry in onValidateSchema() is marked
        // to match.
        db.execSQL("CREATE TABLE IF NOT EXISTS `operator_table` (`id` INTEGER NOT NULL, `name` TEXT, `operatortype` TEXT, `rechargetype` TEXT, `rctype` INTEGER NOT NULL, `imageurl` TEXT, `inputsetup` TEXT, PRIMARY KEY(`id`))");
        // IF NOT EXISTS on every statement lets this method run again after dropAllTables without
        // failing on a table that is still present.
        db.execSQL("CREATE TABLE IF NOT EXISTS `circle_table` (`id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `region_table` (`id` INTEGER NOT NULL, `name` TEXT, `code` TEXT, `zones` TEXT, PRIMARY KEY(`id`))");
        // The widest table: one INTEGER key and 36 nullable TEXT columns, all of which are listed
        // again in onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cloudappsetting_table` (`id` INTEGER NOT NULL, `appname` TEXT, `themesname` TEXT, `applink` TEXT, `logourl` TEXT, `backgroundimageurl` TEXT, `backgroundcolor` TEXT, `dashboardpagebackgroundimageurl` TEXT, `dashboardpagebackgroundcolor` TEXT, `otherpagebackgroundimageurl` TEXT, `otherpagebackgroundcolor` TEXT, `titlebarbackgroundcolor` TEXT, `titlebartextcolor` TEXT, `statusbarbackgroundcolor` TEXT, `loginbuttonbackgroundcolor` TEXT, `loginbuttontextcolor` TEXT, `submitbuttonbackgroundcolor` TEXT, `submitbuttontextcolor` TEXT, `cancelbuttonbackgroundcolor` TEXT, `cancelbuttontextcolor` TEXT, `notificationtopic` TEXT, `whatsappnumber` TEXT, `whatsappiconurl` TEXT, `contacticonurl` TEXT, `refreshiconurl` TEXT, `upiiconurl` TEXT, `notificationiconurl` TEXT, `phonebookiconurl` TEXT, `billiconurl` TEXT, `planiconurl` TEXT, `filtericonurl` TEXT, `calendariconurl` TEXT, `usersearchiconurl` TEXT, `userinfobackgroundcolor` TEXT, `userinfotextcolor` TEXT, `notificationbackgroundcolor` TEXT, `notificationtextcolor` TEXT, PRIMARY KEY(`id`))");
        // paymentuserlist_table and paymentrequestuserlist_table share the same five columns but
        // are separate tables, each created, validated, tracked and cleared on its own.
        db.execSQL("CREATE TABLE IF NOT EXISTS `paymentuserlist_table` (`id` INTEGER NOT NULL, `name` TEXT, `userid` TEXT, `username` TEXT, `usertype` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `paymentrequestuserlist_table` (`id` INTEGER NOT NULL, `name` TEXT, `userid` TEXT, `username` TEXT, `usertype` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `menulist_table` (`id` INTEGER NOT NULL, `name` TEXT, `title` TEXT, `imageurl` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `imagegallerylist_table` (`id` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `imageurl` TEXT, `action` TEXT, `target` TEXT, PRIMARY KEY(`id`))");
        // room_master_table is left out of the validation in onValidateSchema() and of the tracked tables in createInvalidationTracker().
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row that is overwritten each time this
        // runs; the hash written must equal the first hash passed to RoomOpenHelper at the end of
        // createOpenHelper, or Room will treat the stored schema as different on the next open.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '77acc80cf93cd286b28a28cd7254e464')");
      }

      // Compares each table on disk with the expected schema.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The initial capacity matches the column count, 10. Each key must equal the column name
        // inside its entry, and the entries must mirror the CREATE TABLE statement for user_table
        // in createAllTables().
        final HashMap<String, TableInfo.Column> _columnsUserTable = new HashMap<String, TableInfo.Column>(10);
        // Column arguments in order: name, declared type, NOT NULL, position in the primary key (1
        // for id, 0 for columns outside the key), default value (none here), and a last flag that
        // is 1 for every column in this method.
        _columnsUserTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUserTable.put("userid", new TableInfo.Column("userid", "TEXT", false, 0, null, 1));
        _columnsUserTable.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, 1));
        _columnsUserTable.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, 1));
        _columnsUserTable.put("mpin", new TableInfo.Column("mpin", "TEXT", false, 0, null, 1));
        _columnsUserTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsUserTable.put("usertype", new TableInfo.Column("usertype", "TEXT", false, 0, null, 1));
        _columnsUserTable.put("balance", new TableInfo.Column("balance", "TEXT", false, 0, null, 1));
        _columnsUserTable.put("dmrbalance", new TableInfo.Column("dmrbalance", "TEXT", false, 0, null, 1));
        _columnsUserTable.put("notification", new TableInfo.Column("notification", "TEXT", false, 0, null, 1));
        // Empty sets mean the expected table has no foreign keys or indices, so a foreign key or
        // index found on disk makes the comparison below fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserTable = new TableInfo("user_table", _columnsUserTable, _foreignKeysUserTable, _indicesUserTable);
        final TableInfo _existingUserTable = TableInfo.read(db, "user_table");
        if (! _infoUserTable.equals(_existingUserTable)) {
          // Validation stops at the first mismatch, so only one table is reported even if several
          // differ; RoomOpenHelper turns a false result into an exception carrying this message,
          // with the expected and found layouts side by side.
          return new RoomOpenHelper.ValidationResult(false, "user_table(com.dalbenor.newsaravanarecharge.User).\n"
                  + " Expected:\n" + _infoUserTable + "\n"
                  + " Found:\n" + _existingUserTable);
        }
        // Seven entries for operator_table; id still gets primary key position 1 although the
        // CREATE statement declares the key as a separate PRIMARY KEY(`id`) clause, because both
        // forms read back the same.
        final HashMap<String, TableInfo.Column> _columnsOperatorTable = new HashMap<String, TableInfo.Column>(7);
        _columnsOperatorTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsOperatorTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsOperatorTable.put("operatortype", new TableInfo.Column("operatortype", "TEXT", false, 0, null, 1));
        _columnsOperatorTable.put("rechargetype", new TableInfo.Column("rechargetype", "TEXT", false, 0, null, 1));
        // Example: if NOT NULL were removed from rctype in createAllTables, a fresh database would
        // read rctype as nullable, this entry's true would no longer match, and opening would
        // fail.
        _columnsOperatorTable.put("rctype", new TableInfo.Column("rctype", "INTEGER", true, 0, null, 1));
        _columnsOperatorTable.put("imageurl", new TableInfo.Column("imageurl", "TEXT", false, 0, null, 1));
        _columnsOperatorTable.put("inputsetup", new TableInfo.Column("inputsetup", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysOperatorTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesOperatorTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoOperatorTable = new TableInfo("operator_table", _columnsOperatorTable, _foreignKeysOperatorTable, _indicesOperatorTable);
        final TableInfo _existingOperatorTable = TableInfo.read(db, "operator_table");
        if (! _infoOperatorTable.equals(_existingOperatorTable)) {
          return new RoomOpenHelper.ValidationResult(false, "operator_table(com.dalbenor.newsaravanarecharge.Operator).\n"
                  + " Expected:\n" + _infoOperatorTable + "\n"
                  + " Found:\n" + _existingOperatorTable);
        }
        // circle_table has just two columns, id and name, so capacity 2.
        final HashMap<String, TableInfo.Column> _columnsCircleTable = new HashMap<String, TableInfo.Column>(2);
        _columnsCircleTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCircleTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCircleTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCircleTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCircleTable = new TableInfo("circle_table", _columnsCircleTable, _foreignKeysCircleTable, _indicesCircleTable);
        final TableInfo _existingCircleTable = TableInfo.read(db, "circle_table");
        if (! _infoCircleTable.equals(_existingCircleTable)) {
          return new RoomOpenHelper.ValidationResult(false, "circle_table(com.dalbenor.newsaravanarecharge.Circle).\n"
                  + " Expected:\n" + _infoCircleTable + "\n"
                  + " Found:\n" + _existingCircleTable);
        }
        // Four entries for region_table: the id key and three nullable TEXT columns.
        final HashMap<String, TableInfo.Column> _columnsRegionTable = new HashMap<String, TableInfo.Column>(4);
        _columnsRegionTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsRegionTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsRegionTable.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
        _columnsRegionTable.put("zones", new TableInfo.Column("zones", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRegionTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRegionTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRegionTable = new TableInfo("region_table", _columnsRegionTable, _foreignKeysRegionTable, _indicesRegionTable);
        final TableInfo _existingRegionTable = TableInfo.read(db, "region_table");
        if (! _infoRegionTable.equals(_existingRegionTable)) {
          return new RoomOpenHelper.ValidationResult(false, "region_table(com.dalbenor.newsaravanarecharge.Region).\n"
                  + " Expected:\n" + _infoRegionTable + "\n"
                  + " Found:\n" + _existingRegionTable);
        }
        // 37 entries: id plus 36 TEXT columns, in step with the cloudappsetting_table statement in
        // createAllTables().
        final HashMap<String, TableInfo.Column> _columnsCloudAppSettingTable = new HashMap<String, TableInfo.Column>(37);
        // Only id is non-null and keyed here; all 36 entries after it use false and 0.
        _columnsCloudAppSettingTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsCloudAppSettingTable.put("appname", new TableInfo.Column("appname", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("themesname", new TableInfo.Column("themesname", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("applink", new TableInfo.Column("applink", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("logourl", new TableInfo.Column("logourl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("backgroundimageurl", new TableInfo.Column("backgroundimageurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("backgroundcolor", new TableInfo.Column("backgroundcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("dashboardpagebackgroundimageurl", new TableInfo.Column("dashboardpagebackgroundimageurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("dashboardpagebackgroundcolor", new TableInfo.Column("dashboardpagebackgroundcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("otherpagebackgroundimageurl", new TableInfo.Column("otherpagebackgroundimageurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("otherpagebackgroundcolor", new TableInfo.Column("otherpagebackgroundcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("titlebarbackgroundcolor", new TableInfo.Column("titlebarbackgroundcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("titlebartextcolor", new TableInfo.Column("titlebartextcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("statusbarbackgroundcolor", new TableInfo.Column("statusbarbackgroundcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("loginbuttonbackgroundcolor", new TableInfo.Column("loginbuttonbackgroundcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("loginbuttontextcolor", new TableInfo.Column("loginbuttontextcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("submitbuttonbackgroundcolor", new TableInfo.Column("submitbuttonbackgroundcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("submitbuttontextcolor", new TableInfo.Column("submitbuttontextcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("cancelbuttonbackgroundcolor", new TableInfo.Column("cancelbuttonbackgroundcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("cancelbuttontextcolor", new TableInfo.Column("cancelbuttontextcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("notificationtopic", new TableInfo.Column("notificationtopic", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("whatsappnumber", new TableInfo.Column("whatsappnumber", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("whatsappiconurl", new TableInfo.Column("whatsappiconurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("contacticonurl", new TableInfo.Column("contacticonurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("refreshiconurl", new TableInfo.Column("refreshiconurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("upiiconurl", new TableInfo.Column("upiiconurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("notificationiconurl", new TableInfo.Column("notificationiconurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("phonebookiconurl", new TableInfo.Column("phonebookiconurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("billiconurl", new TableInfo.Column("billiconurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("planiconurl", new TableInfo.Column("planiconurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("filtericonurl", new TableInfo.Column("filtericonurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("calendariconurl", new TableInfo.Column("calendariconurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("usersearchiconurl", new TableInfo.Column("usersearchiconurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("userinfobackgroundcolor", new TableInfo.Column("userinfobackgroundcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("userinfotextcolor", new TableInfo.Column("userinfotextcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("notificationbackgroundcolor", new TableInfo.Column("notificationbackgroundcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("notificationtextcolor", new TableInfo.Column("notificationtextcolor", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloudAppSettingTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCloudAppSettingTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCloudAppSettingTable = new TableInfo("cloudappsetting_table", _columnsCloudAppSettingTable, _foreignKeysCloudAppSettingTable, _indicesCloudAppSettingTable);
        final TableInfo _existingCloudAppSettingTable = TableInfo.read(db, "cloudappsetting_table");
        if (! _infoCloudAppSettingTable.equals(_existingCloudAppSettingTable)) {
          return new RoomOpenHelper.ValidationResult(false, "cloudappsetting_table(com.dalbenor.newsaravanarecharge.CloudAppSetting).\n"
                  + " Expected:\n" + _infoCloudAppSettingTable + "\n"
                  + " Found:\n" + _existingCloudAppSettingTable);
        }
        // Five entries, the same layout as paymentrequestuserlist_table below; a change to one of
        // the two tables does not need to be made to the other.
        final HashMap<String, TableInfo.Column> _columnsPaymentUserListTable = new HashMap<String, TableInfo.Column>(5);
        _columnsPaymentUserListTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPaymentUserListTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsPaymentUserListTable.put("userid", new TableInfo.Column("userid", "TEXT", false, 0, null, 1));
        _columnsPaymentUserListTable.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, 1));
        _columnsPaymentUserListTable.put("usertype", new TableInfo.Column("usertype", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaymentUserListTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPaymentUserListTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPaymentUserListTable = new TableInfo("paymentuserlist_table", _columnsPaymentUserListTable, _foreignKeysPaymentUserListTable, _indicesPaymentUserListTable);
        final TableInfo _existingPaymentUserListTable = TableInfo.read(db, "paymentuserlist_table");
        if (! _infoPaymentUserListTable.equals(_existingPaymentUserListTable)) {
          return new RoomOpenHelper.ValidationResult(false, "paymentuserlist_table(com.dalbenor.newsaravanarecharge.PaymentUserList).\n"
                  + " Expected:\n" + _infoPaymentUserListTable + "\n"
                  + " Found:\n" + _existingPaymentUserListTable);
        }
        // Checked separately from paymentuserlist_table, so a mismatch here reports its own table
        // and entity names.
        final HashMap<String, TableInfo.Column> _columnsPaymentRequestUserListTable = new HashMap<String, TableInfo.Column>(5);
        _columnsPaymentRequestUserListTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPaymentRequestUserListTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsPaymentRequestUserListTable.put("userid", new TableInfo.Column("userid", "TEXT", false, 0, null, 1));
        _columnsPaymentRequestUserListTable.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, 1));
        _columnsPaymentRequestUserListTable.put("usertype", new TableInfo.Column("usertype", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaymentRequestUserListTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPaymentRequestUserListTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPaymentRequestUserListTable = new TableInfo("paymentrequestuserlist_table", _columnsPaymentRequestUserListTable, _foreignKeysPaymentRequestUserListTable, _indicesPaymentRequestUserListTable);
        final TableInfo _existingPaymentRequestUserListTable = TableInfo.read(db, "paymentrequestuserlist_table");
        if (! _infoPaymentRequestUserListTable.equals(_existingPaymentRequestUserListTable)) {
          return new RoomOpenHelper.ValidationResult(false, "paymentrequestuserlist_table(com.dalbenor.newsaravanarecharge.PaymentRequestUserList).\n"
                  + " Expected:\n" + _infoPaymentRequestUserListTable + "\n"
                  + " Found:\n" + _existingPaymentRequestUserListTable);
        }
        // Four entries for menulist_table: id, name, title and imageurl.
        final HashMap<String, TableInfo.Column> _columnsMenuListTable = new HashMap<String, TableInfo.Column>(4);
        _columnsMenuListTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsMenuListTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsMenuListTable.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsMenuListTable.put("imageurl", new TableInfo.Column("imageurl", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMenuListTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMenuListTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMenuListTable = new TableInfo("menulist_table", _columnsMenuListTable, _foreignKeysMenuListTable, _indicesMenuListTable);
        final TableInfo _existingMenuListTable = TableInfo.read(db, "menulist_table");
        if (! _infoMenuListTable.equals(_existingMenuListTable)) {
          return new RoomOpenHelper.ValidationResult(false, "menulist_table(com.dalbenor.newsaravanarecharge.MenuList).\n"
                  + " Expected:\n" + _infoMenuListTable + "\n"
                  + " Found:\n" + _existingMenuListTable);
        }
        // Six entries for imagegallerylist_table; the message below names ImageGalleryList as the
        // entity even though these variables say ImageGallery.
        final HashMap<String, TableInfo.Column> _columnsImageGalleryTable = new HashMap<String, TableInfo.Column>(6);
        _columnsImageGalleryTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsImageGalleryTable.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsImageGalleryTable.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsImageGalleryTable.put("imageurl", new TableInfo.Column("imageurl", "TEXT", false, 0, null, 1));
        _columnsImageGalleryTable.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, 1));
        _columnsImageGalleryTable.put("target", new TableInfo.Column("target", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImageGalleryTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImageGalleryTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImageGalleryTable = new TableInfo("imagegallerylist_table", _columnsImageGalleryTable, _foreignKeysImageGalleryTable, _indicesImageGalleryTable);
        final TableInfo _existingImageGalleryTable = TableInfo.read(db, "imagegallerylist_table");
        if (! _infoImageGalleryTable.equals(_existingImageGalleryTable)) {
          return new RoomOpenHelper.ValidationResult(false, "imagegallerylist_table(com.dalbenor.newsaravanarecharge.ImageGalleryList).\n"
                  + " Expected:\n" + _infoImageGalleryTable + "\n"
                  + " Found:\n" + _existingImageGalleryTable);
        }
        // Reached only when all nine tables matched, in the same order as TABLES.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Drops the nine tables before a destructive migration recreates them.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // room_master_table is not in TABLES, so it survives the drop; createAllTables then
        // recreates the nine tables and rewrites its single row.
        for (String table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
      }

      // Hands the open database to Room, which starts tracking changes for LiveData.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The field is set before the tracker is initialised, so Room's own calls made while
        // initialising already find the open connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }
    }, "77acc80cf93cd286b28a28cd7254e464", "926e284e701833f051bc05cf68cd0c1c");
    // The context is required to build the helper configuration; the name may be null, which
    // SupportSQLiteOpenHelper treats as an in-memory database.
    final Context _context = config.context;
    final String _name = config.name;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The factory comes from the configuration, so whichever SupportSQLiteOpenHelper.Factory the
    // builder was given decides the actual helper; the callback above is what ties it to this
    // schema.
    return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build());
  }

  // Empties every table in one transaction.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed on the
    // builder, because deleting nine tables blocks on disk I/O.
    assertNotMainThread();
    // Getting the writable database opens it on first use, which runs createAllTables or
    // validation before any delete below.
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    beginTransaction();
    try {
      for (String table : TABLES) {
        // No table declares a foreign key (every ForeignKey set in onValidateSchema is empty), so
        // the delete order cannot trip a constraint; rows are removed but the tables themselves
        // stay.
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      // Marking success only after the loop means an exception on any table leaves the transaction
      // unmarked, so endTransaction rolls every delete back and no table is left half cleared.
      setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction is closed on both success and failure; skipping it
      // would leave the connection inside an open transaction.
      endTransaction();
    }
  }

  // No DAO needs type converters.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // One entry for each of the nine DAO types, each with an empty list; Room checks this map
    // against the converters supplied to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CloudAppSettingDao.class, Collections.emptyList());
    _typeConvertersMap.put(MenuListDao.class, Collections.emptyList());
    _typeConvertersMap.put(PaymentDao.class, Collections.emptyList());
    _typeConvertersMap.put(ImageGalleryDao.class, Collections.emptyList());
    _typeConvertersMap.put(RegionDao.class, Collections.emptyList());
    _typeConvertersMap.put(PaymentRequestDao.class, Collections.emptyList());
    _typeConvertersMap.put(OperatorDao.class, Collections.emptyList());
    _typeConvertersMap.put(CachedEntryDao.class, Collections.emptyList());
    _typeConvertersMap.put(UserDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  // Tracks changes to all tables of this database.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Empty because no table is a full-text table with shadow tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the database declares no views, so no view depends on these tables.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must list every table created in createAllTables(). There are nine here, one for each CREATE
    // TABLE statement except room_master_table. A table left out here would not be tracked for
    // changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLES);
  }

  // No automatic migrations.
  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Arrays.asList() with no arguments gives a fixed-size empty list, so no schema version is
    // migrated automatically.
    return Arrays.asList();
  }

  /**
   * Returns a new empty set: with no automatic migrations, no AutoMigrationSpec class has to be
   * supplied to the builder.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Returns the single PaymentDao_Impl for this database. The unsynchronized first read is the
   * fast path once the field is set; only the first callers take the lock.
   */
  @Override
  public PaymentDao getPaymentDao() {
    if (_paymentDao != null) {
      return _paymentDao;
    } else {
      synchronized(this) {
        // Checked again inside the lock because another thread may have built the DAO between the
        // first read and acquiring the lock; without this second check two instances could be
        // created.
        if(_paymentDao == null) {
          _paymentDao = new PaymentDao_Impl(this);
        }
        // Returned from inside the lock so the caller gets the instance this block saw, whether it
        // built it or found it.
        return _paymentDao;
      }
    }
  }

  /**
   * Returns the single RegionDao_Impl, using the same double-checked creation as getPaymentDao.
   */
  @Override
  public RegionDao getRegionDao() {
    if (_regionDao != null) {
      return _regionDao;
    } else {
      synchronized(this) {
        if(_regionDao == null) {
          _regionDao = new RegionDao_Impl(this);
        }
        return _regionDao;
      }
    }
  }

  /**
   * Returns the single UserDao_Impl, using the same double-checked creation as getPaymentDao.
   */
  @Override
  public UserDao getUserDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * Returns the single CircleDao_Impl, using the same double-checked creation as getPaymentDao.
   */
  @Override
  public CachedEntryDao getCircleDao() {
    if (_circleDao != null) {
      return _circleDao;
    } else {
      synchronized(this) {
        if(_circleDao == null) {
          // The getter's return type is CachedEntryDao, while the object built is a
          // CircleDao_Impl.
          _circleDao = new CircleDao_Impl(this);
        }
        return _circleDao;
      }
    }
  }

  /**
   * Returns the single MenuListDao_Impl, using the same double-checked creation as getPaymentDao.
   */
  @Override
  public MenuListDao getMenuListDao() {
    if (_menuListDao != null) {
      return _menuListDao;
    } else {
      synchronized(this) {
        if(_menuListDao == null) {
          _menuListDao = new MenuListDao_Impl(this);
        }
        return _menuListDao;
      }
    }
  }

  /**
   * Returns the single OperatorDao_Impl, using the same double-checked creation as getPaymentDao.
   */
  @Override
  public OperatorDao getOperatorDao() {
    if (_operatorDao != null) {
      return _operatorDao;
    } else {
      synchronized(this) {
        if(_operatorDao == null) {
          // Built with this database, like every DAO here, so it runs its queries through the same
          // open helper and transactions.
          _operatorDao = new OperatorDao_Impl(this);
        }
        return _operatorDao;
      }
    }
  }

  /**
   * Returns the single PaymentRequestDao_Impl, using the same double-checked creation as
   * getPaymentDao.
   */
  @Override
  public PaymentRequestDao getPaymentRequestDao() {
    if (_paymentRequestDao != null) {
      return _paymentRequestDao;
    } else {
      synchronized(this) {
        if(_paymentRequestDao == null) {
          // Stays cached for the life of this database object; a second database instance builds
          // its own.
          _paymentRequestDao = new PaymentRequestDao_Impl(this);
        }
        return _paymentRequestDao;
      }
    }
  }

  /**
   * Returns the single ImageGalleryDao_Impl, using the same double-checked creation as
   * getPaymentDao.
   */
  @Override
  public ImageGalleryDao getImageGalleryDao() {
    if (_imageGalleryDao != null) {
      return _imageGalleryDao;
    } else {
      synchronized(this) {
        if(_imageGalleryDao == null) {
          // Constructed at most once per database; later calls return this same object from the
          // fast path above.
          _imageGalleryDao = new ImageGalleryDao_Impl(this);
        }
        return _imageGalleryDao;
      }
    }
  }

  /**
   * Returns the single CloudAppSettingDao_Impl, using the same double-checked creation as
   * getPaymentDao.
   */
  @Override
  public CloudAppSettingDao getCloudAppSettingDao() {
    if (_cloudAppSettingDao != null) {
      return _cloudAppSettingDao;
    } else {
      synchronized(this) {
        // A thread that blocked on the lock while another built the DAO finds the field set here
        // and returns that same CloudAppSettingDao_Impl.
        if(_cloudAppSettingDao == null) {
          _cloudAppSettingDao = new CloudAppSettingDao_Impl(this);
        }
        return _cloudAppSettingDao;
      }
    }
  }
}
