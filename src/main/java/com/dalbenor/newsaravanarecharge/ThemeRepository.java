/*
 * Wraps the DAO for stored theme settings. The constructor takes the DAO from the CloudDatabase
 * singleton and keeps one LiveData of all rows. Three AsyncTask subclasses run the delete-all,
 * insert and query calls off the main thread.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

public class ThemeRepository {

    public CloudAppSettingDao themeDao;

    public LiveData<List<ThemeConfig>> themes;

    public ThemeRepository(Application application) {
        CloudDatabase db = CloudDatabase.getInstance(application);
        themeDao = db.getCloudAppSettingDao();
        // The LiveData is fetched once here and shared by all readers of this repository.
        themes = themeDao.getAllLive();
    }

    public static class DeleteThemesTask extends AsyncTask<Void, Void, Void> {

        public CloudAppSettingDao dao;

        public DeleteThemesTask(CloudAppSettingDao d) {
            dao = d;
        }

        @Override
        public Void doInBackground(final Void... params) {
            dao.deleteAll();
            return null;
        }
    }

    public static class InsertThemeTask extends AsyncTask<ThemeConfig, Void, Void> {

        public CloudAppSettingDao dao;

        public InsertThemeTask(CloudAppSettingDao d) {
            dao = d;
        }

        @Override
        public Void doInBackground(final ThemeConfig... params) {
            // Only params[0] is inserted, so extra arguments to execute are dropped, and calling
            // it with none throws ArrayIndexOutOfBoundsException.
            dao.insert(params[0]);
            return null;
        }
    }

    /**
     * This is a non-static inner class, unlike the two static tasks, so it must be created through
     * a repository instance (repository.new ...).
     */
    public class QueryThemesTask extends AsyncTask<String, Void, List<ThemeConfig>> {

        public CloudAppSettingDao dao;

        public QueryThemesTask(CloudAppSettingDao d) {
            dao = d;
        }

        @Override
        public List<ThemeConfig> doInBackground(final String... params) {
            return dao.getAll();
        }
    }
}
