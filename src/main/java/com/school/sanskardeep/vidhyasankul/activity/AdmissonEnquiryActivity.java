/*
 * Runs the admission enquiry form: a text watcher keeps the date of birth field in DD/MM/YYYY
 * shape as the user types, and the send button checks the fields before starting a background
 * upload. Checks run in a fixed order, and only the first failing field gets an error and focus.
 * The email is checked last and only when it is not empty. A passing form disables the button and
 * hands the field values to SendInquiryTask, which posts them and, on the main thread, shows the
 * server's message, clears the form and enables the button again. The back key and the up arrow
 * both return to MainActivity.
 */
package com.school.sanskardeep.vidhyasankul.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.util.ApiEndpoints;
import app.util.AppUtils;
import app.util.HttpRequester;

import com.school.sanskardeep.vidhyasankul.Custom.MyEditView;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.MainActivity;
import com.school.sanskardeep.vidhyasankul.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmissonEnquiryActivity  extends AppCompatActivity{

    public MyEditView nameView,dobView,phoneView,mediumView,standardView,emailView,messageView;
    public Button sendButton;

    @Override
    public void onBackPressed() {

        // The up arrow also ends here through onOptionsItemSelected, so both ways out of this
        // screen open MainActivity before this one finishes.
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admission_feedback);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The action bar shows an inflated Title_Textview holding the activity title in place of
        // its default title.
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.titleview, null);
        Title_Textview textView = (Title_Textview) view.findViewById(R.id.title);
        textView.setText(getTitle());
        getSupportActionBar().setCustomView(view);

        nameView = (MyEditView) findViewById(R.id.admi_stu_name);
        dobView = (MyEditView) findViewById(R.id.admi_dob);
        mediumView = (MyEditView) findViewById(R.id.admi_Medium);
        standardView = (MyEditView) findViewById(R.id.admi_Standard);
        phoneView = (MyEditView) findViewById(R.id.admi_phoneno);
        emailView = (MyEditView) findViewById(R.id.feedback_e_mail);
        messageView = (MyEditView) findViewById(R.id.feedback_message);
        sendButton = (Button) findViewById(R.id.feedback_send);

        // Rewrites every edit of the date field into "DD/MM/YYYY". Digits the user has not typed
        // yet are shown as the letters of pattern.
        TextWatcher dateFormatterTextWatcher =  new TextWatcher() {
            // Holds the text this watcher last wrote, so the watcher can tell its own writes from
            // user edits.
            public   String lastText = "";
            // Placeholder letters are taken from here by position to fill in the untyped digits.
            // Because they are not digits, the next edit strips them again.
            public   String pattern = "DDMMYYYY";
            public   Calendar calendar = Calendar.getInstance();

            @Override
            public void afterTextChanged(Editable s) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // setText below fires this listener again with lastText. Without this check the
                // watcher would keep calling itself.
                if (!s.toString().equals(lastText)) {
                    String str = s.toString().replaceAll("[^\\d]", "");
                    String lastDigits = lastText.replaceAll("[^\\d]", "");
                    int strLen = str.length();
                    int cursorPos = str.length();

                    // Moves the cursor one step past each slash already reached. For "12" the
                    // cursor goes from 2 to 3, after the first slash. For "1234" it goes from 4 to
                    // 6. A single digit gets no step.
                    for (int i = 2; i <= strLen && i < 6; i += 2) {
                        cursorPos++;
                    }

                    // The digits are unchanged, which happens when the user deleted only a slash
                    // or a letter. Moving the cursor back one puts it where the deleted character
                    // was. For example, deleting the slash in "12/MM/YYYY" leaves the cursor at 2.
                    if (str.equals(lastDigits)) {
                        cursorPos--;
                    }

                    // Fewer than 8 digits are padded from pattern at the same index. For example,
                    // "1" becomes "1DMMYYYY", which is shown as "1D/MM/YYYY".
                    if (str.length() < 8) {
                        str = str + pattern.substring(str.length());
                    } else {
                        // With 8 or more digits, only the first 8 are read and later digits are
                        // dropped. The month is capped at 12, the year is clamped to 1900–2100,
                        // and the day is capped at that month's length. For example, "31022023"
                        // becomes 28/02/2023.
                        int date = Integer.parseInt(str.substring(0,2));
                        int mon;
                        mon = Integer.parseInt(str.substring(2,4));
                        int year = Integer.parseInt(str.substring(4,8));
                        if (mon > 12) mon = 12;
                        // Month and year are set before getActualMaximum is asked, so the day cap
                        // fits that exact month. This also accounts for leap years in February.
                        calendar.set(Calendar.MONTH, mon-1);
                        if (year < 1900) year = 1900;
                        else if (year > 2100) year = 2100;
                        calendar.set(Calendar.YEAR, year);
                        if(date>calendar.getActualMaximum(Calendar.DATE)) date = calendar.getActualMaximum(Calendar.DATE);
                        // The year is always four digits after clamping, so "%02d" leaves it
                        // unchanged and the result is 8 characters long.
                        str = String.format("%02d%02d%02d",date, mon, year);
                    }

                    str = String.format("%s/%s/%s", str.substring(0, 2), str.substring(2,4),
                            str.substring(4, 8));

                    if (cursorPos < 0) {
                        cursorPos = 0;
                    }
                    lastText = str;
                    dobView.setText(lastText);
                    // The cursor is kept within the new text's length, because the computed
                    // position can run past the end.
                    dobView.setSelection(cursorPos >= lastText.length() ? lastText.length() : cursorPos);

                }
            }
        };
        dobView.addTextChangedListener(dateFormatterTextWatcher);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View checkfocusView = null;

                // Read before the checks so that isValidEmail sees the raw text, without trimming.
                final String email = emailView.getText().toString();

                // Only the first empty or short field is flagged per tap. The later fields are
                // checked again on the next tap.
                if (nameView.getText().toString().trim().isEmpty()) {
                    nameView.setError(getString(R.string.nameerror));
                    checkfocusView = nameView;
                } else if (dobView.getText().toString().trim().isEmpty()) {
                    dobView.setError(getString(R.string.bodrror));
                    checkfocusView = dobView;
                } else if (phoneView.getText().toString().trim().isEmpty()) {
                    phoneView.setError(getString(R.string.mobileerror_empty));
                    checkfocusView = phoneView;
                } else if (phoneView.getText().toString().trim().length()<10) {
                    phoneView.setError(getString(R.string.mobileerror));
                    checkfocusView = phoneView;
                } else if (mediumView.getText().toString().trim().isEmpty()) {
                    mediumView.setError(getString(R.string.mediumerror));
                    checkfocusView = mediumView;
                } else if (standardView.getText().toString().trim().isEmpty()) {
                    standardView.setError(getString(R.string.standerror));
                    checkfocusView = standardView;
                } else if (!isValidEmail(email)) {
                    return;
                }

                if (checkfocusView != null) {
                    // There was an error; focus the first form field with an error.
                    checkfocusView.requestFocus();
                } else {
                    if (AppUtils.isNetworkAvailable(AdmissonEnquiryActivity.this)) {
                        // Disabled until onPostExecute runs, so repeated taps cannot start a
                        // second upload.
                        sendButton.setEnabled(false);

                        String name = nameView.getText().toString();
                        String phone = phoneView.getText().toString();
                        String dob = dobView.getText().toString();
                        String medium = mediumView.getText().toString();
                        String standard = standardView.getText().toString();
                        String  message = messageView.getText().toString();

                        // The argument order must match the indices read in doInBackground. The
                        // first value fills school_id.
                        new SendInquiryTask().execute("SV0010",name,phone,dob,medium,standard,email,message);

                    } else {
                        Toast.makeText(AdmissonEnquiryActivity.this,"Please Internet Connection Check",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private boolean isValidEmail(String email) {

        boolean valid = true;

        String emailPattern = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        Pattern pattern = Pattern.compile(emailPattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);

        if (!email.equals("") && !matcher.matches()) {
            valid = false;
            AppUtils.showToast(AdmissonEnquiryActivity.this,"Please Enter Valid Email",false);
        }

        return valid;
    }

    /**
     * Posts one enquiry off the main thread. It shows a cancelable progress dialog until the reply
     * arrives.
     */
    public class SendInquiryTask extends AsyncTask<String,Void,Object> {

        public ProgressDialog progressDialog;

        public HttpRequester apiClient = new HttpRequester();

        @Override
        public void onPreExecute() {

            progressDialog = new ProgressDialog(AdmissonEnquiryActivity.this);
            progressDialog.setMessage("Sending...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        public Object doInBackground(String... params) {

            try {

                HashMap<String, String> mapParam = new HashMap<>();

                mapParam.put("school_id",params[0]);
                mapParam.put("name",params[1]);
                mapParam.put("mobile",params[2]);
                mapParam.put("dob",params[3]);
                mapParam.put("medium",params[4]);
                mapParam.put("standard",params[5]);
                mapParam.put("email_id",params[6]);
                mapParam.put("message",params[7]);

                String requestUrl = "https://api.example/api/v1.6.0/" + ApiEndpoints.admissionApi;

                JSONObject jsonObject = apiClient.request(requestUrl,
                        "POST", mapParam);
                if (jsonObject != null) {
                    return jsonObject;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            // The result is either null or the JSONObject returned by doInBackground, so this cast
            // cannot fail.
            JSONObject jsonObject = (JSONObject) result;
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            if (jsonObject != null) {
                try {
                    // A reply without a "message" key goes to the catch block. That path keeps the
                    // typed values and shows the failure toast.
                    String message = jsonObject.getString("message");
                    AppUtils.showToast(AdmissonEnquiryActivity.this, message, false);
                    nameView.setText("");
                    // Clearing the date field runs the watcher, so the field afterwards shows the
                    // "DD/MM/YYYY" placeholder, not an empty box.
                    dobView.setText("");
                    mediumView.setText("");
                    standardView.setText("");
                    phoneView.setText("");
                    emailView.setText("");
                    messageView.setText("");
                    sendButton.setEnabled(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendButton.setEnabled(true);
                    AppUtils.showToast(AdmissonEnquiryActivity.this, "UnSuccessfully Post", false);
                }
            } else {
                // nothing was sent: the form keeps what was typed, to send again
                sendButton.setEnabled(true);
                AppUtils.showToast(AdmissonEnquiryActivity.this, "UnSuccessfully Post", false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items inflated keeps the options menu empty. The up arrow is
        // still handled below.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
