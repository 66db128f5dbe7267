/*
 * Plain holder for one stored menu row: the constructor copies four values into public fields
 * without any check, so any of the strings may be null.
 */
package com.dalbenor.newsaravanarecharge;

/**
 * One row of menulist_table: a dashboard menu entry; name is the screen it opens.
 */
public class MenuListItem {
    public int id;
    public String name;
    public String title;
    public String imageUrl;

    public MenuListItem(int id, String name, String title, String imageUrl) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.imageUrl = imageUrl;
    }
}
