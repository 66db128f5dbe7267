/*
 * Gets the menu DAO from the CloudDatabase singleton and wraps each operation in an AsyncTask.
 * Callers create a fresh task for every call, because one AsyncTask can run only once. Tasks
 * started with execute run one at a time in the order they were submitted, so a ClearTask queued
 * before InsertTasks empties the table before the new rows arrive.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Application;
import android.os.AsyncTask;

import java.util.List;

/**
 * Wraps the dashboard menu table. AsyncTasks keep writes and reads off the main thread.
 */
public class MenuRepository {
    public MenuListDao dao;

    public MenuRepository(Application application) {
        CloudDatabase db = CloudDatabase.getInstance(application);
        dao = db.getMenuListDao();
    }

    /**
     * Writes only the first item passed to execute; any further items are ignored.
     */
    public static class InsertTask extends AsyncTask<MenuListItem, Void, Void> {
        public MenuListDao dao;

        public InsertTask(MenuListDao dao) {
            this.dao = dao;
        }

        @Override
        public Void doInBackground(MenuListItem... items) {
            dao.insert(items[0]);
            return null;
        }
    }

    public static class ClearTask extends AsyncTask<Void, Void, Void> {
        public MenuListDao dao;

        public ClearTask(MenuListDao dao) {
            this.dao = dao;
        }

        @Override
        public Void doInBackground(Void... voids) {
            dao.deleteAll();
            return null;
        }
    }

    /**
     * This is an inner class, so it is created through a repository instance, as repository.new
     * GetAllTask(...).
     */
    public class GetAllTask extends AsyncTask<Void, Void, List<MenuListItem>> {
        public MenuListDao dao;

        public GetAllTask(MenuListDao dao) {
            this.dao = dao;
        }

        @Override
        public List<MenuListItem> doInBackground(Void... voids) {
            return dao.getAll();
        }
    }
}
