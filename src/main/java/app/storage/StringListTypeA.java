package app.storage;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson type token for a list of strings.
 */
public class StringListTypeA extends TypeToken<ArrayList<String>> {
    /**
     * The PrefsManager argument is ignored. The token only captures ArrayList<String>.
     */
    public StringListTypeA(PrefsManager prefsManager) {
        super();
    }
}
