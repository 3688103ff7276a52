/*
 * Drives the feedback screen opened from its home tile through validation and posting. The first
 * test fills one field per click, so each send reports the next failing field: name, empty phone,
 * nine-digit phone, message and then malformed email. Once every field passes, the post goes out;
 * afterwards the button is enabled again, a success toast shows, and the name and message fields
 * are emptied. The other tests start from the filled helper and cover a reply without a message
 * and a name containing a digit.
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
public class FeedbackActivityTest {

    @Test
    public void checksFieldsInOrderThenPostsAndClears() {
        FeedbackActivity screen = Screens.tile(Screens.home(), R.id.feedback_layout);
        // Each errorAfter call pairs a send press with the error read from one field, so these
        // assertions also fix the order in which the screen checks its fields.
        assertEquals(screen.getString(R.string.nameerror), Screens.errorAfter(screen.sendButton, screen.nameField));
        screen.nameField.setText("Meena Patel");
        assertEquals(screen.getString(R.string.mobileerror_empty), Screens.errorAfter(screen.sendButton, screen.phoneField));
        screen.phoneField.setText("987650123");
        // Nine digits still fail with mobileerror, while the ten-digit 9876501234 below passes.
        assertEquals(screen.getString(R.string.mobileerror), Screens.errorAfter(screen.sendButton, screen.phoneField));
        screen.phoneField.setText("9876501234");
        assertEquals(screen.getString(R.string.feedback_msg_error), Screens.errorAfter(screen.sendButton, screen.messageField));
        screen.messageField.setText("The new bus route works well.");
        screen.emailField.setText("meena@example");
        assertEquals(screen.getString(R.string.email_invalid), Screens.errorAfter(screen.sendButton, screen.emailField));

        screen.emailField.setText("meena@example.com");
        screen.sendButton.performClick();
        // The wait for the button to be enabled again ties the toast and cleared fields to the end
        // of the post, not to the click.
        Screens.waitFor(() -> screen.sendButton.isEnabled());
        assertEquals("Feedback sent successfully.", Screens.toast());
        assertEquals("", screen.nameField.getText().toString());
        assertEquals("", screen.messageField.getText().toString());
    }

    /**
     * Leaves email empty, which the form accepts, so the name alone decides whether a send passes
     * validation.
     */
    private static FeedbackActivity filled(String name) {
        FeedbackActivity screen = Screens.tile(Screens.home(), R.id.feedback_layout);
        screen.nameField.setText(name);
        screen.phoneField.setText("9876501234");
        screen.messageField.setText("The new bus route works well.");
        return screen;
    }

    @Test
    public void replyWithoutMessageIsToldAndKeepsTheForm() {
        FeedbackActivity screen = filled("Meena Patel");
        // the path now answers with another reply, one without a message
        ApiEndpoints.feedbackApi = "student/login/";
        screen.sendButton.performClick();
        Screens.settle();
        assertEquals("UnSuccessfully Post", Screens.toast());
        assertTrue(screen.sendButton.isEnabled());
        assertEquals("Meena Patel", screen.nameField.getText().toString());
    }

    @Test
    public void nameWithDigitsBreaksItsRuleAndIsNotSent() {
        FeedbackActivity screen = filled("Meena 2");
        assertEquals(screen.getString(R.string.nameerror), Screens.errorAfter(screen.sendButton, screen.nameField));
        // The button is still enabled because no post was started.
        assertTrue(screen.sendButton.isEnabled());
    }
}
