/*
 * Walks the admission enquiry form through its checks in order. Each press of send must stop at
 * the first empty or invalid field and set that field's error, so each field is filled only after
 * the error on the field before it has been asserted. The date field formats eight typed digits as
 * day/month/year and drops dots. A valid send shows the server's thank-you text and clears the
 * form; a send to a path the server does not answer keeps every value and leaves send enabled.
 */
package com.school.sanskardeep.vidhyasankul.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import app.util.ApiEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdmissonEnquiryActivityTest {

    @Test
    public void checksFieldsInOrderThenPostsAndClears() {
        AdmissonEnquiryActivity screen = Screens.tile(Screens.home(), R.id.admission_layout);
        // Each check reads the error set on the named field after send is pressed; the name is
        // checked first, then date of birth, phone, medium and standard.
        assertEquals(screen.getString(R.string.nameerror), Screens.errorAfter(screen.sendButton, screen.nameView));
        screen.nameView.setText("Meena Patel");
        assertEquals(screen.getString(R.string.bodrror), Screens.errorAfter(screen.sendButton, screen.dobView));
        // The eight digits 01022015 read back as 01/02/2015: a slash follows the day and another
        // follows the month.
        screen.dobView.setText("01022015");
        assertEquals("01/02/2015", screen.dobView.getText().toString());
        assertEquals(screen.getString(R.string.mobileerror_empty), Screens.errorAfter(screen.sendButton, screen.phoneView));
        screen.phoneView.setText("987650123");
        // Nine digits give a different error from an empty phone field; ten digits pass.
        assertEquals(screen.getString(R.string.mobileerror), Screens.errorAfter(screen.sendButton, screen.phoneView));
        screen.phoneView.setText("9876501234");
        assertEquals(screen.getString(R.string.mediumerror), Screens.errorAfter(screen.sendButton, screen.mediumView));
        screen.mediumView.setText("English");
        assertEquals(screen.getString(R.string.standerror), Screens.errorAfter(screen.sendButton, screen.standardView));
        screen.standardView.setText("5");
        // The email is checked last and reported by a toast, not a field error, and the button
        // stays enabled because nothing is sent.
        screen.emailView.setText("meena@");
        screen.sendButton.performClick();
        assertEquals("Please Enter Valid Email", Screens.toast());
        assertTrue(screen.sendButton.isEnabled());

        screen.emailView.setText("meena@example.com");
        screen.sendButton.performClick();
        // The button is disabled while the enquiry is sent, so its being enabled again marks the
        // end of the request.
        Screens.waitFor(() -> screen.sendButton.isEnabled());
        // The thank-you text contains the entered name and standard.
        assertEquals("Thank you, Meena Patel. Your admission enquiry for standard 5 has been received.", Screens.toast());
        assertEquals("", screen.nameView.getText().toString());
        assertEquals("", screen.standardView.getText().toString());
    }

    @Test
    public void dotsTypedInTheDateAreDropped() {
        AdmissonEnquiryActivity screen = Screens.tile(Screens.home(), R.id.admission_layout);
        // Dots are dropped and the slashes added, giving the same result as typing the digits
        // alone.
        screen.dobView.setText("01.02.2015");
        assertEquals("01/02/2015", screen.dobView.getText().toString());
    }

    @Test
    public void failedSendKeepsTheFormToSendAgain() {
        AdmissonEnquiryActivity screen = Screens.tile(Screens.home(), R.id.admission_layout);
        // the server no longer answers the enquiry path
        ApiEndpoints.admissionApi = "school/no-enquiry/";
        screen.nameView.setText("Meena Patel");
        screen.dobView.setText("01022015");
        screen.phoneView.setText("9876501234");
        screen.mediumView.setText("English");
        screen.standardView.setText("5");
        screen.sendButton.performClick();
        Screens.settle();
        assertEquals("UnSuccessfully Post", Screens.toast());
        // A failed send re-enables the button and keeps the values, including the formatted date.
        assertTrue(screen.sendButton.isEnabled());
        assertEquals("Meena Patel", screen.nameView.getText().toString());
        assertEquals("01/02/2015", screen.dobView.getText().toString());
    }
}
