package com.school.sanskardeep.vidhyasankul.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private static CharSequence sendAndErrorOf(FeedbackActivity screen, EditText field) {
        screen.sendButton.performClick();
        return field.getError();
    }

    @Test
    public void checksFieldsInOrderThenPostsAndClears() {
        FeedbackActivity screen = Home.tile(Home.open(), R.id.feedback_layout);
        assertEquals(screen.getString(R.string.nameerror), sendAndErrorOf(screen, screen.nameField));
        screen.nameField.setText("Meena Patel");
        assertEquals(screen.getString(R.string.mobileerror_empty), sendAndErrorOf(screen, screen.phoneField));
        screen.phoneField.setText("987650123");
        assertEquals(screen.getString(R.string.mobileerror), sendAndErrorOf(screen, screen.phoneField));
        screen.phoneField.setText("9876501234");
        assertEquals(screen.getString(R.string.feedback_msg_error), sendAndErrorOf(screen, screen.messageField));
        screen.messageField.setText("The new bus route works well.");
        screen.emailField.setText("meena@example");
        assertEquals(screen.getString(R.string.email_invalid), sendAndErrorOf(screen, screen.emailField));

        screen.emailField.setText("meena@example.com");
        screen.sendButton.performClick();
        Screens.waitFor(() -> screen.sendButton.isEnabled());
        assertEquals("Feedback sent successfully.", Home.toast());
        assertEquals("", screen.nameField.getText().toString());
        assertEquals("", screen.messageField.getText().toString());
    }
}
