/*
 * Reads one attendance day from a JSON object into three string fields, updating only the fields
 * the object supplies.
 */
package app.model2;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceDay {

    public String present;
    public String date;
    public String holiday;

    /**
     * Fields whose key is absent or JSON null keep their previous value, so a reused instance can
     * hold older data.
     */
    public void parseFrom(JSONObject object) throws JSONException {
        if (object.has("present") && !object.isNull("present")) {
            // Android's getString also accepts non-string values and returns their text, so a
            // numeric value is stored in its string form.
            this.present = object.getString("present");
        }
        if (object.has("holiday") && !object.isNull("holiday")) {
            this.holiday = object.getString("holiday");
        }
        if (object.has("date") && !object.isNull("date")) {
            this.date = object.getString("date");
        }
    }

}
