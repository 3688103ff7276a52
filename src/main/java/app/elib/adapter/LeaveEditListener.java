/*
 * Copies the clicked leave's dates, reason and id into static AppFlags fields instead of Intent
 * extras, starts LeaveEditActivity and then finishes the current activity.
 */
package app.elib.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.school.sanskardeep.vidhyasankul.StudantZone.LeaveEditActivity;

import app.model2.SevenFieldRecord;
import app.util.AppFlags;

public class LeaveEditListener implements View.OnClickListener {
    public final LeaveAdapter adapter;
    public final int position;

    public LeaveEditListener(LeaveAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SevenFieldRecord item = adapter.items.get(position);
        // All four fields are assigned before startActivity, so they are in place when the edit
        // screen is launched.
        AppFlags.fromDate = item.second;
        AppFlags.toDate = item.third;
        AppFlags.reason = item.fifth;
        AppFlags.leaveId = item.first;// add for edit  leave
        adapter.context.startActivity(new Intent(adapter.context, LeaveEditActivity.class));

        // Safe to cast because LeaveAdapter's constructor only accepts an Activity as its context.
        Activity activity = (Activity) adapter.context;
        activity.finish();

    }
}
