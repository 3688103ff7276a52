/*
 * Runnable that dismisses the shared AppUtils.progressDialog when it is non-null and showing. The
 * constructor ignores its LoadFacilitiesTask argument and stores nothing.
 */
package app.screens;

import app.util.AppUtils;

import com.school.sanskardeep.vidhyasankul.activity.FacilitieActivity;

public class FacilitieProgressDismissTask implements Runnable{

    public FacilitieProgressDismissTask(FacilitieActivity.LoadFacilitiesTask loadFacilitiesTask) {
    }

    @Override
    public void run() {
        if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
            AppUtils.progressDialog.dismiss();
        }
    }}
