package app.util;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson type token for ArrayList<String>; the constructor ignores its SchoolPrefs argument.
 */
public class StringListTypeToken extends TypeToken<ArrayList<String>> {
    public StringListTypeToken(SchoolPrefs schoolPrefs){

    }
}
