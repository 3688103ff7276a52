/*
 * OkHttp callback for the leave request. Both paths first close the shared AppUtils progress
 * dialog. Toasts and the reload are posted to the activity's UI thread, because OkHttp delivers
 * enqueued callbacks on its own worker threads.
 */
package app.school.ui;

import android.app.ProgressDialog;

import com.school.sanskardeep.vidhyasankul.StudantZone.LeaveApplicationActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.util.AppUtils;

/**
 * Handles the leave-application reply: closes the shared progress dialog, then shows the server
 * message as a toast, or a failure toast when the request fails.
 */
public class LeaveResponseCallback implements Callback {
    public final LeaveApplicationActivity activity;

    public LeaveResponseCallback(LeaveApplicationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialog progressDialog = AppUtils.progressDialog;
                if (progressDialog != null && progressDialog.isShowing()) {
                    AppUtils.progressDialog.dismiss();
                }
                // The same failure text is shown for any IOException, whether a timeout or no
                // network.
                AppUtils.showToast(activity, "UnSuccessfully Post", false);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ProgressDialog progressDialog = AppUtils.progressDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            AppUtils.progressDialog.dismiss();
        }

        // The body can be read only once. A reply that is not valid JSON leaves jsonObject null,
        // so the dialog closes and no toast appears.
        String responseBody = response.body().string();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(responseBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObject != null) {
            try {
                // Both keys are required. getString throws when either is missing, and that
                // exception is only printed, so the user sees nothing.
                String status = jsonObject.getString("type");
                final String message = jsonObject.getString("message");
                // Only the exact type "success" also calls LeaveApplicationActivity.retryLoad
                // after the toast; any other type, such as "error", just shows the message.
                if (status.equals("success")) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.showToast(activity, message, false);

                            LeaveApplicationActivity.retryLoad(activity);
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.showToast(activity, message, false);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
