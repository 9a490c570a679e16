/*
 * Checks start-up in two steps. First, after five seconds of looper time, the splash must have
 * launched HomeNew, be finishing, and have the radio service showing a foreground notification.
 * Second, HomeNew's pager must hold three pages whose views the Tablet transformer rotates during
 * a swipe.
 */
package com.calteto.jaijinendra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.calteto.jaijinendra.RadioService.RadioService;
import com.calteto.jaijinendra.ui.HomeFragment;
import com.calteto.jaijinendra.ui.NewsPaperFragment;
import com.calteto.jaijinendra.ui.SocialFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash starts the stream and opens HomeNew, whose pages turn with Tablet. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashStartsStreamOpensHomeNewAndFinishes() throws Exception {
        RadioService service = TestSupport.startRadio();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.idle(Duration.ofSeconds(5));
        assertEquals(HomeNew.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void homeNewPagesThroughThreeFragmentsTurnedByTablet() {
        HomeNew home = Robolectric.buildActivity(HomeNew.class).setup().get();
        ViewPager pager = home.findViewById(R.id.pager);
        // Jumping to the last page and back makes the pager create all three fragments, so each
        // can be looked up.
        pager.setCurrentItem(2, false);
        TestSupport.idle(Duration.ofMillis(100));
        assertEquals(3, pager.getAdapter().getCount());
        TestSupport.fragment(home, SocialFragment.class);
        pager.setCurrentItem(0, false);
        TestSupport.idle(Duration.ofMillis(100));
        View home0 = TestSupport.fragment(home, HomeFragment.class).getView();
        View papers = TestSupport.fragment(home, NewsPaperFragment.class).getView();
        pager.beginFakeDrag();
        // Dragging left by half the pager width puts the home page at position -0.5 and the
        // newspapers page at +0.5. The expected ±45 degrees therefore means 90 degrees per full
        // page, within a one-degree tolerance.
        pager.fakeDragBy(-pager.getWidth() / 2f);
        // Half a turn: the leaving page pivots on its right edge, the coming one on its left.
        assertEquals(-45f, home0.getRotationY(), 1f);
        assertEquals(home0.getWidth(), home0.getPivotX(), 0f);
        assertEquals(45f, papers.getRotationY(), 1f);
        assertEquals(0f, papers.getPivotX(), 0f);
        // A translation of zero means the coming page moves with the scroll instead of being held
        // in place.
        assertEquals(0f, papers.getTranslationX(), 0f);
        pager.endFakeDrag();
    }
}
