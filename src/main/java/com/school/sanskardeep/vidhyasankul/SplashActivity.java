/*
 * Shows a splash screen that sets up Firebase Remote Config, resets stored login state, and then
 * opens MainActivity after a delay. onCreate keeps the Remote Config instance in the static
 * AppFlags.remoteConfig, applies a zero minimum fetch interval and XML defaults, and starts a
 * fetch-and-activate, which onPostResume repeats on every resume. It also clears every entry
 * behind SchoolPrefs.editor and removes isProflog from SchoolLoginPref. A background thread waits,
 * then on the UI thread starts MainActivity, finishes the splash and records in SchoolFLogPref
 * that the first launch is done.
 */
package com.school.sanskardeep.vidhyasankul;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import app.storage.PrefsManager;
import app.util.AppFlags;
import app.util.SchoolPrefs;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // onPostResume reads the instance back from this field; Android runs onCreate first, so
        // the field is set by then.
        AppFlags.remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // With a zero interval, fetches are not skipped for having fetched recently, so each
        // fetchAndActivate call can reach the server.
        settingsBuilder.setMinimumFetchIntervalInSeconds(0L);
        FirebaseRemoteConfigSettings settings = settingsBuilder.build();
        FirebaseRemoteConfig remoteConfig = AppFlags.remoteConfig;
        remoteConfig.setConfigSettingsAsync(settings);

        // Read the default key/value entries from R.xml.link_get_fire
        FirebaseRemoteConfig config = AppFlags.remoteConfig;
        config.setDefaultsAsync(R.xml.link_get_fire);

        AppFlags.remoteConfig.fetchAndActivate()
                .addOnCompleteListener(
                        this,
                        new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(Task<Boolean> task) {
                                task.isSuccessful();
                            }
                        });

        ImageView school_logo = findViewById(R.id.school_logo);
        ImageView school_name = findViewById(R.id.school_name);

        SchoolPrefs.getInstance(this);
        // commit writes the cleared preferences synchronously, on the UI thread, before the wait
        // begins.
        SchoolPrefs.editor.clear();
        SchoolPrefs.editor.commit();

        PrefsManager.getInstance(this);
        SharedPreferences.Editor loginEditor = PrefsManager.ctx
                .getSharedPreferences("SchoolLoginPref", 0).edit();
        // Only the isProflog key is removed; other SchoolLoginPref entries stay.
        loginEditor.remove("isProflog");
        loginEditor.commit();

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // The isfirstIn flag defaults to false, so the first launch waits 5000 ms and
                    // every launch after a completed one waits 2000 ms.
                    PrefsManager.getInstance(SplashActivity.this);
                    // Shorter splash once the app has been opened before
                    if (PrefsManager.ctx.getSharedPreferences("SchoolFLogPref", 0)
                            .getBoolean("isfirstIn", false)) {
                        Thread.sleep(2000);
                    } else {
                        Thread.sleep(5000);
                    }
                } catch (InterruptedException e) {
                    // An interrupted wait ends early, and the launch below still runs.
                    e.printStackTrace();
                }
                // startActivity and finish run on the UI thread; the background thread is used
                // only for the wait. A splash left with Back, or destroyed by a rotation (whose
                // new splash waits anew), launches nothing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                        PrefsManager.getInstance(SplashActivity.this);
                        SharedPreferences.Editor editor = PrefsManager.ctx
                                .getSharedPreferences("SchoolFLogPref", 0).edit();
                        // The flag is set only after MainActivity starts, so a splash closed early
                        // keeps the 5000 ms wait next time.
                        editor.putBoolean("isfirstIn", true);
                        editor.apply();
                    }
                });
            }
        };
        thread.start();

    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Each resume, including the first one right after onCreate, starts another
        // fetch-and-activate.
        AppFlags.remoteConfig.fetchAndActivate()
                .addOnCompleteListener(
                        this,
                        new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(Task<Boolean> task) {
                                task.isSuccessful();
                            }
                        });
    }
}
