/*
 * Gets the image gallery DAO from the CloudDatabase instance and offers three single-use tasks
 * around it: insert one row, clear the table, or read all rows. Each task receives the DAO through
 * its constructor, so callers pass repository.dao. InsertTask and ClearTask are static, while
 * GetAllTask is an inner class and needs a repository instance to be created.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Application;
import android.os.AsyncTask;

import java.util.List;

/**
 * Wraps the image gallery table. AsyncTasks keep writes and reads off the main thread.
 */
public class GalleryRepository {
    public ImageGalleryDao dao;

    public GalleryRepository(Application application) {
        CloudDatabase db = CloudDatabase.getInstance(application);
        dao = db.getImageGalleryDao();
    }

    public static class InsertTask extends AsyncTask<ImageGalleryItem, Void, Void> {
        public ImageGalleryDao dao;

        public InsertTask(ImageGalleryDao dao) {
            this.dao = dao;
        }

        @Override
        public Void doInBackground(ImageGalleryItem... images) {
            // Only the first argument is inserted. Extra items are ignored, and calling execute
            // with none throws ArrayIndexOutOfBoundsException on the worker thread.
            dao.insert(images[0]);
            return null;
        }
    }

    public static class ClearTask extends AsyncTask<Void, Void, Void> {
        public ImageGalleryDao dao;

        public ClearTask(ImageGalleryDao dao) {
            this.dao = dao;
        }

        @Override
        public Void doInBackground(Void... voids) {
            dao.deleteAll();
            return null;
        }
    }

    public class GetAllTask extends AsyncTask<Void, Void, List<ImageGalleryItem>> {
        public ImageGalleryDao dao;

        public GetAllTask(ImageGalleryDao dao) {
            this.dao = dao;
        }

        @Override
        public List<ImageGalleryItem> doInBackground(Void... voids) {
            return dao.getAll();
        }
    }
}
