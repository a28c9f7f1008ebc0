package com.lordalia.hti;

import android.content.Intent;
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

/**
 * Shows in a WebView the URL passed in the intent extra under the web_intent_url key.
 */
public class Web extends AppCompatActivity {
    //create a global variable for the webview
    private WebView mywebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set content view to web.xml
        setContentView(R.layout.web);
        //set up the webview to show the webpage
        mywebview = findViewById(R.id.webviewWeb);
        //create back button object and set onClickListener
        Button backButton = findViewById(R.id.backWeb);
        // The back button starts MainActivity and does not finish this activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //intent and start main activity
                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(i);
            }
        });
        //check for network connection
        if (!Utils.isInternetConnectionAvailable(this)) {
            Toast toast = Toast.makeText(this, getString(R.string.internet_connection_issue), Toast.LENGTH_LONG);
            toast.show();
            return;
        }
        //retrieve url from intent data
        Intent intent = getIntent();
        String url = intent.getStringExtra(getString(R.string.web_intent_url));
        // A missing URL extra hides the WebView and shows the no-preview text instead.
        if (url != null) {
            //configure webview settings
            WebSettings webSettings = mywebview.getSettings();
            // JavaScript is turned on. The overview and wide-viewport settings fit the page to the
            // screen width, and the built-in controls allow zooming.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setBuiltInZoomControls(true);
            // With a plain WebViewClient, links open inside this WebView instead of handing off to
            // a browser.
            mywebview.setWebViewClient(new WebViewClient());
            mywebview.loadUrl(url);    // to load page from web
        }else{//hide webview and show message for no url
            mywebview.setVisibility(View.INVISIBLE);
            TextView previewTextview = findViewById(R.id.previewTextWeb);
            previewTextview.setVisibility(View.VISIBLE);
            previewTextview.setText(getString(R.string.no_preview_available));
        }
    }
    //override back button functions to navigate pages backwards
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mywebview.canGoBack()) {
            // Back first moves through the WebView history. Only when there is no history left
            // does it fall through to the default handling.
            mywebview.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }
}
