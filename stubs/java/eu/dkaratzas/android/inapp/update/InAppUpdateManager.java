// Stand-in for eu.dkaratzas.android.inapp.update.InAppUpdateManager (android-inapp-update): one
// manager per process (Builder returns the existing one, as the library does), configured with its
// fluent setters; checkForAppUpdate() asks for no store (there is none here), so it reports to the
// handler, on the main thread, a status with no update available. Nothing is downloaded or
// installed.
package eu.dkaratzas.android.inapp.update;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

public class InAppUpdateManager {
    private static InAppUpdateManager instance;

    private final AppCompatActivity activity;
    private final int requestCode;
    private Constants.UpdateMode mode = Constants.UpdateMode.FLEXIBLE;
    /**
     * These settings are kept but never read. In the library, the snackbar text and action appear
     * once a flexible update has downloaded, and resumeUpdates resumes a stalled update.
     */
    private boolean resumeUpdates = true;
    private String snackBarMessage = "An update has just been downloaded.";
    private String snackBarAction = "RESTART";
    private InAppUpdateHandler handler;

    private InAppUpdateManager(AppCompatActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public static InAppUpdateManager Builder(AppCompatActivity activity, int requestCode) {
        if (instance == null) {
            instance = new InAppUpdateManager(activity, requestCode);
        }
        return instance;
    }

    public InAppUpdateManager mode(Constants.UpdateMode mode) {
        this.mode = mode;
        return this;
    }

    public InAppUpdateManager resumeUpdates(boolean resumeUpdates) {
        this.resumeUpdates = resumeUpdates;
        return this;
    }

    public InAppUpdateManager snackBarMessage(String snackBarMessage) {
        this.snackBarMessage = snackBarMessage;
        return this;
    }

    public InAppUpdateManager snackBarAction(String snackBarAction) {
        this.snackBarAction = snackBarAction;
        return this;
    }

    public InAppUpdateManager handler(InAppUpdateHandler handler) {
        this.handler = handler;
        return this;
    }

    public void checkForAppUpdate() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The stub never calls onInAppUpdateError, whereas the library reports failed
                // update checks through it.
                if (handler != null) {
                    handler.onInAppUpdateStatus(new InAppUpdateStatus(false));
                }
            }
        });
    }

    public interface InAppUpdateHandler {
        void onInAppUpdateError(int code, Throwable error);

        void onInAppUpdateStatus(InAppUpdateStatus status);
    }
}
