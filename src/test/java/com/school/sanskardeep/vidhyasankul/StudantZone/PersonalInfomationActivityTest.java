/*
 * Checks the personal-information screen for a student whose server record has null fields: every
 * filled field appears as a label and value pair in screen order, and the null fields leave no
 * label behind.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import static org.junit.Assert.assertEquals;

import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.ApiEndpoints;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfomationActivityTest {

    @Test
    public void showsEveryStoredFieldAndHidesTheNullOnes() throws Exception {
        StudentActivity dash = Screens.login("diya.shah", "diya@2009");
        PersonalInfomationActivity info = Screens.tile(dash, R.id.personal_info);
        // The academic year is read from the student API, so the expected list matches whatever
        // the server fixture sends.
        String year = Screens.get(ApiEndpoints.studentApi).getJSONArray("data").getJSONObject(0).getString("academic_year");
        // diya.shah has no mother name and no caste (null on the server)
        assertEquals(Arrays.asList("Diya Shah", "GR No.", "GR-2014-087", "Medium", "Gujarati", "Section", "Secondary",
                "Standard", "10", "Division", "B", "Roll No.", "7", "Phone", "9712233445",
                "Address", "B-4, Gokul Flats, Mehsana", "Category", "OBC", "Gender", "Female",
                "Birth Date", "02-11-2009", "Birth Place", "Ahmedabad", "Academic Year", year),
                Screens.texts(info.findViewById(android.R.id.content)));
    }
}
