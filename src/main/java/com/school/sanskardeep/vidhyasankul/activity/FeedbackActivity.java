/*
 * Collects feedback with a name, mobile number, message and optional email, checks it on the
 * device, and sends it to the school's feedback endpoint. The send button's listener runs
 * hand-written checks, then the AwesomeValidation rules registered in onCreate. Only when all of
 * them pass and a network is available does it disable the button and start SendFeedbackTask. The
 * task sends the fields with POST on a background thread; its onPostExecute clears the form on
 * success and re-enables the button on both the success and failure paths.
 */
package com.school.sanskardeep.vidhyasankul.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.util.ApiEndpoints;
import app.util.AppUtils;
import app.util.HttpRequester;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.school.sanskardeep.vidhyasankul.Custom.MyEditView;
import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.MainActivity;
import com.school.sanskardeep.vidhyasankul.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity
{
    public AwesomeValidation validation;
    public Button sendButton;
    /**
     * Each field is used as an EditText, so focusView in the click handler can hold any of them.
     */
    public MyEditView nameField, phoneField, messageField, emailField;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        setContentView(R.layout.feedback_admission);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        View view = LayoutInflater.from(this).inflate(R.layout.titleview, null);
        Title_Textview titleText = view.findViewById(R.id.title);
        titleText.setText(getTitle());
        getSupportActionBar().setCustomView(view);

        // In BASIC style a failing rule's error is shown on the field itself.
        validation = new AwesomeValidation(ValidationStyle.BASIC);
        nameField = findViewById(R.id.fb_stu_name);
        phoneField = findViewById(R.id.fb_phoneno);
        emailField = findViewById(R.id.fb_e_mail);
        messageField = findViewById(R.id.fb_message);
        sendButton = findViewById(R.id.fb_send);
        // Name rule: letters and spaces, with at most one dot after at least one letter or space;
        // "A. B" passes and "A.B.C" fails.
        validation.addValidation(FeedbackActivity.this, R.id.fb_stu_name, "^[A-Za-z\\s]{1,}[\\.]{0,1}[A-Za-z\\s]{0,}$", R.string.nameerror);
        // Phone rule: exactly ten digits with the first two from 2 to 9, so "98" plus eight digits
        // passes, while a number starting "90" or an eleven-digit number fails.
        validation.addValidation(FeedbackActivity.this, R.id.fb_phoneno, "^[2-9]{2}[0-9]{8}$", R.string.mobileerror);
        sendButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Checks run in the order name, phone, message, email, then the registered rules.
                // The first failure sets an error on its field and assigns focusView (a failed
                // rule returns before it), so the requestFocus below never sees null.
                boolean isMobileValidate;
                EditText focusView = null;
                // The email is read without trimming, so surrounding spaces make the pattern below
                // fail and would be sent as typed.
                String emailText = emailField.getText().toString();
                if (nameField.getText().toString().trim().isEmpty())
                {
                    nameField.setError(getString(R.string.nameerror));
                    focusView = nameField;
                }
                else
                {
                    if (phoneField.getText().toString().trim().isEmpty())
                    {
                        focusView = phoneField;
                        phoneField.setError(getString(R.string.mobileerror_empty));
                    }
                    else
                    {
                        // This step checks only the trimmed length, so ten letters or an eleventh
                        // digit get past it and are caught by the phone rule inside validate().
                        if (phoneField.getText().toString().trim().length() >= 10)
                        {
                            isMobileValidate = true;
                        }
                        else
                            {
                            focusView = phoneField;
                            phoneField.setError(getString(R.string.mobileerror));
                            isMobileValidate = false;
                        }
                        if (isMobileValidate)
                        {
                            if (messageField.getText().toString().trim().isEmpty())
                            {
                                focusView = messageField;
                                messageField.setError(getString(R.string.feedback_msg_error));
                            }
                            else
                                {
                                boolean isEmailValidate;
                                if (emailText.equals("") || Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE).matcher(emailText).matches())
                                {
                                    isEmailValidate = true;
                                }
                                else
                                    {
                                    focusView = emailField;
                                    emailField.setError(getString(R.string.email_invalid));
                                    isEmailValidate = false;
                                }
                                if (isEmailValidate)
                                {
                                    // the name and phone rules registered in onCreate set their
                                    // own errors on the fields they fail
                                    if (!validation.validate())
                                    {
                                        return;
                                    }
                                    if (AppUtils.isNetworkAvailable(FeedbackActivity.this))
                                    {
                                        // Disabled before the task starts so a second tap cannot
                                        // send twice; SendFeedbackTask.onPostExecute enables it
                                        // again.
                                        sendButton.setEnabled(false);
                                        String nameText = nameField.getText().toString();
                                        String mobileText = phoneField.getText().toString();
                                        String messageText = messageField.getText().toString();
                                        // The order must match the indexes doInBackground reads:
                                        // school id, name, mobile, email, message; values go out
                                        // untrimmed.
                                        new SendFeedbackTask().execute(new String[]{"SV0010", nameText, mobileText, emailText, messageText});
                                        return;
                                    }
                                    // Offline, nothing is sent and the button stays enabled.
                                    Toast.makeText(FeedbackActivity.this, "Please Internet Connection Check", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        }
                    }
                }
                focusView.requestFocus();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        else
            {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Raw AsyncTask, so parameters and the result travel as Object and are cast back in
     * doInBackground and onPostExecute.
     */
    public class SendFeedbackTask extends AsyncTask
    {
        public ProgressDialog progressDialog;
        public HttpRequester httpClient = new HttpRequester();

        @Override
        public void onPreExecute()
        {
            progressDialog = new ProgressDialog(FeedbackActivity.this);
            progressDialog.setMessage("Sending...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            // Cancelling closes only the dialog; the request keeps running and onPostExecute still
            // runs.
            progressDialog.show();
        }

        @Override
        public Object doInBackground(Object[] objArr)
        {
            // A String[] already fits the Object varargs, so the array given to execute arrives as
            // this array itself and the cast holds.
            String[] params = (String[]) objArr;
            try
            {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("school_id", params[0]);
                hashMap.put("name", params[1]);
                hashMap.put("mobile", params[2]);
                hashMap.put("email_id", params[3]);
                hashMap.put("message", params[4]);
                // Any exception from building or sending the request ends in null, which
                // onPostExecute treats as a failed send.
                JSONObject requestResult = httpClient.request("https://school.example/api/v1.6.0/" + ApiEndpoints.feedbackApi, "POST", hashMap);
                if (requestResult != null)
                {
                    return requestResult;
                }
            }catch (Exception err)
            {
                err.printStackTrace();
            }
            return null;
        }


        @Override
        public void onPostExecute(Object obj)
        {
            JSONObject object = (JSONObject) obj;
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            if (object != null)
            {
                try
                {
                    // The message value itself is unused; the call only checks that the reply has
                    // one, throwing JSONException when it does not.
                    object.getString("message");
                    AppUtils.showToast(FeedbackActivity.this, "Feedback sent successfully.", false);
                    // On success every field is cleared and the button re-enabled for a new
                    // message.
                    nameField.setText("");
                    phoneField.setText("");
                    emailField.setText("");
                    messageField.setText("");
                    sendButton.setEnabled(true);
                    return;
                }catch (JSONException err)
                {
                    err.printStackTrace();
                }
            }
            // On a null result or a reply without a message the user is told and the button is
            // re-enabled; the form keeps what was typed, to send again.
            AppUtils.showToast(FeedbackActivity.this, "UnSuccessfully Post", false);
            sendButton.setEnabled(true);
        }
    }
}
