/*
 * Static helpers: fixed storage paths under external storage, opening a link in a social app or a
 * browser, a network check, a server session check and a custom toast. verifySession stores its
 * context in the static context field, then runs SessionCheckTask off the main thread. On a
 * rejected session that task clears the login preferences, opens MainActivity and posts
 * BlockToastRunnable to the main looper, which reads the same static context to show its toast. So
 * context must be set before that runnable runs, and each verifySession call replaces it.
 */
package app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.storage.PrefsManager;

import com.school.sanskardeep.vidhyasankul.Custom.Title_Textview;
import com.school.sanskardeep.vidhyasankul.MainActivity;
import com.school.sanskardeep.vidhyasankul.R;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class AppUtils {
    /**
     * Last context passed to verifySession; BlockToastRunnable reads it later, so it outlives that
     * call.
     */
    public static Context context;
    public static ProgressDialog progressDialog;

    /**
     * Paths are fixed when the class loads, and nothing here creates the folders; e.g. if external
     * storage is /storage/emulated/0, rootDir is /storage/emulated/0/SchoolData and examResultDir
     * is that plus /ExamResult.
     */
    public static final File rootDir = new File(new StringBuilder().append(Environment.getExternalStorageDirectory()).append(File.separator).append("SchoolData").toString());
    public static final File syllabusDir = new File(new StringBuilder().append(rootDir).append(File.separator).append("Syllbus").toString());
    public static final File elibraryDir = new File(new StringBuilder().append(rootDir).append(File.separator).append("Elibrary").toString());
    public static final File examScheduleDir = new File(new StringBuilder().append(rootDir).append(File.separator).append("ExamSchedule").toString());
    public static final File examResultDir = new File(new StringBuilder().append(rootDir).append(File.separator).append("ExamResult").toString());
    public static final File newsDir = new File(new StringBuilder().append(rootDir).append(File.separator).append("News").toString());
    public static final File noticeDir = new File(new StringBuilder().append(rootDir).append(File.separator).append("Notice").toString());
    public static final File homeworkDir = new File(new StringBuilder().append(rootDir).append(File.separator).append("HomeWork").toString());
    public static final File homeworkAudioDir = new File(new StringBuilder().append(rootDir).append(File.separator).append("HomeworkAudio").toString());

    /**
     * Picks a branch by exact name: "Facebook", "Instagram", "Twitter" or "twitter"; any other
     * name, such as "facebook", just views the link. Each app branch first asks the PackageManager
     * for the app's package, since getApplicationInfo throws NameNotFoundException when it is
     * absent. name must not be null.
     */
    public static void shareToApp(Context context, String name, String link){
        Intent intent;
        if(name.equals("Facebook")){
            boolean installed   =   true;
            try {

                context.getPackageManager().getApplicationInfo("com.facebook.katana", 0 );
            } catch( PackageManager.NameNotFoundException e ){
                installed = false;
            }
            if(installed){
                PackageManager packageManager = context.getPackageManager();
                Uri uri = Uri.parse(link);
                ApplicationInfo applicationInfo = null;
                try {
                    applicationInfo = packageManager.getApplicationInfo("com.facebook.katana", 0);
                } catch (PackageManager.NameNotFoundException e){
                    e.printStackTrace();
                }
                if (applicationInfo.enabled) {
                    uri = Uri.parse("fb://facewebmodal/f?href=" + link);
                }
                intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }else {
                Uri uri = Uri.parse(link);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }

        }else if(name.equals("Instagram")){
            boolean isInstalled =  true;
            try {
                context.getPackageManager().getApplicationInfo("com.instagram.android", 0 );
            } catch( PackageManager.NameNotFoundException e ) {
                isInstalled = false;
            }
            Uri uri  = Uri.parse(link);
            if(isInstalled) {
                intent = new Intent(Intent.ACTION_VIEW, uri);
                // setPackage limits the intent to the Instagram app; if it has no matching
                // activity, the catch retries with a plain view intent any app can handle.
                intent.setPackage("com.instagram.android");
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    context.startActivity(intent);
                }
            }else{
                intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        }else if(name.equals("Twitter") || name.equals("twitter")){
            boolean isInstalled =  true;
            try {
                context.getPackageManager().getApplicationInfo("com.twitter.android", 0 );
            } catch( PackageManager.NameNotFoundException e ) {
                isInstalled = false;
            }
            Uri uri  = Uri.parse(link);
            if(isInstalled) {
                intent = new Intent(Intent.ACTION_VIEW, uri);
                // Same pattern as the Instagram branch, tied to the Twitter package.
                intent.setPackage("com.twitter.android");
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    context.startActivity(intent);
                }
            }else{
                intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }
        } else {
            Uri uri = Uri.parse(link);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }

    /**
     * True only when an active network exists and reports itself both available and connected; the
     * activity serves only to reach the application context.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected();
    }


    public static void verifySession(Context context){
        AppUtils.context  = context;
        // The token is read now, so the request sends the one stored at call time.
        String token = PrefsManager.getInstance(AppUtils.context).getTokenId();
        new SessionCheckTask().execute(token);
    }

    /**
     * Runs the status request on a background thread; it always returns null and onPostExecute
     * does nothing, so every effect happens inside doInBackground.
     */
    public static class SessionCheckTask extends AsyncTask<String, Integer, JSONObject>{
        @Override
        public JSONObject doInBackground(String... strings) {
            try {
                URL url = new URL("https://portal.example/api/v1.6.0/"+ ApiEndpoints.statusApi);
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod("GET");
                // The token is sent as the raw Authorization value, with no scheme prefix.
                c.setRequestProperty("Authorization", strings[0]);
                c.connect();
                Integer status_code = c.getResponseCode();
                // Any status other than 200 counts as a rejected session; an IOException is only
                // printed and leaves the login data in place.
                if(status_code!=200){
                    // Session rejected: clear the login data and go back to the main screen
                    PrefsManager.getInstance(context);
                    SharedPreferences.Editor editor = PrefsManager.ctx.getSharedPreferences("SchoolLoginPref", 0).edit();
                    editor.clear();
                    editor.apply();

                    Intent i = new Intent(PrefsManager.ctx, MainActivity.class);
                    PrefsManager.ctx.startActivity(i);
                    // doInBackground runs off the main thread, so the toast is posted to the main
                    // looper to be built and shown there.
                    new Handler(Looper.getMainLooper()).post(new BlockToastRunnable(this));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(JSONObject result) {

        }
    }



    /**
     * Inflates the custom toast layout and shows it briefly at the bottom, lifted 150 pixels; with
     * showIcon false the icon is GONE, so it takes no space.
     */
    public static void showToast(Context ctx, String text, boolean showIcon){
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_custom,null);
        LinearLayout toastLayout = layout.findViewById(R.id.custom_toast_layout);
        ImageView ig = toastLayout.findViewById(R.id.toast_icon);
        if(!showIcon){
            ig.setVisibility(View.GONE);
        }
        Title_Textview textView = toastLayout.findViewById(R.id.toast_text);
        textView.setText(text);

        Toast toast = new Toast(ctx);
        toast.setGravity(Gravity.BOTTOM, 0, 150);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();

    }

}
