/*
 * Row click handler for ToUserListActivity. It sends the tapped row's user id text back as the
 * "result" extra with RESULT_OK and finishes the activity. Reading holder.userIdView at click time
 * keeps the value in step with the row the recycled holder currently displays.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class ReturnUserResultClickListener implements View.OnClickListener {

    public final ToUserListActivity.UserListAdapter owner;
    public final ToUserListActivity.UserListAdapter.UserViewHolder holder;

    public ReturnUserResultClickListener(ToUserListActivity.UserListAdapter owner, ToUserListActivity.UserListAdapter.UserViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.putExtra("result", holder.userIdView.getText().toString());
        owner.activity.setResult(Activity.RESULT_OK, i);
        owner.activity.finish();
    }
}
