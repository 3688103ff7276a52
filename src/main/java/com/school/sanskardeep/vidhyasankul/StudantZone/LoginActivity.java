/*
 * Signs a student in: the login button passes the trimmed username and password to LoginTask, an
 * AsyncTask that posts them with a fixed school id through HttpRequester. onPostExecute reads the
 * status code, message and data array from the JSON reply and stores each data entry's session
 * token in shared preferences, keeping the last entry's user id, name, image and token. When the
 * reply has code 200 with message Success and that token is not already in AppFlags.students, it
 * saves the student to the database and saves the token. It then starts DeviceTokenTask to send
 * the device token and opens StudentActivity. Two text watchers swap the button background as the
 * two fields fill or empty.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.storage.PrefsManager;
import app.storage.StudentDbHelper;
import app.util.ApiEndpoints;
import app.util.AppFlags;
import app.util.AppUtils;
import app.util.HttpRequester;

import com.roger.catloadinglibrary.CatLoadingView;
import com.school.sanskardeep.vidhyasankul.MainActivity;
import com.school.sanskardeep.vidhyasankul.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen. It posts the credentials, stores the session token and registers the device token,
 * then opens StudentActivity. A token already present in AppFlags.students is refused.
 */
public class LoginActivity extends AppCompatActivity
{
    public EditText usernameEdit,passwordEdit;
    public ImageView userIcon,passwordIcon;
    public LinearLayout backLayout;
    public Button loginButton;
    /**
     * Opened in onCreate; insertStudent is called on it after a successful login.
     */
    public StudentDbHelper databaseHelper;
    /**
     * Shown by LoginTask before the request and dismissed when the result arrives.
     */
    public CatLoadingView loadingDialog;
    /**
     * Set only while scanning AppFlags.students in onPostExecute.
     */
    public boolean canSaveStudent = false;
    public ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {
        // super finishes this screen and MainActivity is then opened; the back layout click below
        // opens MainActivity without calling super.
        super.onBackPressed();
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        databaseHelper = new StudentDbHelper(this);
        usernameEdit = findViewById(R.id.editTextUserName);
        passwordEdit = findViewById(R.id.editTextPassword);
        loginButton = findViewById(R.id.loginButton);
        backLayout = findViewById( R.id.stu_back );


        // Each icon starts with its unselected image and switches when its field gets focus;
        // nothing switches it back when focus leaves.
        userIcon = findViewById(R.id.login_user_icon);
        userIcon.setBackgroundResource(R.drawable.login_user_un);

        passwordIcon = findViewById(R.id.login_pwd_icon);
        passwordIcon.setBackgroundResource(R.drawable.login_unlock);


        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        backLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            }
        } );

        loadingDialog = new CatLoadingView();
        loadingDialog.setText(".");
        usernameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    userIcon.setImageResource(R.drawable.login_user_se);
                }
            }
        });

        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit applies bold to the current typeface again.
                usernameEdit.setTypeface(usernameEdit.getTypeface(), Typeface.BOLD);


                // Both watchers use the same rule: the active background shows only when both
                // fields are non-empty, so clearing either field reverts it. The lengths are not
                // trimmed, so spaces alone count as text.
                if (passwordEdit.getText().toString().length() != 0 && usernameEdit.getText().toString().length() != 0) {
                    loginButton.setBackgroundResource(R.drawable.login_select);

                } else {
                    loginButton.setBackgroundResource(R.drawable.login_unselect);

                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordIcon.setImageResource(R.drawable.login_lock);
                }

            }

        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordEdit.setTypeface(passwordEdit.getTypeface(), Typeface.BOLD);
                if (passwordEdit.getText().toString().length() != 0 && usernameEdit.getText().toString().length() != 0) {
                    loginButton.setBackgroundResource(R.drawable.login_select);
                } else {
                    loginButton.setBackgroundResource(R.drawable.login_unselect);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loginButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check uses untrimmed lengths, and the trimmed check below catches
                // whitespace-only input. For example, a password of three spaces has length 3 here
                // but is empty after trim, so it shows the credentials toast instead of logging
                // in.
                if (passwordEdit.getText().toString().length() == 0 || usernameEdit.getText().toString().length() == 0) {
                    return;
                }
                else{
                if (AppUtils.isNetworkAvailable(LoginActivity.this))
                {
                    String username = usernameEdit.getText().toString().trim();
                    String password = passwordEdit.getText().toString().trim();
                    if (!username.isEmpty() && !password.isEmpty()) {
                        // A String[] is an Object[], so it becomes AsyncTask's varargs array
                        // itself and the cast in doInBackground succeeds.
                        new LoginTask().execute( new String[]{ username, password } );
                    } else {
                        AppUtils.showToast( LoginActivity.this, "Please enter the credentials!", false );
                    }
                }

                else
                {
                    AppUtils.showToast( LoginActivity.this, "Please Check Your Internet Connection", false );
                    }
                }

            }
        } );

    }
    /**
     * doInBackground runs on a worker thread and returns the JSON reply or null; onPostExecute
     * handles that result on the main thread.
     */
    public class LoginTask extends AsyncTask
    {
        public HttpRequester client = new HttpRequester();
        @Override
        public Object doInBackground(Object[] passedParams) {
            String[] params = (String[]) passedParams;
            try {
                // Form fields sent with the login: the school id is fixed, and is_mobile is sent
                // as the text false.
                HashMap postParams = new HashMap();

                postParams.put( "username",params[0]);
                postParams.put( "user_password",params[1]);
                postParams.put( "school_id","SV0010");
                postParams.put( "is_mobile","false");
                String endPath = ApiEndpoints.loginApi;
                String url = new StringBuilder().append( "https://portal.example/api/v1.6.0/" ).append( endPath ).toString();

                // Any exception from the request is logged and turned into a null result.
                JSONObject response = client.request( url, "POST", postParams );

                if (response != null) {
                    return response;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPreExecute() {
            // The loader is skipped while the activity is finishing; onPostExecute checks isAdded
            // so that it dismisses only a loader that was shown.
            if (!isFinishing()) {
                loadingDialog.show(getSupportFragmentManager(), "");
                loadingDialog.setClickCancelAble(false);
            }
        }

        @Override
        public void onPostExecute(Object result)
        {
            JSONObject mainResponse = (JSONObject)result;
            if (loadingDialog.isAdded()) {
                loadingDialog.dismiss();
            }
            // A null result only closes the loader, and no message is shown.
            if (mainResponse != null)
            {
                try {
                    // A missing status, code, message or data key throws JSONException, which is
                    // logged and leaves the user on this screen with no message.
                    JSONObject status    = mainResponse.getJSONObject("status");
                    int    code    = status.getInt("code");
                    String message = status.getString("message");

                    JSONArray data = mainResponse.getJSONArray("data");
                    String userName = "";
                    String imageUrl = "";
                    String tokenId = "";
                    String userId = "";

                    // Every entry's token is written to preferences, but each pass overwrites the
                    // four locals, so the steps below use the last entry's values.
                    for (int i = 0; i < data.length(); i++) {

                        JSONObject dataObj     = data.getJSONObject(i);
                        JSONObject user        = dataObj.getJSONObject("user");
                        userId = user.getString("id" );
                        userName = user.getString( "name" );
                        imageUrl = user.getString( "fullsize" );
                        // The Token prefix is added here, so the stored, compared and saved token
                        // all carry it.
                        tokenId  = "Token " + dataObj.getString( "session_token" );
                        PrefsManager.getInstance( LoginActivity.this );
                        SharedPreferences.Editor editor = PrefsManager.ctx.getSharedPreferences( "StudentLoginPref", MODE_PRIVATE ).edit();
                        // The token is stored as both key and value in StudentLoginPref; commit
                        // writes it synchronously before the next entry.
                        editor.putString( tokenId, tokenId );
                        editor.commit();

                    }

                    // With no saved students, the duplicate check is skipped and the else branch
                    // runs the same login steps directly.
                    if (!AppFlags.students.isEmpty()) {

                        // canSaveStudent ends true only if no entry matches: each mismatch sets it
                        // true, and a match sets it false and stops the loop. With two saved
                        // entries where the second matches, it becomes true and then false.
                        for (int i = 0; i < AppFlags.students.size(); i++) {

                            if (AppFlags.students.get(i).third.equals( tokenId))
                            {
                                AppUtils.showToast( LoginActivity.this, "Student already Exites", false );
                                canSaveStudent = false;

                                break;

                            } else {
                                canSaveStudent = true;
                            }
                        }
                        if (canSaveStudent)
                        {
                            Log.d("Success!", message);
                            // Both the numeric code and the exact message text must match; any
                            // other reply is reported as invalid credentials.
                            if (code == 200 && message.equals( "Success" ))
                            {
                                PrefsManager.getInstance( getApplicationContext() ).clearFlags();
                                databaseHelper.insertStudent( userName, imageUrl, tokenId );
                                PrefsManager.getInstance( LoginActivity.this ).saveTokenId( tokenId );
                                // The device token is read from Firebasepref and is empty when
                                // none was saved; DeviceTokenTask runs in the background, and its
                                // reply is not read.
                                String deviceToken = PrefsManager.ctx.getSharedPreferences( "Firebasepref", MODE_PRIVATE ).getString( "firebasetokenID", "" );
                                new DeviceTokenTask( ).execute( new String[]{ "SV0010", deviceToken, userId } );
                                PrefsManager.getInstance( LoginActivity.this ).setLoggedIn( false );
                                Intent intent = new Intent( LoginActivity.this, StudentActivity.class );
                                startActivity( intent );
                                finish();
                            } else {
                                AppUtils.showToast( LoginActivity.this, "Invalid user credentials", false );
                            }
                        }
                    }

                   else {
                        // The same steps as the branch above, reached when no students are listed.
                        if (code == 200 && message.equals( "Success" ))
                        {
                            PrefsManager.getInstance( getApplicationContext() ).clearFlags();
                            databaseHelper.insertStudent( userName, imageUrl, tokenId );
                            PrefsManager.getInstance( LoginActivity.this ).saveTokenId( tokenId );
                            String deviceToken = PrefsManager.ctx.getSharedPreferences( "Firebasepref", MODE_PRIVATE ).getString( "firebasetokenID", "" );
                            new DeviceTokenTask( ).execute( new String[]{ "SV0010", deviceToken, userId } );
                            PrefsManager.getInstance( LoginActivity.this ).setLoggedIn( false );
                            Intent intent = new Intent( LoginActivity.this, StudentActivity.class );
                            startActivity( intent );
                            finish();
                        } else {
                            AppUtils.showToast( LoginActivity.this, "Invalid user credentials", false );
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the school id, device token and user id to the token endpoint; it has no
     * onPostExecute, so the reply or null result is dropped.
     */
    public class DeviceTokenTask extends AsyncTask {
        public HttpRequester client = new HttpRequester();
        @Override
        public Object doInBackground(Object[] passedParams) {
            String[] params = (String[]) passedParams;
            try {
                // The map is passed to client.request in the same argument position that LoginTask
                // uses for its form fields.
                HashMap headers = new HashMap();
                headers.put( "School-Id", params[0] );
                headers.put( "Device-Token", params[1] );
                headers.put( "User-Id", params[2] );
                String endPath = ApiEndpoints.firebaseTokenApi;
                String url = "https://portal.example/api/v1.6.0/" + endPath;
                JSONObject response = client.request( url, "POST", headers );
                if (response != null) {
                    return response;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
