/*
 * Newspaper screen fragment: a fixed set of cards each opens a hard-coded news site in
 * NewsDetailPage, and when online a further list of papers is fetched from the REST API and shown
 * in a two-column grid. onCreateView binds the views, starts getNewsPapers if connected, and wires
 * the fixed cards. The response callback switches between the grid and an empty-state text and
 * hands the list to AdapterNewPapers. That adapter loads each logo through the ImageLoader
 * singleton and opens the paper's link on tap. The fixed cards and the grid items both send a link
 * and a display name to NewsDetailPage.
 */
package com.calteto.jaijinendra.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.calteto.jaijinendra.R;
import com.calteto.jaijinendra.Retrofit.ApiClient;
import com.calteto.jaijinendra.Retrofit.ApiInterface;
import com.calteto.jaijinendra.Retrofit.NewsPaper;
import com.calteto.jaijinendra.news.NewsDetailPage;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsPaperFragment extends Fragment {

    /**
     * Hard-coded cards, each bound in onCreateView to one site's address and display name.
     */
    CardView cardIndiaToday, cardGoogleNews, cardTimesOfIndia, cardJagran, cardLokmat, cardSakal,
            cardNDTV, cardAajTak, cardNBT, cardJansatta;
    RecyclerView recyclerView;
    ProgressBar progress;
    TextView tvEmptyView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_paper, container, false);
        cardIndiaToday = view.findViewById(R.id.cardIndiaToday);
        cardGoogleNews = view.findViewById(R.id.cardGoogleNews);
        cardTimesOfIndia = view.findViewById(R.id.cardTimesOfIndia);
        cardJagran = view.findViewById(R.id.cardJagran);
        cardLokmat = view.findViewById(R.id.cardLokmat);
        cardSakal = view.findViewById(R.id.cardSakal);
        cardNDTV = view.findViewById(R.id.cardNDTV);
        cardAajTak = view.findViewById(R.id.cardAajTak);
        cardNBT = view.findViewById(R.id.cardNBT);
        cardJansatta = view.findViewById(R.id.cardJansatta);
        recyclerView = view.findViewById(R.id.rvNewsPapers);
        tvEmptyView = view.findViewById(R.id.tvEmptyView);
        progress = view.findViewById(R.id.progress);
        // When offline no request is made, so the progress bar, grid and empty text keep the
        // states set in the layout; the fixed cards below still work.
        if (isConnected())
            getNewsPapers();
        // Each fixed card passes its URL and display name to startNewsDetail, which forwards them
        // to NewsDetailPage.
        cardIndiaToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNewsDetail("https://www.indiatoday.in/india", "India Today");
            }
        });

        cardGoogleNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNewsDetail("https://news.google.com/?hl=en-IN&gl=IN&ceid=IN:en", "Google News");
            }
        });

        cardTimesOfIndia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNewsDetail("https://timesofindia.indiatimes.com/", "Times Of India");
            }
        });

        cardJagran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNewsDetail("https://www.jagran.com/", "Jagran");
            }
        });

        cardLokmat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNewsDetail("http://www.lokmat.com/", "Lokmat");
            }
        });

        cardSakal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNewsDetail("https://www.esakal.com/", "Sakal");
            }
        });

        cardNDTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNewsDetail("https://www.ndtv.com/", "NDTV");
            }
        });

        cardAajTak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNewsDetail("https://aajtak.intoday.in/", "Aaj Tak");
            }
        });

        cardNBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNewsDetail("https://navbharattimes.indiatimes.com/", "Navbharat Times");
            }
        });

        cardJansatta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNewsDetail("https://www.jansatta.com/", "Jansatta");
            }
        });
        return view;
    }

    /**
     * Two-column grid; each successful non-empty response installs a new adapter in place of any
     * earlier one.
     */
    private void setNewsRecyclerView(List<NewsPaper> list) {

        RecyclerView.LayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(manager);
        AdapterNewPapers adapterNewPapers = new AdapterNewPapers(getActivity(), list);
        recyclerView.setAdapter(adapterNewPapers);

    }

    /**
     * Same check as HomeFragment.isConnected: it needs an attached fragment and is true only for
     * an active network that is both available and connected.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected())
            return true;
        else
            return false;
    }

    private void getNewsPapers() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // Reuses HomeFragment's AD_MOB_ADMIN_ID as the request argument.
        Call<List<NewsPaper>> call = apiService.getNewsPapers(HomeFragment.AD_MOB_ADMIN_ID);
        // Shown before the request is queued and hidden in both callbacks, so it clears on
        // success, on an error status and on failure.
        progress.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<List<NewsPaper>>() {
            @Override
            public void onResponse(Call<List<NewsPaper>> call, Response<List<NewsPaper>> response) {
                // A non-200 status changes neither the grid nor the empty text; only the spinner
                // is hidden.
                if (response.code() == 200) {
                    List<NewsPaper> list = response.body();
                    // An empty list shows the empty-state text instead of the grid.
                    if (!list.isEmpty()) {
                        tvEmptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        setNewsRecyclerView(list);
                    } else {
                        tvEmptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<NewsPaper>> call, Throwable t) {
                progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Passes the link and display name to NewsDetailPage as the extras "link" and "paper", through
     * the fragment's own startActivity.
     */
    private void startNewsDetail(String link, String paper) {
        Intent intent = new Intent(getActivity(), NewsDetailPage.class);
        intent.putExtra("link", link);
        intent.putExtra("paper", paper);
        startActivity(intent);
    }

    /**
     * Inner class that makes one grid cell per NewsPaper; it keeps the context given by
     * setNewsRecyclerView and starts activities through it.
     */
    class AdapterNewPapers extends RecyclerView.Adapter<AdapterNewPapers.ViewHolder> {
        List<NewsPaper> listNewsPaper;
        Context context;

        public AdapterNewPapers(Context context, List<NewsPaper> listNewsPaper) {
            this.listNewsPaper = listNewsPaper;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_news_paper, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Each bind reloads the logo and replaces the click listener, so a recycled holder
            // opens the paper at its new position.
            ImageLoadWithRoundedCorners(listNewsPaper.get(position).getNewImage(), holder.ivNewsPaperLogo);
            holder.cardNewsPaper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startNewsDetail(listNewsPaper.get(position).getNewURL(), listNewsPaper.get(position).getNewTitle());
                }
            });
        }

        /**
         * Same extras as the fragment's startNewsDetail, but started through the stored context
         * rather than through the fragment.
         */
        private void startNewsDetail(String link, String paper) {
            Intent intent = new Intent(context, NewsDetailPage.class);
            intent.putExtra("link", link);
            intent.putExtra("paper", paper);
            context.startActivity(intent);
        }

        /**
         * Shows the news placeholder while loading, for an empty URI and on failure, and caches
         * images on disk.
         */
        public void ImageLoadWithRoundedCorners(String url, ImageView imageView) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.news_placeholder)
                    .showImageForEmptyUri(R.drawable.news_placeholder)
                    .showImageOnFail(R.drawable.news_placeholder)
                    .cacheOnDisk(true)
                    .build();
            ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context)
                    .defaultDisplayImageOptions(options)
                    .memoryCache(new WeakMemoryCache());
            config.build();
            ImageLoader imageLoader = ImageLoader.getInstance();
            // If HomeFragment has not yet initialised the ImageLoader singleton, it is initialised
            // here with the library's default configuration; otherwise HomeFragment's
            // configuration stays.
            if (!imageLoader.isInited()) {
                imageLoader.init(ImageLoaderConfiguration.createDefault(context));
            }
            // The options passed here apply to this call whatever configuration the singleton was
            // initialised with.
            imageLoader.displayImage(url, imageView, options);
        }

        @Override
        public int getItemCount() {
            return listNewsPaper.size();
        }

        /**
         * Caches the card and logo lookups so that binding does not search the item view again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            CardView cardNewsPaper;
            ImageView ivNewsPaperLogo;

            public ViewHolder(View itemView) {
                super(itemView);
                cardNewsPaper = itemView.findViewById(R.id.cardNewsPaper);
                ivNewsPaperLogo = itemView.findViewById(R.id.ivNewsPaperLogo);
            }
        }


    }

}
