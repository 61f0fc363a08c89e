/*
 * Shows one ad passed in the intent. If the ad has a web URL, the page loads in an in-screen
 * WebView with a progress bar and the page title. Otherwise the WebView and progress bar are
 * hidden and only the ad's picture is loaded. Back steps through the WebView's history before
 * closing the screen. The WebView is destroyed with the activity.
 */
package com.welrovio.deeptalk.main.welfare;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.welrovio.deeptalk.R;
import com.welrovio.deeptalk.base.MainBaseAcitivity;
import com.welrovio.deeptalk.main.welfare.model.AdBean;
import com.welrovio.deeptalk.tools.GlideUtil;

/**
 * Shows the ad a banner was built from (extra "aditem"): its web page when it has one, else its
 * picture. Links inside the page stay in this screen; back goes back through the page history.
 */
public class WebActivity extends MainBaseAcitivity {

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setBackText(getString(R.string.web_close));
        hideMoreIcon();
        webView = (WebView) findViewById(R.id.web_webview);
        progressBar = (ProgressBar) findViewById(R.id.web_progress);
        ImageView picture = (ImageView) findViewById(R.id.web_picture);

        // Without an ad there is nothing to show, so the screen closes at once.
        AdBean.AdItem adItem = getIntent() == null ? null
                : (AdBean.AdItem) getIntent().getSerializableExtra("aditem");
        if (adItem == null) {
            finish();
            return;
        }
        String url = adItem.getWeburl();
        // An empty or null URL takes the picture path. It returns before any WebView setup, so no
        // page is ever loaded.
        if (TextUtils.isEmpty(url)) {
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            picture.setVisibility(View.VISIBLE);
            GlideUtil.loadImageByUrl3(adItem.getSpic(), picture);
            return;
        }
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are switched on for pages that need script and web storage to
        // render.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together these lay the page out at its own viewport width and zoom it out to fit the
        // screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shown again on every new page, including links followed inside the page, and
                // hidden in onPageFinished.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                // The screen's title stays unchanged until a page reports a non-empty title.
                if (!TextUtils.isEmpty(view.getTitle())) {
                    setTitle(view.getTitle());
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100. The bar is assumed to use the default max of
                // 100.
                progressBar.setProgress(newProgress);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void finishActivity() {
        // Each call moves one page back while history exists. In picture mode canGoBack is false,
        // so the screen closes.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    protected void onDestroy() {
        // webView is set before the ad check, so it is destroyed even when the screen finished
        // early or showed only the picture.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
