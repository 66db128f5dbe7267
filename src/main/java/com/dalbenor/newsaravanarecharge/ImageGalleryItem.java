/*
 * Plain holder for one gallery row. The DAO reads and writes its public fields directly, and any
 * string field may be null, which the DAO stores as SQL NULL.
 */
package com.dalbenor.newsaravanarecharge;

/**
 * One row of imagegallerylist_table: a gallery image with its action and target.
 */
public class ImageGalleryItem {
    public int id;
    public String name;
    public String description;
    public String imageUrl;
    public String action;
    public String target;

    public ImageGalleryItem(int id, String name, String description, String imageUrl, String action, String target) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
        this.action = action;
        this.target = target;
    }
}
