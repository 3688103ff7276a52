/*
 * Checks the fees screen: totals in rupee format, a receipt table read as a flat list of cell
 * texts, and the message for a student with no fees. The second test seeds the static fields and
 * AppFlags that the screen keeps between openings, so the tile opens on those values.
 */
package com.school.sanskardeep.vidhyasankul.StudantZone;

import static org.junit.Assert.assertEquals;

import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AppFlags;

@RunWith(RobolectricTestRunner.class)
public class FeesActivityTest {

    @Test
    public void showsTotalsAndOneRowPerReceipt() {
        StudentActivity dash = Screens.login("aarav.patel", "aarav@2011");
        FeesActivity fees = Screens.tile(dash, R.id.fees_info);
        Screens.waitFor(() -> AppFlags.feesLoaded);
        assertEquals("\u20B9 18000", fees.totalView.getText().toString());
        assertEquals("\u20B9 12000", fees.paidView.getText().toString());
        assertEquals("\u20B9 6000", fees.pendingView.getText().toString());
        // Cells come in order. The first receipt's number and amount sit at 4 and 5, the second's
        // at 7 and 8, and the size of 9 rules out any extra row.
        List<String> table = Screens.texts(fees.findViewById(R.id.fees_detail_table));
        assertEquals(Arrays.asList("R-2031", "\u20B9 6000"), table.subList(4, 6));
        assertEquals(Arrays.asList("R-2217", "\u20B9 6000"), table.subList(7, 9));
        assertEquals(9, table.size());
    }

    @Test
    public void noFeesShowsTheFeesMessage() {
        StudentActivity dash = Screens.login("aarav.patel", "aarav@2011");
        // the school's answer for a student without fees, as the screen keeps it
        FeesActivity.totalFees = "0";
        FeesActivity.paidFees = "0";
        FeesActivity.pendingFees = "0";
        AppFlags.feesList.clear();
        // feesLoaded is set together with the zero totals and the empty list, so the screen opens
        // on them and shows fees_msg.
        AppFlags.feesLoaded = true;
        FeesActivity fees = Screens.tile(dash, R.id.fees_info);
        assertEquals(fees.getString(R.string.fees_msg), StudentSteps.message());
    }
}
