/*
 * Row click handler for UserListActivity. It returns the tapped row's user id to the activity that
 * started this screen for a result, as the "result" extra with RESULT_OK, and then finishes the
 * screen. The id is read from the holder's view at click time, so it matches whatever row the
 * recycled holder currently shows.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class ResultReturnClickListener implements View.OnClickListener {

    public final UserListActivity.UserListAdapter owner;
    public final UserListActivity.UserListAdapter.UserViewHolder holder;

    public ResultReturnClickListener(UserListActivity.UserListAdapter owner, UserListActivity.UserListAdapter.UserViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("result", holder.getUserId().getText().toString());
        owner.activity.setResult(Activity.RESULT_OK, data);
        owner.activity.finish();
    }
}
