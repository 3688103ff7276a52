/*
 * Shows the user's leave applications from a list shared in AppFlags. It reloads from the server
 * only when no load has finished or the add screen has flagged a change. loadLeaves runs
 * LeaveListTask, which clears the list, fetches JSON with the token header and turns each "data"
 * entry into a SevenFieldRecord with day-month-year dates. showLeaveList then binds a new
 * LeaveAdapter or shows the empty view. Without a network connection, a dialog offers retry and
 * exit. Swipe refresh reloads the list, cancelLeave posts a leave id for deletion, and the menu
 * opens LeaveAddActivity.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.elib.adapter.LeaveAdapter;
import app.model2.SevenFieldRecord;
import app.school.ui.LeaveApplicationExitListener;
import app.school.ui.LeaveApplicationOkListener;
import app.school.ui.LeaveResponseCallback;
import app.storage.PrefsManager;
import app.storage.SchoolDataMarker;
import app.util.ApiEndpoints;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.HttpRequester;

import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class LeaveApplicationActivity extends AppCompatActivity implements SchoolDataMarker {

	public SwipeRefreshLayout refreshLayout;

	public LinearLayout emptyView;

	public RecyclerView leaveRecycler;

	public LeaveAdapter leaveAdapter;

	/**
	 * Holds this activity, which is handed to every LeaveAdapter as its SchoolDataMarker.
	 */
	public SchoolDataMarker adapterListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_application);

		/*-------- Initializing SwipeRefreshLayout OnRefreshlister ---------*/

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.leave_swipeToRefresh);
		// A swipe runs RefreshListener, then retryLoad, then loadLeaves, which is the same path as
		// the first load.
		refreshLayout.setOnRefreshListener(new RefreshListener());

		// Initializing no-result LinearLayout
		emptyView = (LinearLayout) findViewById(R.id.leave_no_result);

		// Initializing RecyclerView
		leaveRecycler = (RecyclerView) findViewById(R.id.leave__recycle);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(
				getApplicationContext());
		leaveRecycler.setLayoutManager(mLayoutManager);
		leaveRecycler.setItemAnimator(new DefaultItemAnimator());

		// Initializing Adapter listener
		adapterListener = this;

		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);


		// Inflate custom view.
		LayoutInflater selectUserInflater = LayoutInflater.from(this);
		View customTitleView = selectUserInflater.inflate(R.layout.titleview, null);
		// Get view objects from custom view.
		Title_Textview mTitle = (Title_Textview) customTitleView.findViewById(R.id.title);
		mTitle.setText(getTitle());

		// Add custom view to the action/tool bar.
		getSupportActionBar().setCustomView(customTitleView);

		// The network is skipped only when a load has already succeeded and LeaveAddActivity has
		// not flagged a change.
		if (AppFlags.leavesLoaded && !AppFlags.leavesChanged) {
			// Reuses the list left by an earlier successful load without any network call.
			showLeaveList();
		} else {
			loadLeaves();
		}



	}

	/**
	 * Takes the activity for its stored token and for the reply callback. A null id throws
	 * NullPointerException before any request is built.
	 */
	public static void cancelLeave(LeaveApplicationActivity activity, String reqLeaveId) {

		StringBuilder urlBuilder = new StringBuilder("https://backend.example/api/v1.6.0/");
		urlBuilder.append(ApiEndpoints.leaveDelete);

		OkHttpClient client = new OkHttpClient();

		if (reqLeaveId == null) {
			throw new NullPointerException("value == null");
		}
		// Form-encode the leave id field
		FormBody formBody = new FormBody.Builder().addEncoded("leave_id", reqLeaveId).build();

		Request.Builder builder = new Request.Builder();
		builder.header("Authorization", PrefsManager.getInstance(activity).getTokenId());
		builder.url(urlBuilder.toString());
		builder.method("POST", formBody);
		builder.addHeader("Content-Type","multipart/related");
		Request request = builder.build();

		Call call = client.newCall(request);

		// The reply is handled by LeaveResponseCallback, which is given the activity.
		LeaveResponseCallback callback = new LeaveResponseCallback(activity);

		call.enqueue(callback);

	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.leave_add, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				// Up only finishes this screen and does not reload anything.
				finish();

				return true;
			// Add replaces this screen. LeaveAddActivity then opens a new list screen when it is
			// cancelled, backed out of or succeeds. The result of super is returned after the
			// break.
			case R.id.action_add_leave:
				startActivity(new Intent(this, LeaveAddActivity.class));
				finish();

				break;
		}
		return super.onOptionsItemSelected(item);
	}

	public final void loadLeaves() {
		if(AppUtils.isNetworkAvailable(this)){
			LeaveApplicationActivity.LeaveListTask task = new LeaveListTask();
			// The token is passed as the task's only parameter and becomes the Authorization
			// header.
			String param1 = PrefsManager.getInstance(this).getTokenId();
			task.execute(param1);
		}else{
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.internetfaild_dialog);
			WindowManager.LayoutParams lp = app.support.core.base.DialogHelper.createDialogParams(dialog, android.R.color.transparent);
			app.support.core.base.DialogHelper.applyDialogParams(dialog, lp);
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			Title_Textview tryIn = (Title_Textview) app.support.core.base.DialogHelper.configureDialogView(dialog, lp, true, false, R.id.tryagin);
			// Both dialog listeners receive this activity and the dialog, so they can dismiss the
			// dialog and act on the screen.
			tryIn.setOnClickListener(new LeaveApplicationOkListener(this ,dialog));
			Title_Textview exit = (Title_Textview) dialog.findViewById(R.id.exit);
			exit.setOnClickListener(new LeaveApplicationExitListener(this,dialog));
			dialog.show();

		}
	}

	/**
	 * Raw AsyncTask, so parameters and results are plain Objects that are cast. Its progress
	 * dialog is kept in the shared AppUtils.progressDialog field.
	 */
	public class LeaveListTask extends AsyncTask{

		public HttpRequester apiClient;

		public LeaveListTask() {
			apiClient = new HttpRequester();
		}

		@Override
		public Object doInBackground(Object[] params) {

			String param1 = (String) params[0];

			StringBuilder urlBuilder = new StringBuilder("https://backend.example/api/v1.6.0/");
			urlBuilder.append(ApiEndpoints.leavesApi);

			JSONObject response = apiClient.getWithHeader(urlBuilder.toString(),
					"Authorization", param1);

			// A null response reaches onPostExecute, which skips parsing. The list was cleared in
			// onPreExecute, so the empty view is shown.
			if (response == null) {
				return null;
			}

			return response;
		}

		@Override
		public void onPostExecute(Object o) {

			JSONObject jsonRootObject = (JSONObject) o;
			// Dismisses the shared dialog created in onPreExecute, whatever the outcome.
			AppUtils.progressDialog.dismiss();

			if (jsonRootObject != null) {
				try {
					// Get the instance of JSONArray that contains JSONObjects
					JSONArray jsonArray = jsonRootObject.getJSONArray("data");

					// Entries are added to the shared list in server order. A missing key throws
					// JSONException, which ends the loop, keeps the entries parsed so far and
					// leaves leavesLoaded false.
					for (int i = 0; i < jsonArray.length(); i++) {
						// Get the instance of JSONObject
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						// Fetch the data from JSON object here
						String id = jsonObject.getString("id");
						String from_date = jsonObject.getString("from_date");
						String to_date = jsonObject.getString("to_date");
						String total_days = jsonObject.getString("total_days");
						String reason = jsonObject.getString("reason");
						String status = jsonObject.getString("status");
						String allowCorrection = jsonObject.getString("allow_correction");
						String appliedDate = jsonObject.getString("applied_date");

						// Server dates are year-month-day and are stored for display as
						// day-month-year.
						DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy");

						Date sdate = null, tdate = null;

						try {
							sdate =  df.parse(from_date);
							tdate = df.parse(to_date);
						} catch (ParseException e) {
							e.printStackTrace();
						}

						String startDate = df1.format(sdate);
						String endDate = df1.format(tdate);

						SevenFieldRecord leave = new SevenFieldRecord(id, startDate, endDate,
								total_days, reason, status, allowCorrection, appliedDate);

						AppFlags.leaves.add(leave);
					}
					LeaveApplicationActivity.refreshList(LeaveApplicationActivity.this);
					// Set only after every entry has parsed, so only a complete load is reused
					// from cache by onCreate.
					AppFlags.leavesLoaded = true;
					AppFlags.leavesChanged = false;

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			// Once list been fetched, then pass this object to Adapter Class

			LeaveApplicationActivity.refreshList(LeaveApplicationActivity.this);
			AppFlags.leavesChanged = false;
		}

		@Override
		public void onPreExecute() {

			AppUtils.progressDialog = new ProgressDialog(LeaveApplicationActivity.this);
			AppUtils.progressDialog.setMessage("Please wait..."); // Setting Message
			AppUtils.progressDialog.setCancelable(true);
			AppUtils.progressDialog.setCanceledOnTouchOutside(false);

			if (!LeaveApplicationActivity.this.isFinishing())
				AppUtils.progressDialog.show();

			// The swipe spinner is hidden at once because the dialog shows progress instead.
			refreshLayout.setRefreshing(false);
			// Clearing here keeps a reload from adding entries on top of the old list.
			AppFlags.leaves.clear();
			// The emptied list counts as loaded only once this load has parsed.
			AppFlags.leavesLoaded = false;
		}
	}

	/**
	 * Static entry point that the swipe listener uses to reload.
	 */
	public static void retryLoad(LeaveApplicationActivity activity) {

		activity.loadLeaves();
	}

	// When Swipe Refreshing
	public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {

			LeaveApplicationActivity.retryLoad(LeaveApplicationActivity.this);
		}
	}

	/** * Show Leave List */
	public final void showLeaveList() {

		// An empty list, after a failed or empty load, shows the empty view instead of the
		// recycler.
		if (AppFlags.leaves.size() == 0) {

			emptyView.setVisibility(View.VISIBLE);
			leaveRecycler.setVisibility(View.GONE);
		} else {

			emptyView.setVisibility(View.GONE);
			leaveRecycler.setVisibility(View.VISIBLE);

			// Each call builds a new adapter over the shared list rather than updating the old
			// one.
			leaveAdapter = new LeaveAdapter(this, AppFlags.leaves, adapterListener);

			leaveRecycler.setAdapter(leaveAdapter); /** * Notify RecyclerView that data has been changed */


			leaveAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Static entry point that LeaveListTask uses to redraw once loading ends.
	 */
	public static void refreshList(LeaveApplicationActivity activity) {

		activity.showLeaveList();
	}
}
