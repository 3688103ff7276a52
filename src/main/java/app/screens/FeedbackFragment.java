/*
 * Feedback form. onCreateView binds four fields, registers AwesomeValidation regex rules on the
 * name and phone, and wires the send button. On a click, the name, phone and message are first
 * checked for emptiness in order, plus a minimum phone length; the first failure gets an error
 * and, once the chain ends, focus. Only after that does validator.validate() apply the regex
 * rules, followed by the e-mail check and the network check, before a FeedbackTask posts the form.
 * The task dismisses its dialog, clears the form on success, and re-attaches the fragment on
 * success or on a null response.
 */
package app.screens;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.scroll.Refreshable;
import app.util.ApiEndpoints;
import app.util.AppUtils;
import app.util.HttpRequester;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.school.sanskardeep.vidhyasankul.Custom.MyEditView;
import com.school.sanskardeep.vidhyasankul.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFragment extends Fragment implements Refreshable {
    /**
     * Built anew in each onCreateView, so its rules always point at the current views.
     */
    public AwesomeValidation validator;
    public MyEditView nameField,phoneField, emailField, messageField;
    public Button sendButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.feedback_admission, container, false);
        validator = new AwesomeValidation(ValidationStyle.BASIC);
        nameField =  rootView.findViewById(R.id.fb_stu_name);
        phoneField= rootView.findViewById(R.id.fb_phoneno);
        emailField = rootView.findViewById(R.id.fb_e_mail);
        messageField= rootView.findViewById(R.id.fb_message);
        sendButton= rootView.findViewById(R.id.fb_send);

        // Adding Validations
        validator.addValidation(nameField, "^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$", getString(R.string.nameerror));
        // The name rule above allows letters and spaces with at most one dot ("A. Kumar" passes,
        // "A.B.C" fails). This phone rule needs exactly ten digits whose first two are 2-9:
        // "9876543210" passes, "9176543210" fails.
        validator.addValidation(phoneField, "^[2-9]{2}[0-9]{8}$", getString(R.string.mobileerror));
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sent as school_id in the body. doInBackground also appends the same literal to
                // the URL.
                String schoolID = "SV0010";
                // Holds the field that failed an empty or length check. Focus is requested once,
                // after the whole if-chain.
                EditText etFocusField = null;
                String gmail= emailField.getText().toString();
                if (nameField.getText().toString().trim().isEmpty()) {
                    nameField.setError(getString(R.string.nameerror));
                    etFocusField = nameField;
                } else if (phoneField.getText().toString().trim().isEmpty()) {
                    phoneField.setError(getString(R.string.mobileerror_empty));
                    etFocusField = phoneField;
                }else if(phoneField.getText().toString().trim().length() < 10){
                    phoneField.setError(getString(R.string.mobileerror));
                    etFocusField = phoneField;
                }else if(messageField.getText().toString().trim().isEmpty()){
                    messageField.setError(getString(R.string.feedback_msg_error));
                    etFocusField = messageField;
                }

                // the name and phone rules above set their own errors on the fields they fail
                else if (validator.validate()) {
                    // An empty e-mail is accepted; a filled one has to look like an address
                    Matcher matcher = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE).matcher(gmail);
                    if (gmail.equals("") || matcher.matches()) {
                        if (AppUtils.isNetworkAvailable(getActivity())) {
                            // Disabled to stop repeat submissions. It is enabled again on the
                            // success and JSONException paths.
                            sendButton.setEnabled(false);
                            String studentName = nameField.getText().toString();
                            String mobileNumber = phoneField.getText().toString();
                            String message = messageField.getText().toString();
                            // The order of these arguments must match the params[0..4] indexes
                            // read in doInBackground.
                            new FeedbackTask().execute(schoolID, studentName, mobileNumber, gmail, message);
                        } else {
                            Toast.makeText(getActivity(), "Please Internet Connection Check", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        emailField.setError(getString(R.string.email_invalid));
                        emailField.requestFocus();
                    }
                }
                // Stays null when the chain reaches validate(), because the regex and e-mail
                // failures set their own errors.
                if (etFocusField != null) etFocusField.requestFocus();
            }
        });
        return rootView;
    }

    /**
     * Posts the feedback off the UI thread. Its result is the parsed response, or null when the
     * request returns null or throws.
     */
    public class FeedbackTask extends AsyncTask<String, Void, JSONObject> {
        public HttpRequester httpRequester = new HttpRequester();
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
            // The school id is appended directly to the endpoint path and is also sent as
            // school_id in the body.
            String url = "https://api.vendor.example/api/v1.6.0/" + ApiEndpoints.feedbackApi + "SV0010";
            try {
                Map<String, String> parmas = new HashMap<>();
                parmas.put("school_id", params[0]);
                parmas.put("name", params[1]);
                parmas.put("mobile", params[2]);
                parmas.put("email_id", params[3]);
                parmas.put("message", params[4]);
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
            // Dismissed before the result is examined, so the dialog closes on every outcome.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                if (result != null) {

                    // Throws JSONException when "message" is missing, skipping the resets below;
                    // the catch then tells the user and re-enables the button.
                    result.getString("message");
                    AppUtils.showToast(getContext(), "Feedback sent successfully.", false);
                    nameField.setText("");
                    phoneField.setText("");
                    emailField.setText("");
                    messageField.setText("");
                    sendButton.setEnabled(true);
                    // Detaching and re-attaching the fragment runs onCreateView again, which
                    // rebuilds the validator and rebinds the fields and the click handler to new
                    // views.
                    if (getFragmentManager() != null)
                        getFragmentManager().beginTransaction().detach(FeedbackFragment.this).attach(FeedbackFragment.this).commit();

                } else {
                    // nothing was sent: the form keeps what was typed, to send again
                    AppUtils.showToast(getContext(), "UnSuccessfully Post", false);
                    if (getFragmentManager() != null)
                        getFragmentManager().beginTransaction().detach(FeedbackFragment.this).attach(FeedbackFragment.this).commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                sendButton.setEnabled(true);
                AppUtils.showToast(getContext(), "UnSuccessfully Post", false);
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
