/*
 * Shows a student's transport details: pick-up and drop times, location, vehicle type and number,
 * and the driver's name and phone. onCreate either renders the static cached JSON array or starts
 * FetchTransportTask, which sends the stored token as an Authorization header and, on success,
 * stores the response's "data" array and renders it. Without a network a dialog with try-again and
 * exit buttons is shown instead. A null response or an empty array opens a full-screen message
 * dialog whose back key also closes the activity.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.school.ui.TransportExitListener;
import app.school.ui.TransportOkListener;
import app.storage.PrefsManager;
import app.util.ApiEndpoints;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.HttpRequester;

import app.support.core.base.DialogHelper;

import com.school.sanskardeep.vidhyasankul.Custom.Desc_Textview;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransportInfoActivity extends AppCompatActivity {

    public Desc_Textview pickTimeView, dropTimeView, locationView, typeView, vehicleNumberView, driverNameView, driverPhoneView;
    public Dialog bottomDialog;
    public LinearLayout locationLayout, typeLayout, vehicleNumberLayout, driverDetailLayout;
    /**
     * Static, so it outlives this activity and is what later instances render. It must be non-null
     * before displayTransportInfo runs, which the fetch guarantees by assigning it first.
     */
    public static JSONArray transportData;
    /**
     * After rendering, these hold the values of the last element in transportData.
     */
    public static String pickUpTime, dropTime, address, vehicleType, vehicleNumber, driverName, driverMobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transport_info);
        AppUtils.verifySession(this);

        // Custom TitleBar
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        View viewActionBar = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        Title_Textview mTitleTextView = viewActionBar.findViewById(R.id.title);
        mTitleTextView.setText(getTitle());
        getSupportActionBar().setCustomView(viewActionBar);

        pickTimeView = findViewById(R.id.pick_time);
        dropTimeView = findViewById(R.id.drop_time);
        locationView = findViewById(R.id.trans_location);
        typeView = findViewById(R.id.trans_type);
        vehicleNumberView = findViewById(R.id.trans_vehicle_number);
        driverNameView = findViewById(R.id.trans_driver_name);
        driverPhoneView = findViewById(R.id.trans_driver_phone);

        locationLayout = findViewById(R.id.t_loaction);
        typeLayout = findViewById(R.id.t_type);
        vehicleNumberLayout = findViewById(R.id.t_vnumber);
        driverDetailLayout = findViewById(R.id.t_d_detail);

        // After a fetch that gave a "data" array, later instances show the cached array without
        // touching the network.
        if (AppFlags.transportLoaded) {
            displayTransportInfo();
        } else {
            loadTransportInfo();
        }
    }

    /**
     * Either starts a background fetch or shows the offline dialog. Its listeners receive this
     * activity and the dialog.
     */
    public final void loadTransportInfo() {
        if (AppUtils.isNetworkAvailable(this)) {
            PrefsManager loginPrefs = PrefsManager.getInstance(this);
            // The token is passed as arg0[0] and sent unchanged as the Authorization header value.
            String tokenId = loginPrefs.getTokenId();
            TransportInfoActivity.FetchTransportTask taskRunner = new TransportInfoActivity.FetchTransportTask();
            taskRunner.execute(tokenId);
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.internetfaild_dialog);
            final android.view.WindowManager.LayoutParams lp = DialogHelper.createDialogParams(dialog, android.R.color.transparent);
            DialogHelper.applyDialogParams(dialog, lp);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;

            // The try-again view comes back from configureDialogView and is cast, so the layout
            // must use Title_Textview for R.id.tryagin and R.id.exit.
            Title_Textview button = (Title_Textview) DialogHelper.configureDialogView(dialog, lp, true, false, R.id.tryagin);
            button.setOnClickListener(new TransportOkListener(this, dialog));

            Title_Textview exit = (Title_Textview) dialog.findViewById(R.id.exit);
            exit.setOnClickListener(new TransportExitListener(this, dialog));
            dialog.show();
        }
    }

    /**
     * Static entry point that takes the activity as an argument, so code outside the activity can
     * trigger another load.
     */
    public static void reloadTransportInfo(TransportInfoActivity activity) {
        activity.loadTransportInfo();
    }

    /**
     * Inner, non-static task: it holds the activity and calls displayTransportInfo and
     * showBottomDialog on it from onPostExecute.
     */
    public class FetchTransportTask extends AsyncTask<String, Void, JSONObject> {
        public ProgressDialog pDialog;
        public HttpRequester apiClient = new HttpRequester();

        @Override
        public void onPreExecute() {
            // When the activity is finishing, no dialog is created and pDialog stays null. The
            // null check in onPostExecute covers that case.
            if (!TransportInfoActivity.this.isFinishing()) {
                pDialog = new ProgressDialog(TransportInfoActivity.this);
                pDialog.setMessage("Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(true);
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.show();
            }
        }

        @Override
        public JSONObject doInBackground(String... arg0) {
            JSONObject response = null;

            // The request URL is the fixed base followed by ApiEndpoints.transportApi, with no
            // query string.
            StringBuilder urlBuf = DialogHelper.newStringBuilder("https://portal.example/api/v1.6.0/").append(ApiEndpoints.transportApi);

            response = apiClient.getWithHeader(urlBuf.toString(), "Authorization", arg0[0]);
            // A null result reaches onPostExecute, which shows the message dialog instead of the
            // details.
            if (response == null) {
                return null;
            }

            return response;
        }

        @Override
        public void onPostExecute(JSONObject response) {
            // Dismiss the progress dialog
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if (response != null) {
                try {
                    // Getting JSON Array node
                    transportData = response.getJSONArray("data");
                    displayTransportInfo();
                    // Only a fetch that gave "data" is cached; after a failed one the next open fetches.
                    AppFlags.transportLoaded = true;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                showBottomDialog();
            }
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so no menu items appear; the up arrow is still
        // handled below.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow simply closes this screen.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a full-screen dialog showing R.string.transport_msg. It is used both for a failed
     * fetch and for an empty array.
     */
    public void showBottomDialog() {
        bottomDialog = new Dialog(this);
        bottomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomDialog.setContentView(R.layout.bottomdialog);
        WindowManager.LayoutParams lp = DialogHelper.createDialogParams(bottomDialog, R.color.bgtransparent);
        DialogHelper.applyDialogParams(bottomDialog, lp);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Width and height are set to MATCH_PARENT after applyDialogParams, so they are written
        // back here for them to take effect.
        bottomDialog.getWindow().setAttributes(lp);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.setCancelable(true);

        TextView dialogText = bottomDialog.findViewById(R.id.bottom_msg);
        dialogText.setText(R.string.transport_msg);

        // The dialog is shown only while the activity is alive. The key listener is attached
        // either way.
        if (!this.isFinishing()) {
            bottomDialog.show();
        }
        bottomDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Only the key release closes the activity. Returning false still lets the
                // cancelable dialog handle back and dismiss itself.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    finish();
                }
                return false;
            }
        });
    }

    /**
     * Fills the views from transportData. An empty array shows the message dialog; otherwise each
     * element's fields are written into the same views.
     */
    public final void displayTransportInfo() {
        try {
            if (transportData.length() == 0) {
                showBottomDialog();

            } else {
                // Each element overwrites the same views, so with two entries the times shown are
                // the second one's. A row made visible by an earlier element stays visible even if
                // a later element leaves it blank.
                for (int i = 0; i < transportData.length(); i++) {
                    JSONObject c = transportData.getJSONObject(i);
                    // getString throws if any key is missing. That ends the loop, and views
                    // already filled keep their values.
                    pickUpTime = c.getString("pick_up_time");
                    dropTime = c.getString("drop_time");
                    address = c.getString("address");
                    vehicleType = c.getString("vehicle_type");
                    vehicleNumber = c.getString("vehicle_number");
                    driverName = c.getString("driver_name");
                    driverMobile = c.getString("driver_mobile");

                    pickTimeView.setText(pickUpTime);
                    dropTimeView.setText(dropTime);

                    // Both an empty string and the literal "null" count as absent, because
                    // org.json's getString returns "null" for a JSON null. An absent value leaves
                    // the row at its layout's visibility.
                    if (address.equals("") || address.equals("null")) {
                    } else {
                        locationLayout.setVisibility(View.VISIBLE);
                        locationView.setText(address);
                    }

                    if (vehicleType.equals("") || vehicleType.equals("null")) {
                    } else {
                        typeLayout.setVisibility(View.VISIBLE);
                        typeView.setText(vehicleType);
                    }
                    if (vehicleNumber.equals("") || vehicleNumber.equals("null")) {
                    } else {
                        vehicleNumberLayout.setVisibility(View.VISIBLE);
                        vehicleNumberView.setText(vehicleNumber);
                    }
                    if (driverName.equals("") || driverName.equals("null")) {
                    } else {
                        // The driver section appears if either a name or a phone is present. The
                        // name view itself is made visible only when a name exists.
                        driverDetailLayout.setVisibility(View.VISIBLE);
                        driverNameView.setVisibility(View.VISIBLE);
                        driverNameView.setText(driverName);
                    }
                    if (driverMobile.equals("") || driverMobile.equals("null")) {
                    } else {
                        driverDetailLayout.setVisibility(View.VISIBLE);
                        driverPhoneView.setText(driverMobile);
                    }
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }


}
