/*
 * Gets the region DAO from the CloudDatabase singleton once and hands it to small AsyncTasks, each
 * of which makes a single DAO call in doInBackground. The insert and clear tasks are static. The
 * two read tasks are inner classes, so they need an instance, as in repository.new
 * GetAllTask(...).
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Application;
import android.os.AsyncTask;

import java.util.List;

/**
 * Wraps the region table. AsyncTasks keep writes and reads off the main thread; dao and regionDao
 * are the same DAO under the two names its callers use.
 */
public class RegionRepository {
    public RegionDao dao;
    public RegionDao regionDao;

    public RegionRepository(Application application) {
        CloudDatabase db = CloudDatabase.getInstance(application);
        dao = db.getRegionDao();
        regionDao = dao;
    }

    public static class InsertTask extends AsyncTask<RegionItem, Void, Void> {
        public RegionDao dao;

        public InsertTask(RegionDao dao) {
            this.dao = dao;
        }

        @Override
        public Void doInBackground(RegionItem... regions) {
            // Only the first region is inserted; extra arguments are ignored, and executing with
            // none throws ArrayIndexOutOfBoundsException on the worker thread.
            dao.insert(regions[0]);
            return null;
        }
    }

    public static class ClearRegionsTask extends AsyncTask<Void, Void, Void> {
        public RegionDao dao;

        public ClearRegionsTask(RegionDao dao) {
            this.dao = dao;
        }

        @Override
        public Void doInBackground(Void... voids) {
            dao.deleteAll();
            return null;
        }
    }

    public class GetAllTask extends AsyncTask<Void, Void, List<RegionItem>> {
        public RegionDao dao;

        public GetAllTask(RegionDao dao) {
            this.dao = dao;
        }

        @Override
        public List<RegionItem> doInBackground(Void... voids) {
            // Returns the rows ordered by id; the caller receives them through get() or
            // onPostExecute.
            return dao.getAll();
        }
    }

    /**
     * Executed with the region's name; gives its row, or null when no region has that name.
     */
    public class GetRegionTask extends AsyncTask<String, Void, RegionItem> {
        public RegionDao dao;

        public GetRegionTask(RegionDao dao) {
            this.dao = dao;
        }

        @Override
        public RegionItem doInBackground(String... names) {
            return dao.findByName(names[0]);
        }
    }
}
