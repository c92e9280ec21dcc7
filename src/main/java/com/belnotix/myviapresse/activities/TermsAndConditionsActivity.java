/*
 * Shows the terms and conditions web page inside a WebView, logs the screen to Firebase Analytics,
 * and closes when the back arrow is tapped. When the page finishes loading, a script injects CSS
 * that hides the site's alerts, header, breadcrumbs and footer and sets a light grey background,
 * and the progress bar is hidden.
 */
package com.belnotix.myviapresse.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belnotix.myviapresse.R;
import com.belnotix.myviapresse.utils.base.BaseActivity;

public final class TermsAndConditionsActivity extends BaseActivity {

    public static final Companion Companion = new Companion();
    private static final String CGV = "https://www.readerhub.example/cgv-readerhub";
    private final String CGV_WEB_LOADING_SCRIPT = "javascript:(function(){var style = document.createElement('style'); style.innerHTML = '#alerts,#header,#breadcrumbs-bloc,.footer-container{display:none!important}html,body,#contenue-centre,.container-block{background-color:#F8F8F8!important}'; document.head.appendChild(style);})();";

    private FirebaseAnalytics firebaseAnalytics;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cgv);
        RelativeLayout baseContainer = findViewById(R.id.base_layout);
        setUpStatusBar(baseContainer, true, R.color.transparent);
        // The screen name is logged on each creation, including recreation after a configuration
        // change.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "Terms and conditions", null);
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override public void onPageFinished(WebView view, String url) {
                // Only the exact CGV address triggers the styling and hides the spinner. A
                // redirect or a followed link finishes at another URL, so the script is not
                // injected and the progress bar stays visible.
                if (CGV.equals(url)) {
                    ((WebView) findViewById(R.id.web_view)).loadUrl(CGV_WEB_LOADING_SCRIPT);
                    ProgressBar indicatorWebPageLoading = (ProgressBar) findViewById(R.id.progress);
                    indicatorWebPageLoading.setVisibility(View.GONE);
                }
            }
        });
        ((WebView) findViewById(R.id.web_view)).loadUrl(CGV);
        ((ImageView) findViewById(R.id.back_arrow)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }
    }

}
