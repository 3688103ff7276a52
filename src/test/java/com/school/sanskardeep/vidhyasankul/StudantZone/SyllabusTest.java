package com.school.sanskardeep.vidhyasankul.StudantZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.elib.adapter.SyllabusAdapter;
import app.util.AppFlags;
import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class SyllabusTest {

    @Before
    public void fresh() {
        AppFlags.syllabusLoaded = false;
    }

    @Test
    public void gridSearchOpenAndRefresh() {
        SyllabusInfoActivity screen = StudentRoute.tile(StudentRoute.dashboard(), R.id.syllabus_info);
        Screens.waitFor(() -> screen.adapter != null);
        Screens.pass(Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RecyclerView grid = screen.recyclerView;
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(List.of("Maths", "Science", "English"), Screens.texts(grid));
        ImageView thumb = StudentRoute.row(grid, 0).findViewById(R.id.syllabus_pdf_thumb);
        Screens.waitFor(() -> thumb.getDrawable() != null);

        StudentRoute.search(screen, screen.searchView, "sci");
        Screens.waitFor(() -> screen.adapter.getItemCount() == 1);
        Screens.waitFor(() -> true);
        assertEquals(List.of("Science"), Screens.texts(grid));
        View pdf = StudentRoute.row(grid, 0).findViewById(R.id.syllabus_pdf_thumb);
        pdf.performClick();
        assertEquals("https://school.example/media/syllabus/8-science.pdf",
                StudentRoute.openedPdf(screen, new File(AppUtils.syllabusDir, "8-science.pdf")).getDataString());
        StudentRoute.opensStoredCopy(screen, pdf, "Syllbus/8-science.pdf");

        SyllabusAdapter before = screen.adapter;
        StudentRoute.swipe(screen.refreshLayout);
        Screens.waitFor(() -> screen.adapter != before);
        assertEquals(3, screen.adapter.getItemCount());
    }
}
