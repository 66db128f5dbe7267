/*
 * Hands gallery work to the repository's tasks, and insert and deleteAll return at once. execute
 * runs AsyncTasks one at a time in submission order. So a deleteAll followed by inserts clears the
 * table before writing, and getAll sees every earlier write.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * View model over the stored image gallery, which the login refills and the dashboard shows.
 */
public class ImageGalleryViewModel extends AndroidViewModel {
    public GalleryRepository repository;

    public ImageGalleryViewModel(@NonNull Application application) {
        super(application);
        repository = new GalleryRepository(application);
    }

    public void insert(ImageGalleryItem image) { new GalleryRepository.InsertTask(repository.dao).execute(image); }
    public void deleteAll() { new GalleryRepository.ClearTask(repository.dao).execute(); }
    /**
     * Blocks until the background read finishes.
     */
    public List<ImageGalleryItem> getAll() throws ExecutionException, InterruptedException { return repository.new GetAllTask(repository.dao).execute().get(); }
}
