/*
 * Wraps the circle DAO from the shared CloudDatabase and runs writes and reads off the main thread
 * through AsyncTask subclasses. The constructor fetches the DAO and an observable list of all rows
 * once. Each task takes the DAO as an argument, so callers pass repository.circleDao. Insert and
 * clear are static nested classes, while GetCirclesTask is an inner class and needs an enclosing
 * repository to be built.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Application;
import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.List;

public class CircleRepository {
    public CachedEntryDao circleDao;
    public LiveData<List<CachedEntry>> allCircles;

    public CircleRepository(Application application){
        CloudDatabase db = CloudDatabase.getInstance(application);
        circleDao = db.getCircleDao();
        // This LiveData is taken once per repository, and observers see later inserts and clears
        // through it.
        allCircles = circleDao.observeAll();
    }

    public static class InsertCircleTask extends AsyncTask<CachedEntry, Void, Void> {
        public CachedEntryDao circleDao;
        public InsertCircleTask(CachedEntryDao circleDao){
            this.circleDao = circleDao;
        }

        @Override
        public Void doInBackground(final CachedEntry... circles) {
            // Only the first argument is inserted, and any further entries passed to execute are
            // ignored. A call with no arguments throws ArrayIndexOutOfBoundsException.
            circleDao.insert(circles[0]);
            return null;
        }
    }

    public static class ClearCirclesTask extends AsyncTask<Void, Void, Void> {
        public CachedEntryDao circleDao;
        public ClearCirclesTask(CachedEntryDao circleDao){
            this.circleDao = circleDao;
        }

        @Override
        public Void doInBackground(final Void... voids) {
            circleDao.deleteAll();
            return null;
        }
    }

    public class GetCirclesTask extends AsyncTask<Void, Void, List<CachedEntry>> {
        public CachedEntryDao circleDao;
        public GetCirclesTask(CachedEntryDao circleDao){
            this.circleDao = circleDao;
        }

        @Override
        public List<CachedEntry> doInBackground(final Void... voids) {
            return circleDao.getAll();
        }
    }
}
