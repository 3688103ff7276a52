/*
 * Admission inquiry form. onCreateView inflates the layout, binds seven input fields, attaches a
 * watcher that shapes the date-of-birth field as DD/MM/YYYY, and wires the send button. On a click
 * the fields are checked in a fixed order, and the first one that fails gets an error and focus. A
 * filled e-mail must look like an address and a network must be available; only then is the button
 * disabled and an AdmissionInquiryTask started. The task posts the fields as a form map in the
 * background, then on the UI thread dismisses its dialog, re-enables the button and reports the
 * outcome.
 */
package app.screens;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.scroll.Refreshable;
import app.util.ApiEndpoints;
import app.util.AppUtils;
import app.util.HttpRequester;

import com.school.sanskardeep.vidhyasankul.Custom.MyEditView;
import com.school.sanskardeep.vidhyasankul.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class AdmissionFragment extends Fragment implements Refreshable {
    /**
     * All of these are null until onCreateView runs, and AdmissionInquiryTask.onPostExecute later
     * writes to them.
     */
    public MyEditView nameField,phoneField, emailField, messageField,dobField,standardField,mediumField;
    public Button sendButton;

    /**
     * Takes no argument, so the system can re-create the fragment after a rotation or a process
     * restore.
     */
    @SuppressLint("ValidFragment")
    public AdmissionFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.admission_feedback, container, false);
        nameField =  rootView.findViewById(R.id.admi_stu_name);
        dobField= rootView.findViewById(R.id.admi_dob);
        mediumField=rootView.findViewById(R.id.admi_Medium);
        standardField=rootView.findViewById(R.id.admi_Standard);
        phoneField= rootView.findViewById(R.id.admi_phoneno);
        emailField = rootView.findViewById(R.id.feedback_e_mail);
        messageField= rootView.findViewById(R.id.feedback_message);
        sendButton= rootView.findViewById(R.id.feedback_send);

        // Worked example: typing "1" into an empty field gives "1D/MM/YYYY" with the cursor at 1.
        // Adding "2" gives "12/MM/YYYY" with the cursor at 3, just past the slash. Eight digits
        // "15139999" give "15/12/2100", because the month is capped at 12 and the year at 2100.
        TextWatcher dtWatch = new TextWatcher() {
            public String current = "";
            public String ddmmyyyy = "DDMMYYYY";
            public Calendar cal = Calendar.getInstance();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("DefaultLocale")
            @Override
            public void onTextChanged(CharSequence c, int start, int before, int count) {
                // setText below fires this callback again with the text equal to current, so this
                // check stops the watcher from looping on its own edit.
                if (!c.toString().equals(current)) {
                    // Keeps only digits, so the slashes this watcher inserted are dropped before
                    // reformatting.
                    String clean = c.toString().replaceAll("[^\\d]", "");
                    String cleanC = current.replaceAll("[^\\d]", "");

                    int cl = clean.length();
                    // The cursor starts after the typed digits and moves one place for each slash
                    // it has passed: one at two digits and two at four or more. For example, four
                    // digits put it at 6 in "12/03/YYYY".
                    int sel = cl;
                    for (int i = 2; i <= cl && i < 6; i += 2) {
                        sel++;
                    }
                    //Fix for pressing delete next to a forward slash
                    if (clean.equals(cleanC)) sel--;

                    // Fills the positions not yet typed with the matching mask letters, so "0312"
                    // becomes "0312YYYY" and later "03/12/YYYY".
                    if (clean.length() < 8) {
                        clean = clean + ddmmyyyy.substring(clean.length());
                    } else {
                        //This part makes sure that when we finish entering numbers
                        //the date is correct, fixing it otherwise
                        int day = Integer.parseInt(clean.substring(0, 2));
                        int mon = Integer.parseInt(clean.substring(2, 4));
                        int year = Integer.parseInt(clean.substring(4, 8));

                        // Only the upper end of the month is capped here, before the calendar is
                        // set to it for the day limit below.
                        mon = Math.min(mon, 12);
                        cal.set(Calendar.MONTH, mon - 1);
                        year = (year < 1900) ? 1900 : Math.min(year, 2100);
                        cal.set(Calendar.YEAR, year);


                        // Caps the day at the getActualMaximum(DATE) value for the calendar once
                        // the month and year are set.
                        day = (day > cal.getActualMaximum(Calendar.DATE)) ? cal.getActualMaximum(Calendar.DATE) : day;

                        // The year is kept in 1900..2100, so it always prints as four digits and
                        // the string stays eight characters long for substring(4, 8).
                        clean = String.format("%02d%02d%02d", day, mon, year);
                    }

                    clean = String.format("%s/%s/%s", clean.substring(0, 2),
                            clean.substring(2, 4),
                            clean.substring(4, 8));

                    // Clamps the cursor into 0..length so setSelection gets an index inside the
                    // formatted text.
                    sel = sel < 0 ? 0 : sel;
                    current = clean;
                    dobField.setText(current);
                    dobField.setSelection(sel < current.length() ? sel : current.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        dobField.addTextChangedListener(dtWatch);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String schoolID = "SV0010";
                String gmail = emailField.getText().toString();
                // Checks run in the order name, date of birth, phone, medium, standard. Only the
                // first failing field gets an error and focus. For the phone, only a trimmed
                // length under 10 is rejected.
                if (nameField.getText().toString().trim().isEmpty()) {
                    nameField.setError(getString(R.string.nameerror));
                    nameField.requestFocus();
                }

                else if(dobField.getText().toString().trim().isEmpty()){
                    // Once the watcher has run, the field holds at least the DD/MM/YYYY mask, so
                    // this only catches a field that was never typed in.
                    dobField.setError(getString(R.string.bodrror));
                    dobField.requestFocus();
                }else if (phoneField.getText().toString().trim().isEmpty()) {
                    phoneField.setError(getString(R.string.mobileerror_empty));
                    phoneField.requestFocus();
                }else if(phoneField.getText().toString().trim().length() < 10){
                    phoneField.setError(getString(R.string.mobileerror));
                    phoneField.requestFocus();

                }else if(mediumField.getText().toString().trim().isEmpty()){
                    mediumField.setError(getString(R.string.mediumerror));
                    mediumField.requestFocus();
                }else if(standardField.getText().toString().trim().isEmpty()){
                    standardField.setError(getString(R.string.standerror));
                    standardField.requestFocus();

                }
                else {
                    // An empty e-mail is accepted; a filled one has to look like an address
                    Matcher matcher = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE).matcher(gmail);
                    if (gmail.equals("") || matcher.matches()) {
                        if (AppUtils.isNetworkAvailable(getActivity())) {
                            // Disabled to stop a second submission while the task runs. Every
                            // branch of onPostExecute enables it again.
                            sendButton.setEnabled(false);
                            String studentName = nameField.getText().toString();
                            String mobileNumber = phoneField.getText().toString();
                            String dob=dobField.getText().toString();
                            String medium= mediumField.getText().toString();
                            String standard= standardField.getText().toString();
                            String message = messageField.getText().toString();
                            // The order of these arguments must match the params[0..7] indexes
                            // that doInBackground reads.
                            new AdmissionInquiryTask().execute(schoolID, studentName, mobileNumber,dob,medium,standard, gmail, message);
                        } else {
                            Toast.makeText(getActivity(), "Please Internet Connection Check", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        AppUtils.showToast(getContext(), "Please Enter Valid Email", false);
                    }
                }

            }
        });
        return rootView;
    }

    /**
     * Sends the inquiry off the UI thread. Its result is the parsed response, or null when the
     * request returns null or throws.
     */
    public class AdmissionInquiryTask extends AsyncTask<String, Void, JSONObject> {
        public HttpRequester httpRequester = new HttpRequester();
        /**
         * Created in onPreExecute and dismissed in onPostExecute, so it shows for exactly the life
         * of the request.
         */
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Sending...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        public JSONObject doInBackground(String... params) {
            // The endpoint path from ApiEndpoints is appended to the fixed base URL, and the
            // fields go in the POST body.
            String url = "https://api.vendor.example/api/v1.6.0/" + ApiEndpoints.admissionApi;
            try {
                Map<String, String> parmas = new HashMap<>();
                parmas.put("school_id", params[0]);
                parmas.put("name", params[1]);
                parmas.put("mobile", params[2]);
                parmas.put("dob",params[3]);
                parmas.put("medium",params[4]);
                parmas.put("standard",params[5]);
                parmas.put("email_id", params[6]);
                parmas.put("message", params[7]);
                JSONObject response = httpRequester.request(url, "POST", parmas);
                if (response != null) {
                    return response;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(JSONObject result) {
            // Dismissed first, so the dialog closes on every outcome, including the JSONException
            // path.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                if (result != null) {

                    // The value is discarded. This call throws JSONException when "message" is
                    // missing, which skips the resets below and goes to the catch.
                    result.getString("message");
                    AppUtils.showToast(getActivity(), "Admission Inquiry sent successfully.", false);
                    nameField.setText("");
                    dobField.setText("");
                    mediumField.setText("");
                    standardField.setText("");
                    phoneField.setText("");
                    emailField.setText("");
                    messageField.setText("");
                    sendButton.setEnabled(true);
                    // Detaching and re-attaching the fragment makes onCreateView run again, which
                    // rebinds the fields, the watcher and the click handler to freshly inflated
                    // views.
                    if (getFragmentManager() != null)
                        getFragmentManager().beginTransaction().detach(AdmissionFragment.this).attach(AdmissionFragment.this).commit();

                } else {
                    // nothing was sent: the form keeps what was typed, to send again
                    sendButton.setEnabled(true);
                    AppUtils.showToast(getActivity(), "UnSuccessfully Post", false);
                    if (getFragmentManager() != null)
                        getFragmentManager().beginTransaction().detach(AdmissionFragment.this).attach(AdmissionFragment.this).commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                sendButton.setEnabled(true);
                // Reached when the response lacks "message". Unlike the null branch, the fragment
                // is not re-attached here.
                AppUtils.showToast(getActivity(), "UnSuccessfully Post", false);
            }
        }
    }

    /**
     * Required by Refreshable. For this screen it does nothing.
     */
    @Override
    public void refresh() {

    }
}
