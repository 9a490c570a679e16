/*
 * Walks the app as a person would and records each stop: splash, each home-page ad, newspapers, an
 * opened paper, and social. Timing comes from looper idles plus a wait for the home page's
 * server-backed content, so the later screenshots show loaded data. After each step, texts turns
 * the view tree into bracketed words and save renders the activity's window to a PNG.
 */
package com.calteto.jaijinendra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calteto.jaijinendra.RadioService.RadioService;
import com.calteto.jaijinendra.news.NewsDetailPage;
import com.calteto.jaijinendra.ui.HomeFragment;
import com.calteto.jaijinendra.ui.NewsPaperFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, which hosts it here, and plays the system's part only: the
 * stream and the service binding, the splash's intent to HomeNew, time passing. It prints what
 * each page shows and saves a PNG of each under target/screens/. Run by the README's start
 * command, with the stub server (stubs/server) answering on localhost:8080.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    private final File screens = new File("target/screens");

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        RadioService service = TestSupport.startRadio();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The first capture comes after two seconds of looper time, and the hand-off is read after
        // three more, five in all.
        TestSupport.idle(Duration.ofMillis(2000));
        save(splash.get(), "1-splash");
        System.out.println("== Splash shows: " + texts(splash.get().getWindow().getDecorView()));
        TestSupport.idle(Duration.ofSeconds(3));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("== Splash finished: " + splash.get().isFinishing() + ", opens " + next.getComponent().getShortClassName());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The playing notification is expected to carry at least two actions; the action string of
        // each saved intent is printed.
        System.out.println("== Notification: " + notification.extras.getString(Notification.EXTRA_TITLE) + " / "
                + notification.extras.getString(Notification.EXTRA_TEXT) + ", actions: "
                + shadowOf(notification.actions[0].actionIntent).getSavedIntent().getAction() + ", "
                + shadowOf(notification.actions[1].actionIntent).getSavedIntent().getAction());

        final HomeNew home = Robolectric.buildActivity(HomeNew.class, next).setup().get();
        final ViewPager pager = home.findViewById(R.id.pager);
        final View homePage = TestSupport.fragment(home, HomeFragment.class).getView();
        final View papersPage = TestSupport.fragment(home, NewsPaperFragment.class).getView();
        // Waits until the home page shows either the ad strip or its fallback image, and the
        // newspapers page has hidden its progress view, so both server answers have been handled.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (homePage.findViewById(R.id.llAdMobsView).isShown() || homePage.findViewById(R.id.image_home_fragment).isShown())
                        && papersPage.findViewById(R.id.progress).getVisibility() == View.GONE;
            }
        });
        ViewPager ads = homePage.findViewById(R.id.viewPager);
        // With no adapter yet, the ad count is taken as 0.
        int adCount = ads.getAdapter() == null ? 0 : ads.getAdapter().getCount();
        // A finger held on the strip stops its auto-scroll while each ad is saved.
        ads.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // At least one pass always runs, so with zero ads the fallback home page is still saved
        // once, as home-ad1.
        for (int i = 0; i < Math.max(adCount, 1); i++) {
            if (adCount > 0) {
                ads.setCurrentItem(i, false);
            }
            // A real 300 ms sleep gives other threads time before the looper is advanced.
            Thread.sleep(300);
            TestSupport.idle(Duration.ofMillis(500));
            System.out.println("== Home page, ad " + (i + 1) + " of " + adCount + ": " + texts(homePage));
            save(home, "2-home-ad" + (i + 1));
        }
        pager.setCurrentItem(1, false);
        TestSupport.idle(Duration.ofMillis(500));
        System.out.println("== Newspapers page: " + texts(papersPage));
        save(home, "3-newspapers");
        RecyclerView grid = papersPage.findViewById(R.id.rvNewsPapers);
        // The detail step runs only when the grid has laid out at least one paper. The click
        // records an intent, which is then used to build NewsDetailPage.
        if (grid.getChildCount() > 0) {
            grid.getChildAt(0).performClick();
            Intent detail = shadowOf(home).getNextStartedActivity();
            NewsDetailPage page = Robolectric.buildActivity(NewsDetailPage.class, detail).setup().get();
            System.out.println("== First paper of the grid opens NewsDetailPage: title " + page.getTitle()
                    + ", page " + shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        }
        pager.setCurrentItem(2, false);
        TestSupport.idle(Duration.ofMillis(500));
        // After the move to page 2, the social page is the pager's most recently added child, so
        // it is read as the last child.
        System.out.println("== Social page: " + texts(pager.getChildAt(pager.getChildCount() - 1)));
        save(home, "4-social");
        System.out.println("== Screens saved under " + screens.getAbsolutePath());
    }

    /** The words a person sees in a view: shown texts, and [image] for each shown picture. */
    private static String texts(View view) {
        // A hidden view, or one with no part inside the window, yields nothing, and so does its
        // whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return "";
        }
        // TextView is checked before ImageView and ViewGroup, so a button, being a TextView,
        // prints its label. Example: a layout holding a TextView reading Hi and an ImageView with
        // a drawable gives "[Hi] [image] ".
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "] ";
        }
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() == null ? "" : "[image] ";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw. The quality argument has no effect on lossless PNG.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
