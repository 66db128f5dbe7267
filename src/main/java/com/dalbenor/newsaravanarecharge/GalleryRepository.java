package com.dalbenor.newsaravanarecharge;

import android.app.Application;
import android.os.AsyncTask;

import java.util.List;

/**
 * Wraps the image gallery table. AsyncTasks keep writes and reads off the main thread.
 */
public class GalleryRepository {
    public RechargeDao dao;

    public GalleryRepository(Application application) {
        CloudDatabase db = CloudDatabase.getInstance(application);
        dao = db.getReportDao();
    }

    public static class InsertTask extends AsyncTask<ImageGalleryItem, Void, Void> {
        public RechargeDao dao;

        public InsertTask(RechargeDao dao) {
            this.dao = dao;
        }

        @Override
        public Void doInBackground(ImageGalleryItem... images) {
            dao.insert(images[0]);
            return null;
        }
    }

    public static class ClearTask extends AsyncTask<Void, Void, Void> {
        public RechargeDao dao;

        public ClearTask(RechargeDao dao) {
            this.dao = dao;
        }

        @Override
        public Void doInBackground(Void... voids) {
            dao.deleteAll();
            return null;
        }
    }

    public class GetAllTask extends AsyncTask<Void, Void, List<ImageGalleryItem>> {
        public RechargeDao dao;

        public GetAllTask(RechargeDao dao) {
            this.dao = dao;
        }

        @Override
        public List<ImageGalleryItem> doInBackground(Void... voids) {
            return dao.getAll();
        }
    }
}
