package com.school.sanskardeep.vidhyasankul;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import app.storage.PrefsManager;
import app.util.AppFlags;
import app.util.SchoolPrefs;

import c.f.c.s.f_2;
import c.f.c.s.g_2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import g.b.k.l_2;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SplashActivity extends l_2 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        AppFlags.remoteConfig = g_2.b();

        c.f.c.s.l_2.b settingsBuilder = new c.f.c.s.l_2.b();
        settingsBuilder.c_4 = 0L;
        c.f.c.s.l_2 settings = new c.f.c.s.l_2(settingsBuilder, null);
        g_2 remoteConfig = AppFlags.remoteConfig;
        Tasks.call(remoteConfig.c_4, new f_2(remoteConfig, settings));

        // Read the default key/value entries from R.xml.link_get_fire
        g_2 config = AppFlags.remoteConfig;
        Context context = config.a;
        HashMap<String, String> defaults = new HashMap<>();
        try {
            Resources resources = context.getResources();
            // Without resources, defaults stays empty and the empty map is still handed on below.
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlResourceParser xml = resources.getXml(R.xml.link_get_fire);
                int eventType = xml.getEventType();
                String tagName = null;
                String key = null;
                String value = null;
                // tagName is cleared at every end tag, so whitespace text between elements is
                // ignored. Only text directly inside an open element is taken.
                for (; eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tagName = xml.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        // An entry counts only once both key and value text were read; otherwise
                        // it is logged and dropped. Resetting both keeps a half-read entry from
                        // leaking into the next one. With duplicate keys, the later entry replaces
                        // the earlier one in the map.
                        if (xml.getName().equals("entry")) {
                            if (key != null && value != null) {
                                defaults.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            key = null;
                            value = null;
                        }
                        tagName = null;
                    } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                        switch (tagName) {
                            case "key":
                                key = xml.getText();
                                break;
                            case "value":
                                value = xml.getText();
                                break;
                            default:
                                Log.w("FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML.");
                                break;
                        }
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // After a parse error, the entries read before the failure stay in defaults and are
            // still passed on below.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }

        try {
            c.f.c.s.q.f_2.b containerBuilder = c.f.c.s.q.f_2.b();
            containerBuilder.a = new JSONObject(defaults);
            c.f.c.s.q.f_2 defaultsContainer = containerBuilder.a();
            config.f.e(defaultsContainer).onSuccessTask(c.f.c.s.a.a);
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            Tasks.forResult(null);
        }

        AppFlags.remoteConfig.a()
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
        SchoolPrefs.editor.clear();
        SchoolPrefs.editor.commit();

        PrefsManager.getInstance(this);
        SharedPreferences.Editor loginEditor = PrefsManager.ctx
                .getSharedPreferences("SchoolLoginPref", 0).edit();
        // commit() writes synchronously, so the removal is stored before the splash delay starts.
        loginEditor.remove("isProflog");
        loginEditor.commit();

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    PrefsManager.getInstance(SplashActivity.this);
                    // Shorter splash once the app has been opened before
                    if (PrefsManager.ctx.getSharedPreferences("SchoolFLogPref", 0)
                            .getBoolean("isfirstIn", false)) {
                        Thread.sleep(2000);
                    } else {
                        Thread.sleep(5000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // startActivity and finish run on the UI thread; the background thread is used
                // only for the wait.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        finish();
                        PrefsManager.getInstance(SplashActivity.this);
                        SharedPreferences.Editor editor = PrefsManager.ctx
                                .getSharedPreferences("SchoolFLogPref", 0).edit();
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
        // The listener is tied to this activity and is dropped when the activity stops.
        AppFlags.remoteConfig.a()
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
