/*
 * Shows a student's fee totals and a table of paid receipts, fetched once and then served from
 * process-wide state. onCreate binds the three summary views and either renders at once when
 * AppFlags.feesLoaded is set, or calls loadData. loadData starts FeesLoadTask when a network is
 * available; otherwise it shows a retry/exit dialog. The task fills AppFlags.feesList and the
 * static total, pending and paid strings, calls showFees, and only then sets feesLoaded. showFees
 * reads only that shared state, so the task must set it before showFees runs.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.school.ui.FeesBackKeyListener;
import app.school.ui.FeesExitListener;
import app.school.ui.FeesOkListener;
import app.model2.FeeReceipt;
import app.storage.PrefsManager;
import app.util.ApiEndpoints;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.HttpRequester;
import app.support.core.base.DialogHelper;

import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeesActivity extends AppCompatActivity {

    public Title_Textview paidView, totalView, pendingView;
    /**
     * Static, so the last fetched totals outlive this activity instance and a later instance can
     * show them without a new request. Only FeesLoadTask.onPostExecute assigns them, with the raw
     * strings from the JSON response; a JSON null is read by getString as the text "null".
     */
    public static String totalFees, pendingFees, paidFees;
    /**
     * Popup that showFees raises when the total is zero or missing; kept in a field so it stays
     * reachable after showFees returns.
     */
    public Dialog feesDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.titleview, null);
        ((Title_Textview) v.findViewById(R.id.title)).setText(getTitle());
        getSupportActionBar().setCustomView(v);

        // paidView is bound to the fees_detail_total view, and showFees writes paidFees into it.
        paidView = (Title_Textview) findViewById(R.id.fees_detail_total);
        totalView = (Title_Textview) findViewById(R.id.fees_total);
        pendingView = (Title_Textview) findViewById(R.id.fees_pending);

        // A previous task has already filled the shared static state, so the screen renders
        // without a request; otherwise loadData fetches it.
        if (AppFlags.feesLoaded) {
            showFees();
        } else {
            loadData();
        }
    }

    /**
     * Starts a fetch with the stored token when the network is up. Otherwise it shows the
     * no-internet dialog; its try-again and exit buttons get FeesOkListener and FeesExitListener,
     * each given this activity and the dialog.
     */
    public final void loadData() {
        if (AppUtils.isNetworkAvailable(this)) {
            new FeesLoadTask().execute(PrefsManager.getInstance(this).getTokenId());
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.internetfaild_dialog);
            WindowManager.LayoutParams lp = DialogHelper.createDialogParams(dialog, android.R.color.transparent);
            DialogHelper.applyDialogParams(dialog, lp);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;

            // lp is handed on to configureDialogView only after its width has been set to full
            // screen.
            Title_Textview okButton = (Title_Textview) DialogHelper.configureDialogView(
                    dialog, lp, true, false, R.id.tryagin);
            Title_Textview exitButton = (Title_Textview) dialog.findViewById(R.id.exit);

            okButton.setOnClickListener(new FeesOkListener(this, dialog));
            exitButton.setOnClickListener(new FeesExitListener(this, dialog));

            dialog.show();
        }
    }

    public final void showFees() {
        // Each amount gets a rupee sign and a space in front, so totalFees "12000" is shown as "₹
        // 12000".
        totalView.setText(DialogHelper.newStringBuilder("\u20B9 ").append(totalFees).toString());
        paidView.setText(DialogHelper.newStringBuilder("\u20B9 ").append(paidFees).toString());
        pendingView.setText(DialogHelper.newStringBuilder("\u20B9 ").append(pendingFees).toString());

        // A total of "0", or the text "null" for a JSON null, raises a full-screen bottom dialog
        // with the fees_msg text. The dialog can be dismissed by touching outside it, and its key
        // events go to FeesBackKeyListener.
        if (totalFees.equals("0") || totalFees.equals("null")) {
            feesDialog = new Dialog(this);
            feesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            feesDialog.setContentView(R.layout.bottomdialog);
            WindowManager.LayoutParams lp = DialogHelper.createDialogParams(feesDialog, R.color.bgtransparent);
            DialogHelper.applyDialogParams(feesDialog, lp);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;

            Window window = feesDialog.getWindow();
            window.setAttributes(lp);

            feesDialog.setCanceledOnTouchOutside(true);
            feesDialog.setCancelable(true);
            TextView msgView = (TextView) feesDialog.findViewById(R.id.bottom_msg);
            msgView.setText(R.string.fees_msg);

            // The dialog is not shown while the activity is finishing, because a dialog cannot
            // attach to a window that is going away.
            if (!isFinishing()) {
                feesDialog.show();
            }

            feesDialog.setOnKeyListener(new FeesBackKeyListener(this));
        }

        // Adds one table row per receipt in the shared list. Rows are only appended here and never
        // cleared, so each call adds to what the table already holds.
        for (FeeReceipt feesData : AppFlags.feesList) {
            TableLayout detailTable = (TableLayout) findViewById(R.id.fees_detail_table);
            LayoutInflater inflater = getLayoutInflater();
            TableRow detailRow = (TableRow) inflater.inflate(R.layout.fees_tablelayout, null);
            Title_Textview dateView = (Title_Textview) detailRow.findViewById(R.id.fees_detail_date);
            dateView.setText(feesData.first);
            Title_Textview rnTitleView = (Title_Textview) detailRow.findViewById(R.id.fees_detail_Rn);
            rnTitleView.setText(feesData.second);
            Title_Textview amountView = (Title_Textview) detailRow.findViewById(R.id.fees_detail_amount);
            amountView.setText(DialogHelper.newStringBuilder("\u20B9 ").append(feesData.third).toString());
            detailTable.addView(detailRow);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Static helper that restarts the fetch on the given activity.
     */
    public static void reload(FeesActivity feesActivity) {
        feesActivity.loadData();
    }

    /**
     * Fetches the fees data off the UI thread. onPreExecute shows a cancelable progress dialog
     * held in the shared AppUtils.progressDialog. doInBackground sends a GET with the token as the
     * Authorization header. onPostExecute parses the response on the UI thread and renders it.
     */
    public class FeesLoadTask extends AsyncTask<String, Void, JSONObject> {

        public HttpRequester api;

        public FeesLoadTask() {
            api = new HttpRequester();
        }

        @Override
        public void onPreExecute() {
            AppUtils.progressDialog = new ProgressDialog(FeesActivity.this);
            AppUtils.progressDialog.setMessage("Please wait...");
            AppUtils.progressDialog.setIndeterminate(false);
            AppUtils.progressDialog.setCancelable(true);
            // The dialog is not shown on a finishing activity, for the same reason as in showFees.
            if (!isFinishing()) {
                AppUtils.progressDialog.show();
            }
        }

        @Override
        public JSONObject doInBackground(String... params) {
            String token = params[0];
            // The request URL is the fixed API base followed by the ApiEndpoints.feesGet path.
            StringBuilder endpointString = DialogHelper.newStringBuilder("https://api.example/api/v1.6.0/");
            endpointString.append(ApiEndpoints.feesGet);
            JSONObject response = api.getWithHeader(endpointString.toString(), "Authorization", token);
            return response;
        }

        @Override
        public void onPostExecute(JSONObject response) {
            // The dialog is dismissed before any check, so it goes away even for a null response.
            // A null response leaves the screen empty and feesLoaded unset, so the next onCreate
            // tries again.
            AppUtils.progressDialog.dismiss();

            if (response != null) {
                // Cleared before parsing, so a reload replaces the shared receipt list instead of
                // extending it.
                AppFlags.feesList.clear();

                try {
                    JSONArray feesArray = response.getJSONArray("data");
                    for (int i = 0; i < feesArray.length(); i++) {
                        JSONObject obj = feesArray.getJSONObject(i);
                        String first = obj.getString("recipt_no");
                        String second = obj.getString("recipt_date");
                        String third = obj.getString("paid_amount");
                        FeeReceipt record = new FeeReceipt(first, second, third);
                        AppFlags.feesList.add(record);
                    }
                    // The totals are read after the receipt array. A missing key throws
                    // JSONException, which skips showFees and leaves feesLoaded false, though
                    // feesList may already hold the receipts parsed so far.
                    totalFees = response.getString("total_fees");
                    pendingFees = response.getString("pending_fees");
                    paidFees = response.getString("paid_fees");

                    showFees();

                    // Set only after showFees returns, so later instances of this screen render
                    // from the cached state.
                    AppFlags.feesLoaded = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
