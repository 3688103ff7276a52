/*
 * Plain JUnit tests, run without the Android runner, of the static extractYoutubeId. It must
 * return the id after watch?v= up to any &, the path of the short host, or the part after /embed/
 * up to any ?. A link to another site gives null.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The YouTube id the video lists build thumbnails from and hand to the player. */
public class VideoAdapterTest {

    @Test
    public void extractsTheIdFromEachLinkForm() {
        assertEquals("Qx7FjW2mKp0", VideoAdapter.extractYoutubeId("https://www.youtube.com/watch?v=Qx7FjW2mKp0"));
        assertEquals("Qx7FjW2mKp0", VideoAdapter.extractYoutubeId("https://www.youtube.com/watch?v=Qx7FjW2mKp0&t=10"));
        assertEquals("Lm3nB8vRt4Y", VideoAdapter.extractYoutubeId("https://youtu.be/Lm3nB8vRt4Y"));
        assertEquals("Lm3nB8vRt4Y", VideoAdapter.extractYoutubeId("https://www.youtube.com/watch?v=Lm3nB8vRt4Y&feature=youtu.be"));
        assertEquals("Lm3nB8vRt4Y", VideoAdapter.extractYoutubeId("https://www.youtube.com/embed/Lm3nB8vRt4Y?autoplay=1"));
        assertNull(VideoAdapter.extractYoutubeId("https://vimeo.com/12345"));
    }

    @Test
    public void aShortLinkWithAStartTimeGivesTheIdAlone() {
        // The ?t=42 query must be cut off after the short link's id.
        assertEquals("Lm3nB8vRt4Y", VideoAdapter.extractYoutubeId("https://youtu.be/Lm3nB8vRt4Y?t=42"));
    }
}
