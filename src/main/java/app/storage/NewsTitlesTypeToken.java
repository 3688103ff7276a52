/*
 * Subclassing TypeToken with a fixed type argument lets Gson read the full ArrayList<String> type
 * at run time, which a plain class literal would lose.
 */
package app.storage;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson type token for a list of strings.
 */
public class NewsTitlesTypeToken extends TypeToken<ArrayList<String>> {
    /**
     * The PrefsManager argument is ignored. The token only captures ArrayList<String>.
     */
    public NewsTitlesTypeToken(PrefsManager prefsManager) {
        super();
    }
}
