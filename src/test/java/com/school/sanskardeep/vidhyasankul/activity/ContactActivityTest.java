/*
 * Checks the contact screen: its fetched school details and map, and the two pages of its tabbed
 * pager, a feedback form and an admission enquiry form, each with its own send button. Tests open
 * the screen from the home tile through a shared helper. Some point API paths at routes the server
 * does not answer, or answers with another reply, to force failures, then check that a failure
 * keeps the form, that a broken rule blocks sending, and that a saved state restores both pages.
 * AppFlags.contactLoaded records whether the details arrived.
 */
package com.school.sanskardeep.vidhyasankul.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.school.sanskardeep.vidhyasankul.MainActivity;
import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import app.util.ApiEndpoints;
import app.util.AppFlags;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ContactActivityTest {

    /**
     * Finds the field by id in the whole screen, so enquiry fields can only be typed into once
     * their tab has been selected.
     */
    private static void type(ContactActivity contact, int id, String text) {
        ((TextView) contact.findViewById(id)).setText(text);
    }

    private static String text(ContactActivity contact, int id) {
        return ((TextView) contact.findViewById(id)).getText().toString();
    }

    /**
     * Taps the contact tile, lets 30 ms of simulated time pass for the start request, takes the
     * started activity and settles so its fetch has finished before it is returned.
     */
    private static ContactActivity open(MainActivity home) {
        home.findViewById(R.id.contact_layout).performClick();
        Screens.pass(Duration.ofMillis(30));
        ContactActivity contact = Screens.next(home);
        Screens.settle();
        return contact;
    }

    @Test
    public void failedFetchFillsNothingAndIsAskedAgainNextVisit() {
        MainActivity home = Screens.home();
        // the server no longer answers the contact path
        ApiEndpoints.contactApi = "school/no-contact/";
        ContactActivity contact = open(home);
        // The loaded flag stays false after a failed fetch, so the next visit fetches again, and
        // the address stays empty.
        assertFalse(AppFlags.contactLoaded);
        assertEquals("", contact.addressView.getText().toString());
    }

    @Test
    public void restoredScreenRecreatesBothFormTabs() {
        ContactActivity contact = open(Screens.home());
        // The state saved from the open screen is passed into a new instance built from the same
        // intent.
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(contact, state);
        ContactActivity restored = Robolectric.buildActivity(ContactActivity.class, contact.getIntent()).setup(state).get();
        Screens.settle();
        // Selecting tab 1 on the restored screen must find the enquiry name field, which shows the
        // pager recreated both pages.
        restored.tabLayout.getTabAt(1).select();
        assertTrue(restored.findViewById(R.id.admi_stu_name) != null);
    }

    @Test
    public void failedEnquiryKeepsTheFormToSendAgain() {
        ContactActivity contact = open(Screens.home());
        // the server no longer answers the enquiry path
        ApiEndpoints.admissionApi = "school/no-enquiry/";
        // Tab 1 is selected before typing because the enquiry fields live on the second page.
        contact.tabLayout.getTabAt(1).select();
        type(contact, R.id.admi_stu_name, "Meena Patel");
        type(contact, R.id.admi_dob, "01022015");
        type(contact, R.id.admi_phoneno, "9876501234");
        type(contact, R.id.admi_Medium, "English");
        type(contact, R.id.admi_Standard, "5");
        // The enquiry page's send button has this id, separate from fb_send on the feedback page.
        contact.findViewById(R.id.feedback_send).performClick();
        Screens.settle();
        assertEquals("UnSuccessfully Post", Screens.toast());
        assertEquals("Meena Patel", text(contact, R.id.admi_stu_name));
        // The failed enquiry keeps the values, and the date keeps its slash format.
        assertEquals("01/02/2015", text(contact, R.id.admi_dob));
    }

    @Test
    public void feedbackReplyWithoutMessageIsToldAndCanBeSentAgain() {
        ContactActivity contact = open(Screens.home());
        // the path now answers with another reply, one without a message
        ApiEndpoints.feedbackApi = "student/login/";
        type(contact, R.id.fb_stu_name, "Meena Patel");
        type(contact, R.id.fb_phoneno, "9876501234");
        type(contact, R.id.fb_message, "The new bus route works well.");
        contact.findViewById(R.id.fb_send).performClick();
        Screens.settle();
        // A reply without a message counts as a failed post, and the feedback send button is
        // enabled again for a retry.
        assertEquals("UnSuccessfully Post", Screens.toast());
        assertTrue(contact.findViewById(R.id.fb_send).isEnabled());
    }

    @Test
    public void feedbackNameWithDigitsBreaksItsRuleAndIsNotSent() {
        ContactActivity contact = open(Screens.home());
        // A digit in the name breaks the name rule, so send sets the name error and the button
        // stays enabled.
        type(contact, R.id.fb_stu_name, "Meena 2");
        type(contact, R.id.fb_phoneno, "9876501234");
        type(contact, R.id.fb_message, "The new bus route works well.");
        TextView name = contact.findViewById(R.id.fb_stu_name);
        assertEquals(contact.getString(R.string.nameerror), Screens.errorAfter(contact.findViewById(R.id.fb_send), name));
        assertTrue(contact.findViewById(R.id.fb_send).isEnabled());
    }

    @Test
    public void showsDetailsAndMapAndBothTabsSendTheirForms() {
        MainActivity home = Screens.home();
        home.findViewById(R.id.contact_layout).performClick();
        Screens.pass(Duration.ofMillis(30));
        ContactActivity contact = Screens.next(home);
        // The test waits for both the details and the map, since the marker and camera checks need
        // both.
        Screens.waitFor(() -> AppFlags.contactLoaded && contact.googleMap != null);
        List<String> shown = Screens.texts(contact.findViewById(R.id.contact_main));
        // containsAll is used because the screen also shows labels and other texts besides these
        // values.
        assertTrue(shown.containsAll(List.of("Sanskardeep Vidhya Sankul, Near Water Tank, Kalol Highway, Mehsana, Gujarat 384002",
                "9876543210", "02762245678", "office@sanskardeep.example", "https://school.example/")));
        // The marker and the camera target must be the same school coordinates, with the camera at
        // zoom 14.
        LatLng school = new LatLng(23.5880, 72.3693);
        assertEquals(school, contact.googleMap.getMarkers().get(0).getPosition());
        assertEquals(school, contact.googleMap.getCameraPosition().target);
        assertEquals(14f, contact.googleMap.getCameraPosition().zoom, 0f);

        type(contact, R.id.fb_stu_name, "Meena Patel");
        type(contact, R.id.fb_phoneno, "9876501234");
        type(contact, R.id.fb_message, "The new bus route works well.");
        contact.findViewById(R.id.fb_send).performClick();
        // The feedback is sent in the background, so the test waits for the success toast instead
        // of asserting straight away.
        Screens.waitFor(() -> "Feedback sent successfully.".equals(Screens.toast()));

        contact.tabLayout.getTabAt(1).select();
        // Selecting the tab moves the pager to page 1, and Screens.turn must return the same
        // activity, so later typing goes to the screen already open.
        assertEquals(1, contact.viewPager.getCurrentItem());
        assertSame(contact, Screens.turn(contact));
        type(contact, R.id.admi_stu_name, "Meena Patel");
        type(contact, R.id.admi_dob, "01022015");
        type(contact, R.id.admi_phoneno, "9876501234");
        type(contact, R.id.admi_Medium, "English");
        type(contact, R.id.admi_Standard, "5");
        // Earlier toasts are cleared so that the wait below reads only the enquiry's message.
        ShadowToast.reset();
        contact.findViewById(R.id.feedback_send).performClick();
        Screens.waitFor(() -> "Admission Inquiry sent successfully.".equals(Screens.toast()));
    }
}
