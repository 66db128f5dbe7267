/*
 * Defines the gallery table operations: getAll returns a list once, while observeAll returns
 * LiveData for repeated reads.
 */
package com.dalbenor.newsaravanarecharge;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * Every method here works on ImageGalleryItem rows.
 */
public interface ImageGalleryDao {
    void insert(ImageGalleryItem image);

    LiveData<List<ImageGalleryItem>> observeAll();

    List<ImageGalleryItem> getAll();

    void deleteAll();
}
