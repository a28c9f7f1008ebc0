/*
 * Shows a web link passed in the launching Intent inside a WebView. Image links load directly,
 * document links load through a viewer URL taken from resources, and anything else shows a "no
 * preview" text instead. onCreate does all setup once and stops early when there is no connection.
 * MyWebViewClient keeps navigation inside the WebView, and onKeyDown walks that WebView's history
 * before letting Back leave the activity.
 */
package com.lordalia.hti;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class WebPDF extends AppCompatActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web);

        mWebView = findViewById(R.id.webviewWeb);

        Button back = findViewById(R.id.backWeb);
        // Registered before the early return below, so the button works even when nothing loads;
        // it starts MainActivity without finishing this one.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentMainLanding = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intentMainLanding);
            }
        });

        //Check for internet
        if (!Utils.isInternetConnectionAvailable(this)) {
            Toast.makeText(this, getString(R.string.internet_connection_issue), Toast.LENGTH_LONG).show();
            // Returning here leaves the WebView visible but empty and skips the "no preview" text
            // further down.
            return;
        }

        boolean previewDisplayed = false;
        String link = getIntent().getStringExtra(getString(R.string.web_intent_url));
        if (link != null && isWebUrl(link)) {
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);

            webSettings.setBuiltInZoomControls(true);   //Displays zooming controls on the screen

            mWebView.setWebViewClient(new MyWebViewClient());

            // Matching uses contains, not a suffix check, so "report.docx" matches ".doc" and a
            // query such as "?img=a.png" counts as an image; images are tested first, so a link
            // holding both ".png" and ".pdf" loads directly.
            String lowerCaseUrl = link.toLowerCase();
            //Extensions that should be displayed directly
            if (lowerCaseUrl.contains(".jpg") || lowerCaseUrl.contains(".png") || lowerCaseUrl.contains(".gif")) {
                previewDisplayed = true;
                mWebView.loadUrl(link);
            } else if (lowerCaseUrl.contains(".pdf") || lowerCaseUrl.contains(".doc") || lowerCaseUrl.contains(".xls") || lowerCaseUrl.contains(".ppt")) {
                //Documents are shown through the embedded document viewer
                previewDisplayed = true;
                String viewerParams = "embedded=true&url=" + Uri.encode(link);
                mWebView.loadUrl(getString(R.string.google_doc_view_url) + "?" + viewerParams);
            }

        }

        // Reached for a missing or non-http(s) link or an unmatched extension, but not after the
        // no-internet return.
        if (!previewDisplayed) {
            mWebView.setVisibility(View.INVISIBLE);
            TextView previewText = findViewById(R.id.previewTextWeb);
            previewText.setVisibility(View.VISIBLE);
            previewText.setText(getString(R.string.no_preview_available));
        }

    }


    private static boolean isWebUrl(String link) {
        String scheme = Uri.parse(link).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Returning false lets the WebView load followed links itself instead of handing them to
     * another app.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

}
