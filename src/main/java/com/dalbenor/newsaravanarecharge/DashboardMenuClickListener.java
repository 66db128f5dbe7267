/*
 * Handles a tap on one dashboard menu entry, picked by its position in the adapter's list. The
 * Exit entry finishes the current screen, starts MainActivity and moves the task to the
 * background. Any other entry's name is turned into a class name in the app package and that
 * activity is started. OtherActivity is the fallback when that class cannot be loaded or started.
 * Any other exception is ignored.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class DashboardMenuClickListener implements View.OnClickListener {
    public final DashboardActivity.MenuAdapter menuAdapter;
    public final Integer position;
    public DashboardMenuClickListener(DashboardActivity.MenuAdapter menuAdapter, Integer position) {
        this.menuAdapter = menuAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {

            if (menuAdapter.menuItems.get(position).name.equals("Exit")) {
                ((Activity) menuAdapter.context).finish();
                Intent login = new Intent(menuAdapter.context, MainActivity.class);
                menuAdapter.context.startActivity(login);
                ((Activity) menuAdapter.context).moveTaskToBack(true);
            } else {
                // The menu entry names an activity class in this package
                try {
                    // For an entry named ProfileActivity this resolves to the package name plus
                    // ".ProfileActivity". The name must match the simple class name exactly, case
                    // included, or Class.forName throws and the fallback runs.
                    Intent intent = new Intent(menuAdapter.context, Class.forName(menuAdapter.owner.context.getPackageName() + "." + menuAdapter.menuItems.get(position).name.toString()));
                    menuAdapter.context.startActivity(intent);
                } catch (Exception pe) {
                    Intent intent = new Intent(menuAdapter.context, OtherActivity.class);
                    menuAdapter.context.startActivity(intent);
                }
            }
        } catch (Exception ex) {
        }
    }
}
