/*
 * Checks that VideoPromActivity keeps its close button hidden until five seconds of main-looper
 * time have passed, and that clicking the button finishes the activity.
 */
package gardatra.tycomss.android.com.happking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPromActivityTest {

    @Test
    public void closeButtonAppearsAfterFiveSecondsAndFinishes() {
        VideoPromActivity video = Robolectric.buildActivity(VideoPromActivity.class).setup().get();
        assertEquals(View.INVISIBLE, video.btnclose.getVisibility());

        // Waiting 4900 ms and then 100 ms more brackets the 5000 ms mark: hidden just before it,
        // visible at it.
        AppTestSupport.idleFor(4900);
        assertEquals(View.INVISIBLE, video.btnclose.getVisibility());
        AppTestSupport.idleFor(100);
        assertEquals(View.VISIBLE, video.btnclose.getVisibility());

        video.btnclose.performClick();
        assertTrue(video.isFinishing());
    }
}
