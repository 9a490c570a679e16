/*
 * Robolectric tests of the social page's buttons and of the RSS call. Each button test builds
 * HomeNew, moves its pager to the third page and reads the intent that each click starts from the
 * activity's shadow. Packages are added to the shadow package manager partway through the first
 * test. Because of this, the assertions before and after each install expect different intents, so
 * that test's order matters. The RSS test points the real Retrofit client at a local MockWebServer
 * and checks how the feed maps to items.
 */
package com.calteto.jaijinendra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calteto.jaijinendra.Retrofit.ApiClient;
import com.calteto.jaijinendra.Retrofit.ApiInterface;
import com.calteto.jaijinendra.Retrofit.RssResponse;
import com.calteto.jaijinendra.ui.SocialFragment;

import java.time.Duration;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The social buttons, and the RSS call. */
@RunWith(RobolectricTestRunner.class)
public class SocialAndRssTest {
    /**
     * The Robolectric application for the current test; its package manager and activity checks
     * are shadowed.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private HomeNew home;
    private View page;

    private void openSocialPage() {
        // setup() drives the activity through create, start and resume, so the pager and its
        // fragments exist before the page is switched.
        home = Robolectric.buildActivity(HomeNew.class).setup().get();
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(2, false);
        // Idling the main looper 100 ms lets posted work from the page switch run before the
        // fragment is looked up.
        TestSupport.idle(Duration.ofMillis(100));
        page = TestSupport.fragment(home, SocialFragment.class).getView();
    }

    private Intent click(int id) {
        page.findViewById(id).performClick();
        // Robolectric removes and returns the next queued started intent, or null if the click
        // started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    private void install(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        // After this the package is visible to package manager lookups, which decides which intent
        // the next click builds.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void socialButtonsOpenTheirLinks() {
        openSocialPage();
        String facebook = app.getString(R.string.face_tag);
        // No Facebook package is installed yet, so the click is expected to carry the plain
        // face_tag URL.
        assertEquals(facebook, click(R.id.fb).getDataString());
        // These buttons carry their target URL in the view tag.
        for (int id : new int[] {R.id.youtube, R.id.web, R.id.twitter}) {
            assertEquals(page.findViewById(id).getTag(), click(id).getDataString());
        }
        install("com.android.chrome", 1);
        assertEquals(page.findViewById(R.id.instagram).getTag(), click(R.id.instagram).getDataString());
        install("com.facebook.katana", 3002850);
        assertEquals("fb://facewebmodal/f?href=" + facebook, click(R.id.fb).getDataString());
        // The share-by-message intent carries the Play Store link of this application id as its
        // SMS body.
        Intent sms = click(R.id.message);
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.calteto.jaijinendra", sms.getStringExtra("sms_body"));
        Intent whatsapp = click(R.id.whatsapp);
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        // Only the presence of the shared text is checked, not its wording.
        assertNotNull(whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("mailto:" + page.findViewById(R.id.email).getTag() + "?subject=Feedback", click(R.id.email).getDataString());
    }

    @Test
    public void missingWhatsappShowsToast() {
        openSocialPage();
        // With activity checks on, starting an intent that no installed activity resolves throws.
        // No WhatsApp package is installed here, so the click is expected to end in the toast.
        shadowOf(app).checkActivities(true);
        click(R.id.whatsapp);
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void getNewsMapsFeedItems() throws Exception {
        // The canned feed has two items; the second has only a title, so the mapping must tolerate
        // missing elements.
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("<rss version=\"2.0\"><channel><title>News</title><link>https://n.example/</link>"
                + "<item><title>First</title><link>https://n.example/1</link><description>One</description>"
                + "<pubDate>Sat, 12 Dec 2026 09:00:00 GMT</pubDate><enclosure url=\"https://n.example/1.mp3\" length=\"9\" type=\"audio/mpeg\"/>"
                + "<guid>1</guid></item><item><title>Second</title></item></channel></rss>"));
        server.start();
        // getNews takes the whole feed URL, and execute() makes the call synchronously on this
        // thread.
        RssResponse rss = ApiClient.getClient().create(ApiInterface.class).getNews(server.url("/feed").toString()).execute().body();
        // The server is stopped once the single queued response has been consumed.
        server.shutdown();
        List<RssResponse.Item> items = rss.getChannel().getItems();
        assertEquals(2, items.size());
        assertEquals("First", items.get(0).getTitle());
        assertEquals("https://n.example/1", items.get(0).getLink());
        assertEquals("One", items.get(0).getDescription());
        assertEquals("Sat, 12 Dec 2026 09:00:00 GMT", items.get(0).getPubDate());
        // Only the enclosure's presence is checked, not its attributes.
        assertNotNull(items.get(0).getEnclosure());
        assertEquals("Second", items.get(1).getTitle());
    }
}
