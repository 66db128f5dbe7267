package com.dalbenor.newsaravanarecharge;

import android.content.Context;

import b1.d_2;
import z0.g_2;
import z0.t_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database implementation for CloudDatabase. It creates and validates nine tables, tracks
 * changes to them, and hands out one lazily created DAO instance per DAO type.
 */
public final class CloudDatabase_Impl extends CloudDatabase {
  /**
   * All DAO fields are volatile. This makes the unlocked null check in each getter see a fully
   * constructed instance once another thread has assigned it.
   */
  public volatile PaymentDao _paymentDao;

  public volatile RegionDao _regionDao;

  public volatile UserDao _userDao;

  public volatile CircleDao _circleDao;

  public volatile MenuListDao _menuListDao;

  public volatile OperatorDao _operatorDao;

  public volatile PaymentRequestDao _paymentRequestDao;

  public volatile ImageGalleryDao _imageGalleryDao;

  public volatile CloudAppSettingDao _cloudAppSettingDao;

  // Builds the open helper that creates and validates the schema (version 9).
  @Override
  public c1.b_2 d(g_2 config) {
    // Schema version 9 is set here. Any change to the CREATE TABLE statements below must also be
    // made to the expected columns in b(), or validation will fail against a freshly created
    // database.
    final t_2 _openCallback = new t_2(config, new t_2.a_2(9) {
      // Creates all tables and records the schema identity hash.
      @Override
      public void a(c1.a_2 db) {
        // Only user_table uses AUTOINCREMENT on its key. Every other table declares id as a plain
        // INTEGER NOT NULL primary key, so rows there carry ids supplied by the caller. IF NOT
        // EXISTS means an existing table is left as it is, even if its columns differ.
        db.j("CREATE TABLE IF NOT EXISTS `user_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userid` TEXT, `username` TEXT, `password` TEXT, `mpin` TEXT, `name` TEXT, `usertype` TEXT, `balance` TEXT, `dmrbalance` TEXT, `notification` TEXT)");
        // rctype is the only NOT NULL column besides the ids. Its expected entry in b() is marked
        // to match.
        db.j("CREATE TABLE IF NOT EXISTS `operator_table` (`id` INTEGER NOT NULL, `name` TEXT, `operatortype` TEXT, `rechargetype` TEXT, `rctype` INTEGER NOT NULL, `imageurl` TEXT, `inputsetup` TEXT, PRIMARY KEY(`id`))");
        db.j("CREATE TABLE IF NOT EXISTS `circle_table` (`id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        db.j("CREATE TABLE IF NOT EXISTS `region_table` (`id` INTEGER NOT NULL, `name` TEXT, `code` TEXT, `zones` TEXT, PRIMARY KEY(`id`))");
        db.j("CREATE TABLE IF NOT EXISTS `cloudappsetting_table` (`id` INTEGER NOT NULL, `appname` TEXT, `themesname` TEXT, `applink` TEXT, `logourl` TEXT, `backgroundimageurl` TEXT, `backgroundcolor` TEXT, `dashboardpagebackgroundimageurl` TEXT, `dashboardpagebackgroundcolor` TEXT, `otherpagebackgroundimageurl` TEXT, `otherpagebackgroundcolor` TEXT, `titlebarbackgroundcolor` TEXT, `titlebartextcolor` TEXT, `statusbarbackgroundcolor` TEXT, `loginbuttonbackgroundcolor` TEXT, `loginbuttontextcolor` TEXT, `submitbuttonbackgroundcolor` TEXT, `submitbuttontextcolor` TEXT, `cancelbuttonbackgroundcolor` TEXT, `cancelbuttontextcolor` TEXT, `notificationtopic` TEXT, `whatsappnumber` TEXT, `whatsappiconurl` TEXT, `contacticonurl` TEXT, `refreshiconurl` TEXT, `upiiconurl` TEXT, `notificationiconurl` TEXT, `phonebookiconurl` TEXT, `billiconurl` TEXT, `planiconurl` TEXT, `filtericonurl` TEXT, `calendariconurl` TEXT, `usersearchiconurl` TEXT, `userinfobackgroundcolor` TEXT, `userinfotextcolor` TEXT, `notificationbackgroundcolor` TEXT, `notificationtextcolor` TEXT, PRIMARY KEY(`id`))");
        db.j("CREATE TABLE IF NOT EXISTS `paymentuserlist_table` (`id` INTEGER NOT NULL, `name` TEXT, `userid` TEXT, `username` TEXT, `usertype` TEXT, PRIMARY KEY(`id`))");
        db.j("CREATE TABLE IF NOT EXISTS `paymentrequestuserlist_table` (`id` INTEGER NOT NULL, `name` TEXT, `userid` TEXT, `username` TEXT, `usertype` TEXT, PRIMARY KEY(`id`))");
        db.j("CREATE TABLE IF NOT EXISTS `menulist_table` (`id` INTEGER NOT NULL, `name` TEXT, `title` TEXT, `imageurl` TEXT, PRIMARY KEY(`id`))");
        db.j("CREATE TABLE IF NOT EXISTS `imagegallerylist_table` (`id` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `imageurl` TEXT, `action` TEXT, `target` TEXT, PRIMARY KEY(`id`))");
        // room_master_table is left out of the validation in b() and of the tracked tables in c().
        db.j("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row uses the fixed id 42, so INSERT OR REPLACE keeps exactly one row however often
        // this runs. The hash literal here is the same one passed beside the callback below, so
        // change both together.
        db.j("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '77acc80cf93cd286b28a28cd7254e464')");
      }

      // Compares each table on disk with the expected schema.
      @Override
      public z0.t_2.b_2 b(c1.a_2 db) {
        // The initial capacity matches the column count, 10. Each key must equal the column name
        // inside its entry, and the entries must mirror the CREATE TABLE statement for user_table
        // in a().
        final HashMap<String, d_2.a_2> _columnsUserTable = new HashMap<String, d_2.a_2>(10);
        _columnsUserTable.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsUserTable.put("userid", new d_2.a_2("userid", "TEXT", false, 0, null, 1));
        _columnsUserTable.put("username", new d_2.a_2("username", "TEXT", false, 0, null, 1));
        _columnsUserTable.put("password", new d_2.a_2("password", "TEXT", false, 0, null, 1));
        _columnsUserTable.put("mpin", new d_2.a_2("mpin", "TEXT", false, 0, null, 1));
        _columnsUserTable.put("name", new d_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsUserTable.put("usertype", new d_2.a_2("usertype", "TEXT", false, 0, null, 1));
        _columnsUserTable.put("balance", new d_2.a_2("balance", "TEXT", false, 0, null, 1));
        _columnsUserTable.put("dmrbalance", new d_2.a_2("dmrbalance", "TEXT", false, 0, null, 1));
        _columnsUserTable.put("notification", new d_2.a_2("notification", "TEXT", false, 0, null, 1));
        final HashSet<d_2.b_2> _foreignKeysUserTable = new HashSet<d_2.b_2>(0);
        final HashSet<d_2.d_3> _indicesUserTable = new HashSet<d_2.d_3>(0);
        final d_2 _infoUserTable = new d_2("user_table", _columnsUserTable, _foreignKeysUserTable, _indicesUserTable);
        // Reads the table description from the open database so it can be compared with the
        // expected one.
        final d_2 _existingUserTable = d_2.a(db, "user_table");
        // Tables are checked in a fixed order, and the first mismatch returns at once. The failure
        // carries the table name, the entity class, and both the expected and found descriptions.
        // Tables after it are not checked.
        if (! _infoUserTable.equals(_existingUserTable)) {
          return new z0.t_2.b_2(false, "user_table(com.dalbenor.newsaravanarecharge.User).\n"
                  + " Expected:\n" + _infoUserTable + "\n"
                  + " Found:\n" + _existingUserTable);
        }
        final HashMap<String, d_2.a_2> _columnsOperatorTable = new HashMap<String, d_2.a_2>(7);
        _columnsOperatorTable.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsOperatorTable.put("name", new d_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsOperatorTable.put("operatortype", new d_2.a_2("operatortype", "TEXT", false, 0, null, 1));
        _columnsOperatorTable.put("rechargetype", new d_2.a_2("rechargetype", "TEXT", false, 0, null, 1));
        // Marked non-null like id, matching `rctype` INTEGER NOT NULL in the CREATE TABLE
        // statement.
        _columnsOperatorTable.put("rctype", new d_2.a_2("rctype", "INTEGER", true, 0, null, 1));
        _columnsOperatorTable.put("imageurl", new d_2.a_2("imageurl", "TEXT", false, 0, null, 1));
        _columnsOperatorTable.put("inputsetup", new d_2.a_2("inputsetup", "TEXT", false, 0, null, 1));
        final HashSet<d_2.b_2> _foreignKeysOperatorTable = new HashSet<d_2.b_2>(0);
        final HashSet<d_2.d_3> _indicesOperatorTable = new HashSet<d_2.d_3>(0);
        final d_2 _infoOperatorTable = new d_2("operator_table", _columnsOperatorTable, _foreignKeysOperatorTable, _indicesOperatorTable);
        final d_2 _existingOperatorTable = d_2.a(db, "operator_table");
        if (! _infoOperatorTable.equals(_existingOperatorTable)) {
          return new z0.t_2.b_2(false, "operator_table(com.dalbenor.newsaravanarecharge.Operator).\n"
                  + " Expected:\n" + _infoOperatorTable + "\n"
                  + " Found:\n" + _existingOperatorTable);
        }
        final HashMap<String, d_2.a_2> _columnsCircleTable = new HashMap<String, d_2.a_2>(2);
        _columnsCircleTable.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsCircleTable.put("name", new d_2.a_2("name", "TEXT", false, 0, null, 1));
        final HashSet<d_2.b_2> _foreignKeysCircleTable = new HashSet<d_2.b_2>(0);
        final HashSet<d_2.d_3> _indicesCircleTable = new HashSet<d_2.d_3>(0);
        final d_2 _infoCircleTable = new d_2("circle_table", _columnsCircleTable, _foreignKeysCircleTable, _indicesCircleTable);
        final d_2 _existingCircleTable = d_2.a(db, "circle_table");
        if (! _infoCircleTable.equals(_existingCircleTable)) {
          return new z0.t_2.b_2(false, "circle_table(com.dalbenor.newsaravanarecharge.Circle).\n"
                  + " Expected:\n" + _infoCircleTable + "\n"
                  + " Found:\n" + _existingCircleTable);
        }
        final HashMap<String, d_2.a_2> _columnsRegionTable = new HashMap<String, d_2.a_2>(4);
        _columnsRegionTable.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsRegionTable.put("name", new d_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsRegionTable.put("code", new d_2.a_2("code", "TEXT", false, 0, null, 1));
        _columnsRegionTable.put("zones", new d_2.a_2("zones", "TEXT", false, 0, null, 1));
        final HashSet<d_2.b_2> _foreignKeysRegionTable = new HashSet<d_2.b_2>(0);
        final HashSet<d_2.d_3> _indicesRegionTable = new HashSet<d_2.d_3>(0);
        final d_2 _infoRegionTable = new d_2("region_table", _columnsRegionTable, _foreignKeysRegionTable, _indicesRegionTable);
        final d_2 _existingRegionTable = d_2.a(db, "region_table");
        if (! _infoRegionTable.equals(_existingRegionTable)) {
          return new z0.t_2.b_2(false, "region_table(com.dalbenor.newsaravanarecharge.Region).\n"
                  + " Expected:\n" + _infoRegionTable + "\n"
                  + " Found:\n" + _existingRegionTable);
        }
        // 37 entries: id plus 36 TEXT columns, in step with the cloudappsetting_table statement in
        // a().
        final HashMap<String, d_2.a_2> _columnsCloudAppSettingTable = new HashMap<String, d_2.a_2>(37);
        _columnsCloudAppSettingTable.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsCloudAppSettingTable.put("appname", new d_2.a_2("appname", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("themesname", new d_2.a_2("themesname", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("applink", new d_2.a_2("applink", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("logourl", new d_2.a_2("logourl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("backgroundimageurl", new d_2.a_2("backgroundimageurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("backgroundcolor", new d_2.a_2("backgroundcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("dashboardpagebackgroundimageurl", new d_2.a_2("dashboardpagebackgroundimageurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("dashboardpagebackgroundcolor", new d_2.a_2("dashboardpagebackgroundcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("otherpagebackgroundimageurl", new d_2.a_2("otherpagebackgroundimageurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("otherpagebackgroundcolor", new d_2.a_2("otherpagebackgroundcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("titlebarbackgroundcolor", new d_2.a_2("titlebarbackgroundcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("titlebartextcolor", new d_2.a_2("titlebartextcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("statusbarbackgroundcolor", new d_2.a_2("statusbarbackgroundcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("loginbuttonbackgroundcolor", new d_2.a_2("loginbuttonbackgroundcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("loginbuttontextcolor", new d_2.a_2("loginbuttontextcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("submitbuttonbackgroundcolor", new d_2.a_2("submitbuttonbackgroundcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("submitbuttontextcolor", new d_2.a_2("submitbuttontextcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("cancelbuttonbackgroundcolor", new d_2.a_2("cancelbuttonbackgroundcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("cancelbuttontextcolor", new d_2.a_2("cancelbuttontextcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("notificationtopic", new d_2.a_2("notificationtopic", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("whatsappnumber", new d_2.a_2("whatsappnumber", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("whatsappiconurl", new d_2.a_2("whatsappiconurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("contacticonurl", new d_2.a_2("contacticonurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("refreshiconurl", new d_2.a_2("refreshiconurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("upiiconurl", new d_2.a_2("upiiconurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("notificationiconurl", new d_2.a_2("notificationiconurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("phonebookiconurl", new d_2.a_2("phonebookiconurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("billiconurl", new d_2.a_2("billiconurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("planiconurl", new d_2.a_2("planiconurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("filtericonurl", new d_2.a_2("filtericonurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("calendariconurl", new d_2.a_2("calendariconurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("usersearchiconurl", new d_2.a_2("usersearchiconurl", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("userinfobackgroundcolor", new d_2.a_2("userinfobackgroundcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("userinfotextcolor", new d_2.a_2("userinfotextcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("notificationbackgroundcolor", new d_2.a_2("notificationbackgroundcolor", "TEXT", false, 0, null, 1));
        _columnsCloudAppSettingTable.put("notificationtextcolor", new d_2.a_2("notificationtextcolor", "TEXT", false, 0, null, 1));
        final HashSet<d_2.b_2> _foreignKeysCloudAppSettingTable = new HashSet<d_2.b_2>(0);
        final HashSet<d_2.d_3> _indicesCloudAppSettingTable = new HashSet<d_2.d_3>(0);
        final d_2 _infoCloudAppSettingTable = new d_2("cloudappsetting_table", _columnsCloudAppSettingTable, _foreignKeysCloudAppSettingTable, _indicesCloudAppSettingTable);
        final d_2 _existingCloudAppSettingTable = d_2.a(db, "cloudappsetting_table");
        if (! _infoCloudAppSettingTable.equals(_existingCloudAppSettingTable)) {
          return new z0.t_2.b_2(false, "cloudappsetting_table(com.dalbenor.newsaravanarecharge.CloudAppSetting).\n"
                  + " Expected:\n" + _infoCloudAppSettingTable + "\n"
                  + " Found:\n" + _existingCloudAppSettingTable);
        }
        final HashMap<String, d_2.a_2> _columnsPaymentUserListTable = new HashMap<String, d_2.a_2>(5);
        _columnsPaymentUserListTable.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsPaymentUserListTable.put("name", new d_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsPaymentUserListTable.put("userid", new d_2.a_2("userid", "TEXT", false, 0, null, 1));
        _columnsPaymentUserListTable.put("username", new d_2.a_2("username", "TEXT", false, 0, null, 1));
        _columnsPaymentUserListTable.put("usertype", new d_2.a_2("usertype", "TEXT", false, 0, null, 1));
        final HashSet<d_2.b_2> _foreignKeysPaymentUserListTable = new HashSet<d_2.b_2>(0);
        final HashSet<d_2.d_3> _indicesPaymentUserListTable = new HashSet<d_2.d_3>(0);
        final d_2 _infoPaymentUserListTable = new d_2("paymentuserlist_table", _columnsPaymentUserListTable, _foreignKeysPaymentUserListTable, _indicesPaymentUserListTable);
        final d_2 _existingPaymentUserListTable = d_2.a(db, "paymentuserlist_table");
        if (! _infoPaymentUserListTable.equals(_existingPaymentUserListTable)) {
          return new z0.t_2.b_2(false, "paymentuserlist_table(com.dalbenor.newsaravanarecharge.PaymentUserList).\n"
                  + " Expected:\n" + _infoPaymentUserListTable + "\n"
                  + " Found:\n" + _existingPaymentUserListTable);
        }
        // Same five columns as paymentuserlist_table. The two tables are checked separately, so
        // they must be changed separately.
        final HashMap<String, d_2.a_2> _columnsPaymentRequestUserListTable = new HashMap<String, d_2.a_2>(5);
        _columnsPaymentRequestUserListTable.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsPaymentRequestUserListTable.put("name", new d_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsPaymentRequestUserListTable.put("userid", new d_2.a_2("userid", "TEXT", false, 0, null, 1));
        _columnsPaymentRequestUserListTable.put("username", new d_2.a_2("username", "TEXT", false, 0, null, 1));
        _columnsPaymentRequestUserListTable.put("usertype", new d_2.a_2("usertype", "TEXT", false, 0, null, 1));
        final HashSet<d_2.b_2> _foreignKeysPaymentRequestUserListTable = new HashSet<d_2.b_2>(0);
        final HashSet<d_2.d_3> _indicesPaymentRequestUserListTable = new HashSet<d_2.d_3>(0);
        final d_2 _infoPaymentRequestUserListTable = new d_2("paymentrequestuserlist_table", _columnsPaymentRequestUserListTable, _foreignKeysPaymentRequestUserListTable, _indicesPaymentRequestUserListTable);
        final d_2 _existingPaymentRequestUserListTable = d_2.a(db, "paymentrequestuserlist_table");
        if (! _infoPaymentRequestUserListTable.equals(_existingPaymentRequestUserListTable)) {
          return new z0.t_2.b_2(false, "paymentrequestuserlist_table(com.dalbenor.newsaravanarecharge.PaymentRequestUserList).\n"
                  + " Expected:\n" + _infoPaymentRequestUserListTable + "\n"
                  + " Found:\n" + _existingPaymentRequestUserListTable);
        }
        final HashMap<String, d_2.a_2> _columnsMenuListTable = new HashMap<String, d_2.a_2>(4);
        _columnsMenuListTable.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsMenuListTable.put("name", new d_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsMenuListTable.put("title", new d_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsMenuListTable.put("imageurl", new d_2.a_2("imageurl", "TEXT", false, 0, null, 1));
        final HashSet<d_2.b_2> _foreignKeysMenuListTable = new HashSet<d_2.b_2>(0);
        final HashSet<d_2.d_3> _indicesMenuListTable = new HashSet<d_2.d_3>(0);
        final d_2 _infoMenuListTable = new d_2("menulist_table", _columnsMenuListTable, _foreignKeysMenuListTable, _indicesMenuListTable);
        final d_2 _existingMenuListTable = d_2.a(db, "menulist_table");
        if (! _infoMenuListTable.equals(_existingMenuListTable)) {
          return new z0.t_2.b_2(false, "menulist_table(com.dalbenor.newsaravanarecharge.MenuList).\n"
                  + " Expected:\n" + _infoMenuListTable + "\n"
                  + " Found:\n" + _existingMenuListTable);
        }
        final HashMap<String, d_2.a_2> _columnsImageGalleryTable = new HashMap<String, d_2.a_2>(6);
        _columnsImageGalleryTable.put("id", new d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsImageGalleryTable.put("name", new d_2.a_2("name", "TEXT", false, 0, null, 1));
        _columnsImageGalleryTable.put("description", new d_2.a_2("description", "TEXT", false, 0, null, 1));
        _columnsImageGalleryTable.put("imageurl", new d_2.a_2("imageurl", "TEXT", false, 0, null, 1));
        _columnsImageGalleryTable.put("action", new d_2.a_2("action", "TEXT", false, 0, null, 1));
        _columnsImageGalleryTable.put("target", new d_2.a_2("target", "TEXT", false, 0, null, 1));
        final HashSet<d_2.b_2> _foreignKeysImageGalleryTable = new HashSet<d_2.b_2>(0);
        final HashSet<d_2.d_3> _indicesImageGalleryTable = new HashSet<d_2.d_3>(0);
        final d_2 _infoImageGalleryTable = new d_2("imagegallerylist_table", _columnsImageGalleryTable, _foreignKeysImageGalleryTable, _indicesImageGalleryTable);
        final d_2 _existingImageGalleryTable = d_2.a(db, "imagegallerylist_table");
        if (! _infoImageGalleryTable.equals(_existingImageGalleryTable)) {
          return new z0.t_2.b_2(false, "imagegallerylist_table(com.dalbenor.newsaravanarecharge.ImageGalleryList).\n"
                  + " Expected:\n" + _infoImageGalleryTable + "\n"
                  + " Found:\n" + _existingImageGalleryTable);
        }
        // Reached only when all nine tables match.
        return new z0.t_2.b_2(true, null);
      }
    }, "77acc80cf93cd286b28a28cd7254e464", "926e284e701833f051bc05cf68cd0c1c");
    // Only the context is checked. A null name is passed through unchanged.
    final Context _context = config.b;
    final String _name = config.c;
    // Fails before the helper is built, so no database is opened without a context.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    return new d1.b_2(_context, _name, _openCallback, false);
  }

  // No DAO needs type converters.
  @Override
  public Map<Class<?>, List<Class<?>>> g() {
    // Every DAO type is a key here with an empty list. A DAO that is added without an entry here
    // does not appear in this map.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CloudAppSettingDao.class, Collections.emptyList());
    _typeConvertersMap.put(MenuListDao.class, Collections.emptyList());
    _typeConvertersMap.put(PaymentDao.class, Collections.emptyList());
    _typeConvertersMap.put(ImageGalleryDao.class, Collections.emptyList());
    _typeConvertersMap.put(RegionDao.class, Collections.emptyList());
    _typeConvertersMap.put(PaymentRequestDao.class, Collections.emptyList());
    _typeConvertersMap.put(OperatorDao.class, Collections.emptyList());
    _typeConvertersMap.put(CircleDao.class, Collections.emptyList());
    _typeConvertersMap.put(UserDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  // Tracks changes to all tables of this database.
  @Override
  public z0.l_2 c() {
    // Both maps are empty because the schema defines no views and no shadow tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must list every table created in a(). There are nine here, one for each CREATE
    // TABLE statement except room_master_table. A table left out here would not be tracked for
    // changes.
    return new z0.l_2(this, _shadowTablesMap, _viewTables, "user_table","operator_table","circle_table","region_table","cloudappsetting_table","paymentuserlist_table","paymentrequestuserlist_table","menulist_table","imagegallerylist_table");
  }

  // No automatic migrations.
  @Override
  public List<a1.b_2> e(
      Map<Class<? extends a1.a_2>, a1.a_2> autoMigrationSpecs) {
    // Arrays.asList() with no arguments gives an empty, fixed-size list, so callers cannot add to
    // it.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends a1.a_2>> f() {
    // A new empty set is returned on each call.
    final HashSet<Class<? extends a1.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends a1.a_2>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * Returns the single PaymentDao_Impl for this database. The first read skips the lock once the
   * field is set. The second check inside the lock stops two threads that both saw null from
   * creating two instances.
   */
  @Override
  public PaymentDao getQueryDao() {
    if (_paymentDao != null) {
      return _paymentDao;
    } else {
      synchronized(this) {
        if(_paymentDao == null) {
          _paymentDao = new PaymentDao_Impl(this);
        }
        return _paymentDao;
      }
    }
  }

  /**
   * Returns the single RegionDao_Impl, using the same double-checked creation as getQueryDao.
   */
  @Override
  public RegionDao getPaymentDao() {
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
   * Returns the single UserDao_Impl, using the same double-checked creation as getQueryDao.
   */
  @Override
  public UserDao getReportDao() {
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
   * Returns the single CircleDao_Impl, using the same double-checked creation as getQueryDao.
   */
  @Override
  public CircleDao getStatusDao() {
    if (_circleDao != null) {
      return _circleDao;
    } else {
      synchronized(this) {
        if(_circleDao == null) {
          _circleDao = new CircleDao_Impl(this);
        }
        return _circleDao;
      }
    }
  }

  /**
   * Returns the single MenuListDao_Impl, using the same double-checked creation as getQueryDao.
   */
  @Override
  public MenuListDao getTransferDao() {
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
   * Returns the single OperatorDao_Impl, using the same double-checked creation as getQueryDao.
   */
  @Override
  public OperatorDao getUserDao() {
    if (_operatorDao != null) {
      return _operatorDao;
    } else {
      synchronized(this) {
        if(_operatorDao == null) {
          _operatorDao = new OperatorDao_Impl(this);
        }
        return _operatorDao;
      }
    }
  }

  /**
   * Returns the single PaymentRequestDao_Impl, using the same double-checked creation as
   * getQueryDao.
   */
  @Override
  public PaymentRequestDao getVersionDao() {
    if (_paymentRequestDao != null) {
      return _paymentRequestDao;
    } else {
      synchronized(this) {
        if(_paymentRequestDao == null) {
          _paymentRequestDao = new PaymentRequestDao_Impl(this);
        }
        return _paymentRequestDao;
      }
    }
  }

  /**
   * Returns the single ImageGalleryDao_Impl, using the same double-checked creation as
   * getQueryDao.
   */
  @Override
  public ImageGalleryDao getWalletDao() {
    if (_imageGalleryDao != null) {
      return _imageGalleryDao;
    } else {
      synchronized(this) {
        if(_imageGalleryDao == null) {
          _imageGalleryDao = new ImageGalleryDao_Impl(this);
        }
        return _imageGalleryDao;
      }
    }
  }

  /**
   * Returns the single CloudAppSettingDao_Impl, using the same double-checked creation as
   * getQueryDao.
   */
  @Override
  public CloudAppSettingDao getSyncDao() {
    if (_cloudAppSettingDao != null) {
      return _cloudAppSettingDao;
    } else {
      synchronized(this) {
        if(_cloudAppSettingDao == null) {
          _cloudAppSettingDao = new CloudAppSettingDao_Impl(this);
        }
        return _cloudAppSettingDao;
      }
    }
  }
}
