// Stand-in for eu.dkaratzas.android.inapp.update.Constants (android-inapp-update): the update mode.
package eu.dkaratzas.android.inapp.update;

public class Constants {
    public enum UpdateMode {
        /**
         * The library also has an IMMEDIATE mode, and only FLEXIBLE exists here.
         */
        FLEXIBLE
    }
}
