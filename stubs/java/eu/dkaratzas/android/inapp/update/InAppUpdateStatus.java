// Stand-in for eu.dkaratzas.android.inapp.update.InAppUpdateStatus (android-inapp-update): what the
// update check found. The stand-in has no store to ask, so it never finds an update.
package eu.dkaratzas.android.inapp.update;

/**
 * Unlike the library's status, this one has no isUpdateAvailable() or other getters.
 */
public class InAppUpdateStatus {
    private final boolean updateAvailable;

    InAppUpdateStatus(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }
}
