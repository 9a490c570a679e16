package com.calteto.jaijinendra.news;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calteto.jaijinendra.R;

/**
 * Shows the newspaper site passed as the "link" extra, titled with the "paper" extra.
 */
public class NewsDetailPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        // The grid and the cards on the newspaper page send both extras; an absent extra reads as
        // null.
        setTitle(getIntent().getStringExtra("paper"));
        WebView webView = (WebView) findViewById(R.id.webView);
        // Links open in this WebView instead of leaving for the browser.
        webView.setWebViewClient(new WebViewClient());
        // JavaScript runs on every page loaded here, including pages reached by links, since they
        // stay in this WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("link"));
    }
}
