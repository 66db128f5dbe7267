/*
 * Glide target that writes a loaded drawable into one MenuItem. onLoadCleared does nothing, so
 * when Glide clears the request the item keeps whatever icon it last showed.
 */
package com.dalbenor.newsaravanarecharge;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Sets an options-menu item's icon when Glide delivers it. Until then the item keeps the icon of
 * the inflated menu.
 */
public class MenuIconTarget extends CustomTarget<Drawable> {
    public final MenuItem item;

    public MenuIconTarget(MenuItem item) {
        this.item = item;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        item.setIcon(resource);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
