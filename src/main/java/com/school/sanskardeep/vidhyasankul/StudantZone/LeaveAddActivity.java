/*
 * Lets the user pick one day or a range of days, from today onward, on a calendar, and send it
 * with a typed reason as a leave request. Tapping a date or range fills the start and end views in
 * day-month-year form. The apply click checks the date, reason and network, disables apply and
 * shows a progress dialog before submitLeave converts the dates to year-month-day and enqueues an
 * OkHttp form POST. Its callback runs off the UI thread and posts UI work back. On a "success"
 * reply it sets AppFlags.leavesChanged, opens the list screen and finishes; other outcomes
 * re-enable apply.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import app.storage.PrefsManager;
import app.util.ApiEndpoints;
import app.util.AppFlags;
import app.util.AppUtils;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.school.sanskardeep.vidhyasankul.Custom.MyEditView;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LeaveAddActivity extends AppCompatActivity{

	public MaterialCalendarView calendarView;

	public TextView startDateView, endDateView;

	public MyEditView reasonEdit;

	public CardView applyCard, cancelCard;

	public ProgressDialog progressDialog;

	/**
	 * apiDateFormat holds the year-month-day form sent to the server, and displayDateFormat holds
	 * the day-month-year form shown in the two text views; submitLeave converts from the second to
	 * the first.
	 */
	public DateFormat apiDateFormat;
	public DateFormat displayDateFormat;


	public LeaveAddActivity(){
		this.apiDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		this.displayDateFormat = new SimpleDateFormat("dd-MM-yyyy");
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_add);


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
		
		 startDateView = (TextView) findViewById(R.id.start_date);

		 endDateView = (TextView) findViewById(R.id.end_date);

		 reasonEdit = (MyEditView) findViewById(R.id.leave_reason_edit);

		calendarView = (MaterialCalendarView) findViewById(R.id.leave_calendarView);
		// The date listeners are attached below, so this preselection leaves the text views empty
		// and the user must still tap a date before applying.
		calendarView.setSelectedDate(CalendarDay.today());

		MaterialCalendarView.StateBuilder materialCalendarsState = calendarView.state().edit();
		// The minimum of today keeps past days unselectable. The maximum is a fixed end date, and
		// commit() applies both bounds together with the month display mode.
		materialCalendarsState.setMinimumDate(CalendarDay.from(CalendarDay.today().getDate()));
		materialCalendarsState.setMaximumDate(CalendarDay.from(2035, 12, 25));
		materialCalendarsState.setCalendarDisplayMode(CalendarMode.MONTHS);
		materialCalendarsState
				.commit();

		calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
			@Override
			public void onDateSelected(MaterialCalendarView materialCalendarView, CalendarDay date, boolean selected) {

				// The code relies on getDate().toString() giving year-month-day text, which
				// convertDateFormat reparses and prints day first; if parsing fails both views get
				// null text.
				String date_s =  convertDateFormat(date.getDate().toString(), "yyyy-MM-dd", "dd-MM-yyyy");

				// A single tap sets start and end to the same day, which makes a one-day leave.
				startDateView.setText(date_s);
				endDateView.setText(date_s);
			}
		});

		calendarView.setOnRangeSelectedListener(new OnRangeSelectedListener() {
			@Override
			public void onRangeSelected(MaterialCalendarView widget, List<CalendarDay> dates) {

				// The first and last entries of the range list become the start and end shown.
				String fristDate = convertDateFormat(dates.get(0).getDate().toString(), "yyyy-MM-dd", "dd-MM-yyyy");
				String lastDate = convertDateFormat(dates.get(dates.size() - 1).getDate().toString(), "yyyy-MM-dd", "dd-MM-yyyy");

				startDateView.setText(fristDate);
				endDateView.setText(lastDate);

			}

		});

		 applyCard = (CardView) findViewById(R.id.leave_apply);


		 cancelCard = (CardView) findViewById(R.id.leave_cancel);

		applyCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the start is checked, because both listeners always fill start and end
				// together.
				if(startDateView.getText().toString().isEmpty()){
					Toast.makeText(LeaveAddActivity.this, "Please Select Date", Toast.LENGTH_SHORT).show();
				}
				else {
					// Trimming rejects a reason made only of spaces; the error is shown on the
					// field and focus moves there.
					if (reasonEdit.getText().toString().trim().isEmpty()) {

						reasonEdit.setError(getString(R.string.leavereasone));
						reasonEdit.requestFocus();

					} else {
						if (AppUtils.isNetworkAvailable(LeaveAddActivity.this)) {
							// This blocks a second submit while the request is pending. It is
							// re-enabled when the server answers with a type other than "success",
							// or the request fails.
							applyCard.setEnabled(false);

							String startDate = startDateView.getText().toString();
							String endDate = endDateView.getText().toString();
							String reason = reasonEdit.getText().toString();

							try {
								// The dialog is cancelable, but dismissing it does not cancel the
								// call, so the callbacks still run and still touch applyCard.
								progressDialog = new ProgressDialog(LeaveAddActivity.this);
								progressDialog.setMessage("Sending...");
								progressDialog.setIndeterminate(false);
								progressDialog.setCancelable(true);
								progressDialog.show();
								Log.d("MMESSAge>apply", "from" + startDate + " To " + endDate);
								// The reason is sent untrimmed, together with a fixed school id.
								submitLeave("SV0010", startDate, endDate, reason);

							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {
							Toast.makeText(LeaveAddActivity.this, "Please Internet Connection Check", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});

		cancelCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Cancel replaces this screen with a new list screen instead of returning to an
				// earlier one.
				startActivity(new Intent(LeaveAddActivity.this,LeaveApplicationActivity.class));

				finish();

	}
		});

	}



	/**
	 * Expects both dates as day-month-year text and returns as soon as the call is queued; the
	 * result arrives later in the callback below.
	 */
	public void submitLeave(String schoolId, String fromDate, String toDate, String reason) throws IOException {

		Date sdate = null, tdate = null;

		try {
			sdate = displayDateFormat.parse(fromDate);
			tdate = displayDateFormat.parse(toDate);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// For example, day-month-year text such as 05-03-YYYY becomes YYYY-03-05 for the server.
		String startDate = apiDateFormat.format(sdate);
		String endDate = apiDateFormat.format(tdate);

		StringBuilder urlBuilder = new StringBuilder("https://backend.example/api/v1.6.0/");
		urlBuilder.append(ApiEndpoints.leaveAdd);

		OkHttpClient client = new OkHttpClient();

		FormBody.Builder bodyBuilder = new FormBody.Builder();
		bodyBuilder.add("school_id", schoolId);
		bodyBuilder.add("from_date", startDate);
		bodyBuilder.add("to_date", endDate);
		bodyBuilder.add("reason", reason);
		FormBody formBody = bodyBuilder.build();

		Request.Builder builder = new Request.Builder();
		// The stored token is sent unchanged as the Authorization header.
		builder.header("Authorization", PrefsManager.getInstance(this).getTokenId());
		builder.url(urlBuilder.toString());
		builder.method("POST", formBody);
		builder.addHeader("Content-Type","multipart/related");
		Request request = builder.build();

		Call call = client.newCall(request);

		Callback callback = new Callback() {

			@Override
			public void onResponse(Call call, Response res) throws IOException {

				// The dialog is closed before the body is parsed, so it closes whatever the reply
				// contains.
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();


				// string() reads the body once; it cannot be read again.
				String body = res.body().string();
				JSONObject jsonReader = null;
				try {
					jsonReader = new JSONObject(body);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (jsonReader != null) {
					try {
						// Getting Response Data
						final String respType = jsonReader.getString("type");
						final String respMsg = jsonReader.getString("message");

						// Only the exact type "success" counts as accepted. The server's message
						// is shown as a toast in both branches.
						if (respType.equals("success")) {
							LeaveAddActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									AppUtils.showToast(LeaveAddActivity.this, respMsg, false);
									// This flag makes LeaveApplicationActivity reload from the
									// network instead of showing its cached list.
									AppFlags.leavesChanged = true;

									startActivity(new Intent(LeaveAddActivity.this, LeaveApplicationActivity.class));
									finish();
								}
							});
						} else {
							LeaveAddActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									AppUtils.showToast(LeaveAddActivity.this, respMsg, false);
									applyCard.setEnabled(true);
								}
							});
						}

					} catch (JSONException e) {
						e.printStackTrace();
						jsonReader = null;
					}
				}
				// A reply that is not JSON, or lacks type or message, counts as a failed request.
				if (jsonReader == null) {
					// Calling onFailure directly sends a bad reply down the same UI path as a
					// network error.
					onFailure(call, new IOException("No type and message in the reply"));
				}
			}

			@Override
			public void onFailure(Call call, IOException e) {
				// String.valueOf turns a null exception message into the text "null" before it is
				// logged.
				final String errMessage = String.valueOf(e.getMessage());
				Log.d("failure Response", errMessage);
				LeaveAddActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (progressDialog != null && progressDialog.isShowing())
							progressDialog.dismiss();
						// The user sees fixed text; the error detail goes only to the log.
						AppUtils.showToast(LeaveAddActivity.this, "UnSuccessfully Post", false);
						applyCard.setEnabled(true);
					}
				});
			}
		};

		call.enqueue(callback);
	}

	/**
	 * Parses inputDate with inputformat and prints the result with outputformat. It returns null,
	 * after printing the stack trace, when the text does not match the input pattern.
	 */
	public static String convertDateFormat(String inputDate, String inputformat, String outputformat) {

		SimpleDateFormat inputSdf = new SimpleDateFormat(inputformat);

		Date date = null;
		String targetFormat = null;
		try {
			date = inputSdf.parse(inputDate);

			targetFormat = new SimpleDateFormat(outputformat).format(date);

		} catch (ParseException e) {

			e.printStackTrace();
		}
		return targetFormat;
	}




	  		
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu is inflated, so the only action item handled is Up.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up goes through onBackPressed, so it takes the same path to the list screen as Back.
		if(item.getItemId() == android.R.id.home){
			onBackPressed();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back always lands on a fresh list screen, and this
		// one is finished.
		super.onBackPressed();
		
		Intent i = new Intent(this, LeaveApplicationActivity.class);
		startActivity(i);
		finish();
	}
}
