/*
 * Checks the gallery screen opened from its home tile: the album list, the photo pager and album
 * grid reached from thumbnails, the videos tab with its player, and album rows rebound to other
 * albums. The gallery helper waits for the loaded flag and two laid-out album rows, so every test
 * starts from the same pair: a five-photo album and a two-photo one. The tall h2000dp qualifier
 * gives room for all rows to be laid out at once, which the getChildAt calls and child counts rely
 * on.
 */
package com.school.sanskardeep.vidhyasankul.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.youtube.player.YouTubePlayerView;
import com.school.sanskardeep.vidhyasankul.Custom.ShowVideoActivity;
import com.school.sanskardeep.vidhyasankul.R;
import com.school.sanskardeep.vidhyasankul.Screens;

import app.media.GalleryAdapter;
import app.model.GalleryAlbum;
import app.util.AppFlags;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class GalleryMainViewTest {

    private static GalleryMainView gallery() {
        GalleryMainView gallery = Screens.tile(Screens.home(), R.id.gallery_layout);
        // Both checks are needed: the flag says the data arrived, and the child count says the
        // RecyclerView has laid out both rows.
        Screens.waitFor(() -> AppFlags.galleryLoaded && gallery.findViewById(R.id.gallery_recycle) != null
                && gallery.<RecyclerView>findViewById(R.id.gallery_recycle).getChildCount() == 2);
        return gallery;
    }

    /**
     * Counts the visible slots among the three thumbnails of a row, so the five-photo album gives
     * 3 and the two-photo album gives 2.
     */
    private static int thumbnailsShown(View album) {
        int shown = 0;
        for (int id : new int[] {R.id.gall_img1, R.id.gall_img2, R.id.gall_img3}) {
            shown += album.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void albumThumbnailsOpenThePagerAndTheAlbumGrid() {
        GalleryMainView gallery = gallery();
        RecyclerView albums = gallery.findViewById(R.id.gallery_recycle);
        View album = albums.getChildAt(0);
        // The expected date is computed from today, here 30 days back in dd/MM/yyyy, so the test
        // does not age.
        String date = LocalDate.now().minusDays(30).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertEquals(List.of("Annual Day", date, "+3"), Screens.texts(album));
        assertEquals(3, thumbnailsShown(album));
        assertEquals(2, thumbnailsShown(albums.getChildAt(1)));

        // The second thumbnail opens the pager at index 1 of the album's five photos.
        album.findViewById(R.id.gall_img2).performClick();
        GalleryImgViewActivity pager = Screens.next(gallery);
        ViewPager photos = pager.findViewById(R.id.border_view_pager);
        assertEquals(5, photos.getAdapter().getCount());
        assertEquals(1, photos.getCurrentItem());
        // Turn returning the same instance shows the rotation did not recreate the activity; in
        // landscape the action bar is hidden and the back button shown.
        pager.landRotationButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, pager.getRequestedOrientation());
        assertSame(pager, Screens.turn(pager));
        assertFalse(pager.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, pager.landBackButton.getVisibility());
        pager.landBackButton.performClick();
        assertTrue(pager.isFinishing());

        // The top background over the third thumbnail opens the album grid rather than the pager.
        album.findViewById(R.id.gall_img3_topbg).performClick();
        GalleryDataViewActivity grid = Screens.next(gallery);
        Screens.waitFor(() -> grid.recyclerView.getChildCount() == 5);
        // The fourth cell opens the pager at index 3, carrying the tapped position, with the album
        // title first in the custom action bar.
        grid.recyclerView.getChildAt(3).findViewById(R.id.imgLogo).performClick();
        GalleryImgViewActivity fourth = Screens.next(grid);
        assertEquals(3, fourth.<ViewPager>findViewById(R.id.border_view_pager).getCurrentItem());
        assertEquals("Annual Day", Screens.texts(fourth.getSupportActionBar().getCustomView()).get(0));
    }

    @Test
    public void videosShowYoutubeThumbnailsAndPlayTheTappedOne() {
        GalleryMainView gallery = gallery();
        // Selecting the second tab must move the view pager to page 1, where the video list is.
        gallery.tabLayout.getTabAt(1).select();
        RecyclerView videos = gallery.findViewById(R.id.gall_video_rv);
        // The wait includes the second thumbnail's drawable because the images arrive after the
        // rows are laid out.
        Screens.waitFor(() -> videos.getChildCount() == 2
                && ((ImageView) videos.getChildAt(1).findViewById(R.id.elib_video_thumb)).getDrawable() != null);
        assertEquals(1, gallery.viewPager.getCurrentItem());
        assertEquals(List.of("Annual Day folk dance", "School prayer"), Screens.texts(videos));

        // The tapped video's id must reach the player both as its videoId field and as the id
        // given to the YouTube view.
        videos.getChildAt(1).findViewById(R.id.elib_video_thumb).performClick();
        ShowVideoActivity player = Screens.next(gallery);
        assertEquals("Lm3nB8vRt4Y", player.videoId);
        // The view gets its id only some time after the player starts, hence the wait before
        // comparing.
        Screens.waitFor(() -> player.<YouTubePlayerView>findViewById(R.id.youtube_view).getVideoId() != null);
        assertEquals("Lm3nB8vRt4Y", player.<YouTubePlayerView>findViewById(R.id.youtube_view).getVideoId());
    }

    @Test
    public void aReusedAlbumRowShowsOnlyItsOwnAlbum() {
        RecyclerView albums = gallery().findViewById(R.id.gallery_recycle);
        // Binding by hand through the adapter imitates the RecyclerView recycling row 0 for
        // another position.
        GalleryAdapter adapter = (GalleryAdapter) albums.getAdapter();
        RecyclerView.ViewHolder row = albums.findViewHolderForAdapterPosition(0);
        // the row of the five-photo album is reused for the two-photo one
        adapter.bindViewHolder(row, 1);
        String date = LocalDate.now().minusDays(45).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        // Only the second album's title, date and two thumbnails remain, so nothing of the
        // five-photo album lingers in the reused row.
        assertEquals(List.of("Tree Plantation", date), Screens.texts(row.itemView));
        assertEquals(2, thumbnailsShown(row.itemView));
        // then for an album without a title, which hides the card, and again for the first album
        adapter.items.add(new GalleryAlbum("", "", new ArrayList<>(), new ArrayList<>()));
        adapter.bindViewHolder(row, 2);
        adapter.bindViewHolder(row, 0);
        // Binding the first album again must undo the hiding done for the untitled one.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.gall_main).getVisibility());
    }
}
