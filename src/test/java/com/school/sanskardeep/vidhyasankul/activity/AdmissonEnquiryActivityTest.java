package com.school.sanskardeep.vidhyasankul.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdmissonEnquiryActivityTest {

    /** Taps send and returns the error the field shows (null for none). */
    private static CharSequence sendAndErrorOf(AdmissonEnquiryActivity screen, EditText field) {
        screen.sendButton.performClick();
        return field.getError();
    }

    @Test
    public void checksFieldsInOrderThenPostsAndClears() {
        AdmissonEnquiryActivity screen = Home.tile(Home.open(), R.id.admission_layout);
        assertEquals(screen.getString(R.string.nameerror), sendAndErrorOf(screen, screen.nameView));
        screen.nameView.setText("Meena Patel");
        assertEquals(screen.getString(R.string.bodrror), sendAndErrorOf(screen, screen.dobView));
        screen.dobView.setText("01022015");
        assertEquals("01/02/2015", screen.dobView.getText().toString());
        assertEquals(screen.getString(R.string.mobileerror_empty), sendAndErrorOf(screen, screen.phoneView));
        screen.phoneView.setText("987650123");
        assertEquals(screen.getString(R.string.mobileerror), sendAndErrorOf(screen, screen.phoneView));
        screen.phoneView.setText("9876501234");
        assertEquals(screen.getString(R.string.mediumerror), sendAndErrorOf(screen, screen.mediumView));
        screen.mediumView.setText("English");
        assertEquals(screen.getString(R.string.standerror), sendAndErrorOf(screen, screen.standardView));
        screen.standardView.setText("5");
        screen.emailView.setText("meena@");
        screen.sendButton.performClick();
        assertEquals("Please Enter Valid Email", Home.toast());
        assertTrue(screen.sendButton.isEnabled());

        screen.emailView.setText("meena@example.com");
        screen.sendButton.performClick();
        Screens.waitFor(() -> screen.sendButton.isEnabled());
        assertEquals("Thank you, Meena Patel. Your admission enquiry for standard 5 has been received.", Home.toast());
        assertEquals("", screen.nameView.getText().toString());
        assertEquals("", screen.standardView.getText().toString());
    }
}
