/*
 * Runs HomeNew's home and newspapers fragments against a MockWebServer that answers the ads call
 * and the newspapers call, then checks what each screen shows, which requests went out and which
 * intents clicks start. page() replaces both the server and the activity on every call. stopServer
 * shuts down only the last server, so a test that calls page() again shuts down the previous
 * server itself.
 */
package com.calteto.jaijinendra;

import static com.calteto.jaijinendra.TestSupport.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calteto.jaijinendra.news.NewsDetailPage;
import com.calteto.jaijinendra.ui.HomeFragment;
import com.calteto.jaijinendra.ui.NewsPaperFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ads, the newspapers and the news page, with a test server as the backend. */
@RunWith(RobolectricTestRunner.class)
public class ServerScreensTest {
    /**
     * Four ads written in single-quoted JSON and made valid by swapping the quotes: an image with
     * an empty title, an image with a title and description, a title with an empty image, and an
     * image with no other keys. The first test expects these to render as banner, commercial, text
     * and banner pages, in that order.
     */
    private static final String ADS = ("[{'images':'http://localhost:1/b.png','title':'','adLink':'https://ads.example/banner'},"
            + "{'images':'http://localhost:1/l.png','title':'Shop','description':'Sweets','adLink':'ftp://ads.example/shop'},"
            + "{'images':'','title':'Tours','description':'Weekends','adLink':'http://ads.example/tours'},{'images':'http://localhost:1/n.png'}]").replace('\'', '"');
    /**
     * Three papers with empty images; on a two-column grid they fill one full row and half of a
     * second.
     */
    private static final String PAPERS = ("[{'newImage':'','newURL':'https://a.example/','newTitle':'A Times'},"
            + "{'newImage':'','newURL':'https://b.example/','newTitle':'B Post'},{'newImage':'','newURL':'https://c.example/','newTitle':'C'}]").replace('\'', '"');
    private MockWebServer server;
    private HomeNew home;

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.shutdown();
        }
    }

    private View page(MockResponse ads, MockResponse papers, Class<? extends android.support.v4.app.Fragment> type) throws Exception {
        server = TestSupport.server(ads, papers);
        home = Robolectric.buildActivity(HomeNew.class).setup().get();
        return TestSupport.fragment(home, type).getView();
    }

    private static Callable<Boolean> shown(final View view) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        };
    }

    /**
     * Clicks the view with the given id and takes the next started activity from the shadow's
     * queue, so each call consumes one intent; null means the click started nothing.
     */
    private Intent opened(View view, int id) {
        view.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeAsksTodaysAdsAndShowsBannerCommercialAndTextPages() throws Exception {
        View page = page(json(ADS), json("[]"), HomeFragment.class);
        TestSupport.waitFor(shown(page.findViewById(R.id.llAdMobsView)));
        // The ads and newspapers requests can reach the server in either order, so the second
        // request is taken when the first is not the ads call.
        RecordedRequest request = server.takeRequest();
        if (!request.getPath().endsWith("getAdsMobbs")) {
            request = server.takeRequest();
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The ads request posts today's date in yyyy-MM-dd form, so this check follows the device
        // clock.
        assertEquals("currentTime=" + today + "&adminId=19", request.getBody().readUtf8());
        PagerAdapter adapter = ((ViewPager) page.findViewById(R.id.viewPager)).getAdapter();
        assertEquals(4, adapter.getCount());
        // Each ad page is instantiated into a throwaway FrameLayout, which yields its view without
        // scrolling the real pager.
        FrameLayout pages = new FrameLayout(home);
        View banner = (View) adapter.instantiateItem(pages, 0);
        assertEquals(View.VISIBLE, banner.findViewById(R.id.rlImageView).getVisibility());
        assertEquals(View.GONE, banner.findViewById(R.id.rlCommercialAdds).getVisibility());
        assertEquals("https://ads.example/banner", opened(banner, R.id.btnKnowMore).getDataString());
        View commercial = (View) adapter.instantiateItem(pages, 1);
        assertEquals(View.VISIBLE, commercial.findViewById(R.id.rlCommercialAdds).getVisibility());
        assertEquals("Shop", ((TextView) commercial.findViewById(R.id.tvAppName)).getText().toString());
        // The second ad's ftp link must not start any activity.
        assertNull("an ftp link is not opened", opened(commercial, R.id.btnAction));
        View text = (View) adapter.instantiateItem(pages, 2);
        assertEquals(View.VISIBLE, text.findViewById(R.id.rlNormalAdds).getVisibility());
        assertEquals("Tours", ((TextView) text.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("http://ads.example/tours", opened(text, R.id.btnVisit).getDataString());
        // The fourth ad has no title key at all and is still laid out as an image banner.
        View untitled = (View) adapter.instantiateItem(pages, 3);
        assertEquals(View.VISIBLE, untitled.findViewById(R.id.rlImageView).getVisibility());
    }

    @Test
    public void homeShowsFallbackImageOnErrorOnEmptyListAndOffline() throws Exception {
        View page = page(new MockResponse().setResponseCode(500), json("[]"), HomeFragment.class);
        TestSupport.waitFor(shown(page.findViewById(R.id.image_home_fragment)));
        server.shutdown();
        page = page(json("[]"), json("[]"), HomeFragment.class);
        TestSupport.waitFor(shown(page.findViewById(R.id.image_home_fragment)));
        server.shutdown();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the fallback image is expected right after setup, with no wait,
        // and the server must receive no request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        page = page(json(ADS), json(PAPERS), HomeFragment.class);
        assertEquals(View.VISIBLE, page.findViewById(R.id.image_home_fragment).getVisibility());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void newspaperGridAndCardsOpenNewsDetailPage() throws Exception {
        View page = page(json("[]"), json(PAPERS), NewsPaperFragment.class);
        final View progress = page.findViewById(R.id.progress);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return progress.getVisibility() == View.GONE;
            }
        });
        // A short idle lets the RecyclerView lay out its rows after the progress view is hidden,
        // so view holders exist for the lookup below.
        TestSupport.idle(java.time.Duration.ofMillis(100));
        RecyclerView grid = page.findViewById(R.id.rvNewsPapers);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        // Card 1 must carry the second paper's URL and title as the link and paper extras.
        Intent intent = opened(grid.findViewHolderForAdapterPosition(1).itemView, R.id.cardNewsPaper);
        assertEquals(NewsDetailPage.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://b.example/", intent.getStringExtra("link"));
        assertEquals("B Post", intent.getStringExtra("paper"));
        // The fixed India Today card opens the detail page with constant extras, not server data.
        intent = opened(page, R.id.cardIndiaToday);
        assertEquals("https://www.indiatoday.in/india", intent.getStringExtra("link"));
        assertEquals("India Today", intent.getStringExtra("paper"));
    }

    @Test
    public void emptyNewspaperListShowsEmptyText() throws Exception {
        View page = page(json("[]"), json("[]"), NewsPaperFragment.class);
        // An empty list shows the empty-state text and still hides the progress view.
        TestSupport.waitFor(shown(page.findViewById(R.id.tvEmptyView)));
        assertEquals(View.GONE, page.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void newsDetailPageLoadsLinkUnderPaperTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailPage.class)
                .putExtra("link", "https://a.example/").putExtra("paper", "A Times");
        // Built directly from an intent, the detail page needs no server: its title comes from the
        // paper extra and the WebView's last loaded URL from the link extra.
        NewsDetailPage detail = Robolectric.buildActivity(NewsDetailPage.class, intent).setup().get();
        assertEquals("A Times", detail.getTitle().toString());
        WebView web = (WebView) detail.findViewById(R.id.webView);
        assertEquals("https://a.example/", shadowOf(web).getLastLoadedUrl());
    }
}
