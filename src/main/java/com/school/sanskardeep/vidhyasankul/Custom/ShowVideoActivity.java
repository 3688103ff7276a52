/*
 * Shows a full-screen, title-less YouTube player for one video. onCreate starts player
 * initialization with this activity as the listener. On success the video is loaded unless the
 * player restored its own state. On failure, the reason either opens a dialog offering to install,
 * update or enable the YouTube app, or shows a toast. Coming back with request code 1 starts
 * initialization again.
 */
package com.school.sanskardeep.vidhyasankul.Custom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.school.sanskardeep.vidhyasankul.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Full-screen player for the single video id passed in the "VIDEO" extra. Initialization results
 * arrive in onInitializationSuccess and onInitializationFailure.
 */
@SuppressWarnings("FieldCanBeLocal")
public class ShowVideoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    public YouTubePlayerView youTubePlayerView;
    public String videoId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_video);

        // Null when the extra is absent; it is only read in onInitializationSuccess.
        videoId = getIntent().getStringExtra("VIDEO");
        youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // The outcome comes back through the two OnInitializedListener callbacks below.
        youTubePlayerView.initialize("YOUR_API_KEY", this);

    }


    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // wasRestored means the player brought back its earlier state, so the video is only loaded
        // on a fresh start.
        if (!wasRestored) {
            List<String> videoIds = Arrays.asList(videoId);
            // A one-element list started at index 0 and time 0 ms plays the video from its
            // beginning.
            player.loadVideos(videoIds, 0, 0);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        final int REQUEST_CODE_RECOVER_PLAYER = 1;
        boolean userRecoverable;
        // Only these three reasons count as fixable by the user through another app; every other
        // reason ends in a toast.
        switch (errorReason) {
            case SERVICE_MISSING:
            case SERVICE_VERSION_UPDATE_REQUIRED:
            case SERVICE_DISABLED:
                userRecoverable = true;
                break;
            default:
                userRecoverable = false;
                break;
        }
        if (userRecoverable) {
            AlertDialog recoverPlayerErrorDialog = null;
            // The builder is filled per reason below. recoverPlayerErrorDialog stays null only in
            // the default branch, which throws before show is reached.
            AlertDialog.Builder recoverPlayerErrorDialogBuilder =
                    new AlertDialog.Builder(ShowVideoActivity.this);

            // Intent that lets the user install, update or enable the player service
            Intent recoverIntent = null;
            // A missing or outdated service opens the store listing of the YouTube package,
            // limited to the package set on the intent. A disabled service opens the system
            // app-details page, where the app can be enabled.
            switch (errorReason) {
                case SERVICE_MISSING:
                case SERVICE_VERSION_UPDATE_REQUIRED: {
                    String servicePackage = "com.google.android.youtube";
                    recoverIntent = new Intent("android.intent.action.VIEW");
                    recoverIntent.setData(Uri.parse("market://details").buildUpon().appendQueryParameter("id", servicePackage).build());
                    recoverIntent.setPackage("com.android.vending");
                    recoverIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    break;
                }
                case SERVICE_DISABLED: {
                    Uri uri = Uri.fromParts("package", "com.google.android.youtube", null);
                    recoverIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    recoverIntent.setData(uri);
                    break;
                }
                default:
                    break;
            }
            // Copied into a final local so the anonymous listener can capture it.
            final Intent startIntent = recoverIntent;
            DialogInterface.OnClickListener recoverClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Code 1 is what onActivityResult checks before retrying initialization.
                    startActivityForResult(startIntent, REQUEST_CODE_RECOVER_PLAYER);
                }
            };

            Resources resources = getResources();
            Locale locale;
            if (resources != null && resources.getConfiguration() != null
                    && resources.getConfiguration().locale != null) {
                locale = resources.getConfiguration().locale;
            } else {
                locale = Locale.getDefault();
            }

            // These are English texts; they are shown in every locale.
            HashMap<String, String> texts = new HashMap<>();
            texts.put("error_initializing_player", "An error occurred while initializing the YouTube player.");
            texts.put("get_youtube_app_title", "Get YouTube App");
            texts.put("get_youtube_app_text",
                    "This app won't run without the YouTube App, which is missing from your device");
            texts.put("get_youtube_app_action", "Get YouTube App");
            texts.put("enable_youtube_app_title", "Enable YouTube App");
            texts.put("enable_youtube_app_text", "This app won't work unless you enable the YouTube App.");
            texts.put("enable_youtube_app_action", "Enable YouTube App");
            texts.put("update_youtube_app_title", "Update YouTube App");
            texts.put("update_youtube_app_text", "This app won't work unless you update the YouTube App.");
            texts.put("update_youtube_app_action", "Update YouTube App");

            // Picks the title, message and button texts by reason; all three dialogs share the
            // same recovery listener.
            switch (errorReason) {
                case SERVICE_MISSING:
                    recoverPlayerErrorDialog = recoverPlayerErrorDialogBuilder
                            .setTitle(texts.get("get_youtube_app_title"))
                            .setMessage(texts.get("get_youtube_app_text"))
                            .setPositiveButton(texts.get("get_youtube_app_action"), recoverClickListener)
                            .create();
                    break;
                case SERVICE_DISABLED:
                    recoverPlayerErrorDialog = recoverPlayerErrorDialogBuilder
                            .setTitle(texts.get("enable_youtube_app_title"))
                            .setMessage(texts.get("enable_youtube_app_text"))
                            .setPositiveButton(texts.get("enable_youtube_app_action"), recoverClickListener)
                            .create();
                    break;
                case SERVICE_VERSION_UPDATE_REQUIRED:
                    recoverPlayerErrorDialog = recoverPlayerErrorDialogBuilder
                            .setTitle(texts.get("update_youtube_app_title"))
                            .setMessage(texts.get("update_youtube_app_text"))
                            .setPositiveButton(texts.get("update_youtube_app_action"), recoverClickListener)
                            .create();
                    break;
                // Not reachable in practice, because only the three reasons handled above set
                // userRecoverable.
                default:
                    String valueOf = String.valueOf(errorReason.name());
                    StringBuilder sb =
                            new StringBuilder(valueOf.length() + 32);
                    sb.append("Unexpected errorReason: ");
                    sb.append(valueOf);
                    throw new IllegalArgumentException(sb.toString());
            }

            recoverPlayerErrorDialog.show();
        } else {
            // The reason's name is passed as the single format argument to the player_error
            // string.
            String errorMessage =
                    String.format(getString(R.string.player_error), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result from the recovery screen triggers a new initialization, whatever resultCode
        // says, because the user may have installed, updated or enabled the app there.
        if (requestCode == 1) {
            youTubePlayerView.initialize("YOUR_API_KEY", this);
        }
    }
}
