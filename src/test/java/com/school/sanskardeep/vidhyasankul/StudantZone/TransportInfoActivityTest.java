/*
 * Checks the transport screen for a student who has a route and for one who has none, and checks
 * that a failed first fetch is tried again when the screen reopens. Each test waits on the shared
 * transport-loaded flag instead of on a view, then reads either the screen's texts in layout order
 * or the message shown.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import static org.junit.Assert.assertEquals;

import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppFlags;

@RunWith(RobolectricTestRunner.class)
public class TransportInfoActivityTest {

    @Test
    public void showsPickUpAndDropTimesAndTheRoute() {
        StudentActivity dash = Screens.login("aarav.patel", "aarav@2011");
        TransportInfoActivity screen = Screens.tile(dash, R.id.transport_info);
        Screens.waitFor(() -> AppFlags.transportLoaded);
        // Labels and values alternate in layout order, and the driver's phone number follows the
        // driver's name with no label of its own.
        assertEquals(Arrays.asList("Pick-up Time", "07:10", "Drop Time", "13:40", "Location", "Shanti Park Society gate",
                "Type", "School Bus", "Vehicle Number", "GJ-02-AB-1234", "Driver", "Ramesh Desai", "9898012345"),
                Screens.texts(screen.findViewById(android.R.id.content)));
    }

    @Test
    public void noTransportShowsTheTransportMessage() {
        StudentActivity dash = Screens.login("diya.shah", "diya@2009");
        TransportInfoActivity screen = Screens.tile(dash, R.id.transport_info);
        Screens.waitFor(() -> AppFlags.transportLoaded);
        // The second account has no transport, so only the message from the transport_msg string
        // resource appears.
        assertEquals(screen.getString(R.string.transport_msg), StudentSteps.message());
    }

    @Test
    public void aFailedFetchIsFetchedAgainAtTheNextOpening() {
        StudentActivity dash = Screens.login("diya.shah", "diya@2009");
        // The first opening receives "{}"; the no-transport message after reopening shows that the
        // real reply was fetched again.
        TransportInfoActivity screen = StudentSteps.reopenedAfter(dash, R.id.transport_info, "transport_api", "{}");
        Screens.waitFor(() -> AppFlags.transportLoaded);
        assertEquals(screen.getString(R.string.transport_msg), StudentSteps.message());
    }
}
