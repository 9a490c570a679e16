/*
 * Home screen fragment: when the device is online it requests a list of ads for today's date from
 * the REST API and shows them in an auto-scrolling pager; otherwise it reveals a static image
 * instead. onCreateView inflates the layout, setUpUi looks up the views, and loadAdMobs checks
 * connectivity before getAdMobs queues the Retrofit call. The response callback installs a
 * CustomPagerAdapter, which picks one of three page layouts for each ad and wires its buttons to
 * open the ad link in a browser. The static fields, such as scroll, are shared by every instance
 * of the fragment.
 */
package com.calteto.jaijinendra.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calteto.jaijinendra.R;
import com.calteto.jaijinendra.Retrofit.AdMob;
import com.calteto.jaijinendra.Retrofit.ApiClient;
import com.calteto.jaijinendra.Retrofit.ApiInterface;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {

    static Handler handler = new Handler();
    /**
     * Static, so it holds the marquee TextView of whichever HomeFragment ran setUpUi last; it is
     * reassigned each time a view is created.
     */
    public static TextView scroll;
    public static String resultText = "";
    public static boolean playingflag = false;
    View rootView;
    /**
     * Page index advanced by setTimer's ticks; it wraps back to 0 rather than running past the
     * pager's page count.
     */
    int currentPage = 0;
    LinearLayout llAdMobsView;
    AutoScrollViewPager viewPager;
    ImageView image_home_fragment;
    /**
     * Sent as the second argument of the ad request, and reused by NewsPaperFragment as the
     * argument of its newspaper request.
     */
    public static final String AD_MOB_ADMIN_ID = "19";
    SharedPreferences sleepTimer;
    AlarmManager am;
    PendingIntent pendingIntent;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout_ attributes are not applied
        // and nothing is attached here; the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.main_center_new, null);
        // Must run after rootView is assigned, because every lookup in setUpUi goes through it.
        setUpUi();
        return rootView;
    }


    private void setUpUi() {
        image_home_fragment = rootView.findViewById(R.id.image_home_fragment);
        llAdMobsView = rootView.findViewById(R.id.llAdMobsView);
        scroll = rootView.findViewById(R.id.scroll);
        // A TextView only runs a marquee while it is selected, so this starts the text scrolling
        // if the layout uses marquee ellipsizing.
        scroll.setSelected(true);
        loadAdMobs(rootView);
    }

    private void loadAdMobs(View view) {
        // Looked up before the request is sent, because the response callback configures this
        // pager.
        viewPager = view.findViewById(R.id.viewPager);
        if (isConnected()) {
            getAdMobs();
        } else {
            // Offline: no request is made, and the static image takes the place of the ad slider.
            image_home_fragment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs the fragment to be attached, since getActivity() supplies the system service. It
     * returns true only when an active network exists and reports itself both available and
     * connected.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected())
            return true;
        else
            return false;
    }


    private void getAdMobs() {

        // A new service proxy is created from the shared Retrofit client on every call.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The request carries today's date as formatted by getCurrentTime, together with the fixed
        // id.
        Call<List<AdMob>> call = apiService.getAdMobs(getCurrentTime(), AD_MOB_ADMIN_ID);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks back on the main thread, so views can be changed inside them.
        call.enqueue(new Callback<List<AdMob>>() {
            @Override
            public void onResponse(Call<List<AdMob>> call, Response<List<AdMob>> response) {
                // Any status other than 200 falls back to the static image, as does a network
                // failure.
                if (response.code() == 200) {
                    Log.e("Add_Response", "" + response.toString());
                    List<AdMob> list = response.body();
                    // Only a non-empty list shows the slider; an empty list gets the same static
                    // image as an error.
                    if (!list.isEmpty()) {
                        llAdMobsView.setVisibility(View.VISIBLE);
                        // Factor 2 makes each page-change animation last twice its default
                        // duration; pages then advance every 3000 ms, and auto-scroll stops once
                        // the user touches the pager.
                        viewPager.setScrollDurationFactor(2);
                        viewPager.setAdapter(new CustomPagerAdapter(viewPager.getContext(), list));
                        viewPager.setInterval(3000);
                        viewPager.startAutoScroll();
                        viewPager.setStopScrollWhenTouch(true);
                    } else {
                        image_home_fragment.setVisibility(View.VISIBLE);
                    }
                } else
                    image_home_fragment.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFailure(Call<List<AdMob>> call, Throwable t) {
                // A network or conversion failure gets the same fallback as a non-200 status.
                image_home_fragment.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns only the local calendar date as four-digit year, month and day joined by hyphens,
     * using the device's default time zone and locale.
     */
    private String getCurrentTime() {
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c);
        Log.e("currentTime", "getCurrentTime: " + formattedDate);
        return formattedDate;
    }

    /**
     * Inner, non-static adapter, so openLink can call the fragment's startActivity; it builds one
     * page per AdMob, in list order.
     */
    public class CustomPagerAdapter extends PagerAdapter {
        private Context mContext;
        private List<AdMob> listAds;

        public CustomPagerAdapter(Context context, List<AdMob> listAdMobs) {
            mContext = context;
            listAds = listAdMobs;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Inflated without attaching, so the page is added exactly once, explicitly, at the
            // end of this method.
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.layout_ad_slider, collection, false);
            TextView tvAppName = layout.findViewById(R.id.tvAppName);
            TextView tvAppDesc = layout.findViewById(R.id.tvAppDescription);
            TextView tvTitle = layout.findViewById(R.id.tvTitle);
            TextView tvDescription = layout.findViewById(R.id.tvDescription);
            ImageView ivLogo = layout.findViewById(R.id.ivLogo);
            Button btnAction = layout.findViewById(R.id.btnAction);
            Button btnVisit = layout.findViewById(R.id.btnVisit);
            Button btnKnowMore = layout.findViewById(R.id.btnKnowMore);
            RelativeLayout rlBackground = layout.findViewById(R.id.rlBackground);
            RelativeLayout rlNormalAdds = layout.findViewById(R.id.rlNormalAdds);
            RelativeLayout rlImageView = layout.findViewById(R.id.rlImageView);
            ImageView ivBannerImage = layout.findViewById(R.id.ivBannerImage);
            LinearLayout rlCommercialAdds = layout.findViewById(R.id.rlCommercialAdds);
            // Image without title: banner ad; image with title: commercial ad; no image: text ad
            if (listAds.get(position).getImages() != null && !listAds.get(position).getImages().equals("")) {
                // Banner case: the image fills the page, and the Know More button appears only
                // when the ad has a non-empty link.
                if (listAds.get(position).getTitle() == null || listAds.get(position).getTitle().equals("")) {
                    rlImageView.setVisibility(View.VISIBLE);
                    rlCommercialAdds.setVisibility(View.GONE);
                    rlNormalAdds.setVisibility(View.GONE);
                    ImageLoadWithRoundedCorners(listAds.get(position).getImages(), ivBannerImage);
                    if (listAds.get(position).getAdLink() != null && !listAds.get(position).getAdLink().equals("")) {
                        btnKnowMore.setVisibility(View.VISIBLE);
                    } else {
                        btnKnowMore.setVisibility(View.GONE);
                    }
                } else {
                    // Commercial case: title and description sit beside the image, which is shown
                    // as a rounded logo; the action button is shown only when there is a link.
                    rlCommercialAdds.setVisibility(View.VISIBLE);
                    rlImageView.setVisibility(View.GONE);
                    rlNormalAdds.setVisibility(View.GONE);
                    tvAppName.setText(listAds.get(position).getTitle());
                    tvAppDesc.setText(listAds.get(position).getDescription());
                    ImageLoadWithRoundedCorners(listAds.get(position).getImages(), ivLogo);
                    if (listAds.get(position).getAdLink() != null && !listAds.get(position).getAdLink().equals("")) {
                        btnAction.setVisibility(View.VISIBLE);
                    } else {
                        btnAction.setVisibility(View.GONE);
                    }
                }
            } else {
                // Text case: title and description only, and the Visit button appears only when
                // there is a non-empty link.
                rlNormalAdds.setVisibility(View.VISIBLE);
                rlCommercialAdds.setVisibility(View.GONE);
                rlImageView.setVisibility(View.GONE);
                tvTitle.setText(listAds.get(position).getTitle());
                tvDescription.setText(listAds.get(position).getDescription());
                if (listAds.get(position).getAdLink() != null && !listAds.get(position).getAdLink().equals("")) {
                    btnVisit.setVisibility(View.VISIBLE);
                } else {
                    btnVisit.setVisibility(View.GONE);
                }
            }
            btnVisit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listAds.get(position).getAdLink() != null && !listAds.get(position).getAdLink().equals("") && (listAds.get(position).getAdLink().startsWith("http://") || listAds.get(position).getAdLink().startsWith("https://"))) {
                        openLink(listAds.get(position).getAdLink());
                    }
                }
            });
            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listAds.get(position).getAdLink() != null && !listAds.get(position).getAdLink().equals("") && (listAds.get(position).getAdLink().startsWith("http://") || listAds.get(position).getAdLink().startsWith("https://"))) {
                        openLink(listAds.get(position).getAdLink());
                    }
                }
            });
            btnKnowMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listAds.get(position).getAdLink() != null && !listAds.get(position).getAdLink().equals("") && (listAds.get(position).getAdLink().startsWith("http://") || listAds.get(position).getAdLink().startsWith("https://"))) {
                        openLink(listAds.get(position).getAdLink());
                    }
                }
            });
            // PagerAdapter expects instantiateItem to add the page to the container itself; the
            // returned view also serves as the page key.
            collection.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            // Undoes the addView from instantiateItem when the pager drops a page.
            collection.removeView((View) view);
        }

        @Override
        public int getCount() {
            return listAds.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the page view itself, so an identity
            // comparison matches a page to its key.
            return view == object;
        }

        /**
         * Opens the link in whatever app handles ACTION_VIEW. It goes through the fragment's
         * startActivity, so the fragment must still be attached when a button is tapped.
         */
        public void openLink(String link) {

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(browserIntent);
        }

        /**
         * Loads url into imageView through the shared ImageLoader singleton. A placeholder shows
         * while loading, for an empty URI and on failure; images are cached on disk and their
         * corners are rounded at radius 10.
         */
        public void ImageLoadWithRoundedCorners(String url, ImageView imageView) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.placeholder)
                    .showImageForEmptyUri(R.drawable.placeholder)
                    .showImageOnFail(R.drawable.placeholder)
                    .cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer(10))
                    .build();
            // The disk cache is capped at 100 * 1024 * 1024 = 104,857,600 bytes, with three loader
            // threads and a weakly referenced memory cache.
            ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(mContext)
                    .defaultDisplayImageOptions(options)
                    .memoryCache(new WeakMemoryCache())
                    .threadPoolSize(3)
                    .discCacheSize(100 * 1024 * 1024);
            ImageLoader imageLoader = ImageLoader.getInstance();
            // This configuration takes effect only if this call is the singleton's first init. If
            // NewsPaperFragment initialised it first, that fragment's default configuration stays
            // and this one is dropped.
            if (!imageLoader.isInited()) {
                imageLoader.init(config.build());
            }
            // Passing options here applies the rounded placeholder settings to this call, whatever
            // configuration the singleton holds.
            imageLoader.displayImage(url, imageView, options);
        }
    }


    /**
     * Steps viewPager through size pages every 3000 ms, starting at once. The Timer fires on its
     * own background thread, so each tick posts to a Handler created on the calling thread, which
     * must therefore have a Looper; the pager is changed only in the posted Runnable.
     */
    private void setTimer(final int size) {
        final Handler handler = new Handler();
        final Timer timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {

            public void run() {

                handler.post(new Runnable() {

                    public void run() {

                        try {

                            // Resets to page 0 at index size - 1; the post-increment shows
                            // currentPage and then advances it for the next tick.
                            if (currentPage == size - 1) {

                                currentPage = 0;
                            }
                            viewPager.setCurrentItem(currentPage++, true);

                        } catch (Exception ex) {
                        }
                    }
                });
            }
        }, 0, 3000);
    }
}
