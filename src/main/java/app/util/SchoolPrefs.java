/*
 * Lazy singleton: the first getInstance call opens the "School_all" preferences and one shared
 * editor; later calls ignore their context and return the same instance.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SchoolPrefs {

    public static SchoolPrefs instance = new SchoolPrefs();
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    public static SchoolPrefs getInstance(Context context){
        if(prefs == null) {
            prefs = context.getSharedPreferences("School_all", 0);
            editor = prefs.edit();
        }
        return instance;
    }
}
