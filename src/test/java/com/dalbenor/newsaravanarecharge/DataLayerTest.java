/*
 * Exercises the app's local Room caches through its view models under Robolectric, writing rows
 * and reading them back as the app's own screens do. Every view model is built on the one
 * Robolectric application and reaches the shared CloudDatabase.instance singleton. tearDown closes
 * that database and drops the reference after each test. Each test expects empty tables when it
 * starts: the session test asserts no stored session, and the operator test inserts without
 * clearing. Tables that no view model reads are queried through offMain on a worker thread.
 */
package com.dalbenor.newsaravanarecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

/**
 * The local caches, written and read through the app's own view models as the login and the
 * screens do.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * The Robolectric application, handed to every view model constructor and to
     * CloudDatabase.getInstance.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Close before dropping the reference; once the field is null the open database can no
        // longer be reached to close it.
        CloudDatabase.instance.close();
        // Clearing the singleton keeps the next test from being handed the database this one just
        // closed.
        CloudDatabase.instance = null;
    }

    /** Room refuses queries on the main thread; the tables no view model reads are read off it. */
    private static <T> T offMain(Callable<T> read) throws Exception {
        // A new single-thread executor runs the query, and get() blocks until it finishes, so a
        // failing query reaches the test as an ExecutionException through its throws clause.
        return Executors.newSingleThreadExecutor().submit(read).get();
    }

    private static ThemeConfig theme(String name) {
        // One string for each of the 36 ThemeConfig text columns, each the prefix plus its slot
        // number. For example, theme("new") gives "new0" to "new35", so each assertion shows which
        // constructor slot landed in which field.
        String[] v = new String[36];
        for (int i = 0; i < v.length; i++) v[i] = name + i;
        // The id is always 1, so both themes written by the test share a key.
        return new ThemeConfig(1, v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12], v[13], v[14], v[15], v[16], v[17],
                v[18], v[19], v[20], v[21], v[22], v[23], v[24], v[25], v[26], v[27], v[28], v[29], v[30], v[31], v[32], v[33], v[34], v[35]);
    }

    @Test
    public void themeIsReplacedAndReadBackWholeAsTheSplashWritesIt() throws Exception {
        ThemeViewModel vm = new ThemeViewModel(app);
        vm.clearThemes();
        vm.insertTheme(theme("old"));
        // Clearing between the two inserts is what leaves a single row; the size check below
        // depends on it.
        vm.clearThemes();
        vm.insertTheme(theme("new"));
        List<ThemeConfig> themes = vm.getAllThemes();
        assertEquals(1, themes.size());
        ThemeConfig t = themes.get(0);
        assertEquals(1, t.id);
        assertEquals("new0", t.appName);
        assertEquals("new1", t.themesName);
        // Slot 26 reads back as phonebookIconUrl and slot 27 as billIconUrl, pinning the column
        // order inside the constructor.
        assertEquals("new26", t.phonebookIconUrl);
        assertEquals("new27", t.billIconUrl);
        assertEquals("new35", t.notificationTextColor);
    }

    @Test
    public void sessionIsStoredReadAndCleared() throws Exception {
        SessionViewModel vm = new SessionViewModel(app);
        // A fresh database has no session, so loadSession returns null rather than throwing.
        assertNull(vm.loadSession());
        vm.deleteAll();
        vm.insert(new UserDetails("U7", "9876543210", "secret", "1234", "Ravi", "Retailer", "150.00", "20.00", "Hello"));
        UserDetails user = vm.loadSession();
        assertEquals("9876543210", user.userName);
        assertEquals("secret", user.password);
        assertEquals("1234", user.mpin);
        assertEquals("20.00", user.dmrBalance);
        // The constructor takes no id, so a positive id shows that storage assigned one on insert.
        assertTrue(user.id > 0);
        vm.deleteAll();
        assertNull(vm.loadSession());
    }

    /** Each list is cleared, then refilled row by row, as the login reply does. */
    @Test
    public void everyListTableIsClearedAndRefilledLikeTheLoginReply() throws Exception {
        OperatorViewModel operators = new OperatorViewModel(app);
        CircleViewModel circles = new CircleViewModel(app);
        PaymentUserViewModel paymentUsers = new PaymentUserViewModel(app);
        PaymentReportViewModel requestUsers = new PaymentReportViewModel(app);
        ImageGalleryViewModel gallery = new ImageGalleryViewModel(app);
        MenuViewModel menu = new MenuViewModel(app);
        RegionViewModel regions = new RegionViewModel(app);
        // The "old" round writes 3 rows per table and the "new" round writes 2. If any table were
        // not cleared, an old1 to old3 row would show up in the final list.
        for (String round : new String[]{"old", "new"}) {
            operators.deleteAll();
            circles.deleteAll();
            paymentUsers.deleteAll();
            requestUsers.deleteAll();
            gallery.deleteAll();
            menu.deleteAll();
            // The regions table is emptied through the repository's ClearRegionsTask on the view
            // model's regionDao.
            new RegionRepository.ClearRegionsTask(regions.repository.regionDao).execute();
            int rows = round.equals("old") ? 3 : 2;
            for (int id = 1; id <= rows; id++) {
                operators.insert(new OperatorItem(id, round + id, "MOBILE", "RECHARGE", true, "img", "[]"));
                circles.insert(new CachedEntry(id, round + id));
                paymentUsers.insert(new PaymentUserList(id, round + id, "U" + id, "user" + id, "Retailer"));
                requestUsers.insert(new PaymentRequestUser(id, round + id, "U" + id, "user" + id, "Distributor"));
                gallery.insert(new ImageGalleryItem(id, round + id, "d", "img", "OPEN", "t"));
                menu.insert(new MenuListItem(id, round + id, "Title", "img"));
                regions.insert(new RegionItem(id, round + id, "C" + id, "Z" + id));
            }
        }
        // Names are gathered table by table, in the order each read returns them, so the
        // comparison below checks both content and order.
        List<String> names = new ArrayList<>();
        for (OperatorItem o : operators.getAllOperators()) names.add(o.name);
        for (CachedEntry c : circles.getAll()) names.add(c.text);
        for (PaymentUserList u : paymentUsers.getAll()) names.add(u.getName());
        for (PaymentRequestUser u : requestUsers.getAllItems()) names.add(u.name);
        for (ImageGalleryItem g : offMain(() -> CloudDatabase.getInstance(app).getImageGalleryDao().getAll())) names.add(g.name);
        for (MenuListItem m : offMain(() -> CloudDatabase.getInstance(app).getMenuListDao().getAll())) names.add(m.name);
        for (RegionItem r : regions.loadRegions()) names.add(r.name);
        List<String> expected = new ArrayList<>();
        // Seven tables each contribute "new1" and "new2", 14 entries in all; any leftover row
        // changes the size or the order.
        for (int table = 0; table < 7; table++) {
            expected.add("new1");
            expected.add("new2");
        }
        assertEquals(expected, names);
    }

    @Test
    public void operatorsAreFoundByTypeAndByName() throws Exception {
        OperatorViewModel vm = new OperatorViewModel(app);
        vm.insert(new OperatorItem(1, "Airtel", "MOBILE", "RECHARGE", true, "a.png", "[]"));
        vm.insert(new OperatorItem(2, "Tata Play", "DTH", "RECHARGE", false, "t.png", "[{\"Name\":\"CustomerID\"}]"));
        vm.insert(new OperatorItem(3, "Jio", "MOBILE", "SPECIAL", false, "j.png", "[]"));
        // The type filter keeps rows 1 and 3 in insert order and skips the DTH row; a type with no
        // rows gives an empty list, not null.
        List<OperatorItem> mobile = vm.getOperatorsByType("MOBILE");
        assertEquals(2, mobile.size());
        assertEquals("Airtel", mobile.get(0).name);
        assertEquals("Jio", mobile.get(1).name);
        assertTrue(vm.getOperatorsByType("ELECTRICITY").isEmpty());
        OperatorItem dth = vm.getOperatorByName("Tata Play");
        assertEquals("DTH", dth.operatorType);
        // The boolean column reads back false for the row stored with false, and true for the row
        // stored with true.
        assertFalse(dth.rcType);
        assertEquals("[{\"Name\":\"CustomerID\"}]", dth.inputSetup);
        assertTrue(vm.getOperatorByName("Airtel").rcType);
        // An unknown name gives null.
        assertNull(vm.getOperatorByName("Nobody"));
    }

    /** The electricity screen looks the chosen region up by its name. */
    @Test
    public void regionIsLookedUpByNameAsTheElectricityScreenDoes() throws Exception {
        RegionViewModel vm = new RegionViewModel(app);
        vm.insert(new RegionItem(1, "North", "TN-N", "Chennai,Vellore"));
        vm.insert(new RegionItem(2, "South", "TN-S", "Madurai"));
        RegionRepository repository = vm.repository;
        // GetRegionTask is an inner class of the repository, so it is built with repository.new;
        // get() blocks until the lookup returns.
        RegionItem region = repository.new GetRegionTask(repository.dao).execute("South").get();
        assertEquals("TN-S", region.code);
        assertEquals("Madurai", region.zones);
        // A region's code passed as the name finds nothing, which shows the lookup matches only
        // the name column.
        assertNull(repository.new GetRegionTask(repository.dao).execute("TN-N").get());
    }
}
