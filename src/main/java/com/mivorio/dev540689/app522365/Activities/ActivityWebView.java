/*
 * Shows one of the app's web pages, chosen by type, in a WebView with a loading bar; a failed load
 * or an unknown type shows a message instead.
 */
package com.mivorio.dev540689.app522365.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivorio.dev540689.app522365.R;

public class ActivityWebView extends AppCompatActivity {
    /**
     * Key of the page-type extra; createIntent is where it is set.
     */
    private static final String EXTRA_TYPE = "TYPE";
    public static final int TYPE_WEBSITE = 2;

    public static Intent createIntent(Context context, int type) {
        return new Intent(context, ActivityWebView.class).putExtra(EXTRA_TYPE, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ActivityList.setupToolbar(this, getString(R.string.title_web));
        // Any type other than TYPE_WEBSITE, including a missing extra (which defaults to 0), shows
        // the unknown-page message and loads nothing.
        if (getIntent().getIntExtra(EXTRA_TYPE, 0) != TYPE_WEBSITE) {
            showMessage(R.string.web_unknown_page);
            return;
        }
        WebView webView = findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The loading bar is hidden only here or in showMessage.
                findViewById(R.id.webProgress).setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error replaces the WebView with the failure message.
                showMessage(R.string.web_load_failed);
            }
        });
        // The page address comes from the web_url string resource.
        webView.loadUrl(getString(R.string.web_url));
    }

    /**
     * Hides both the loading bar and the WebView before showing the text; both the unknown-type
     * case and the load-failure case use this.
     */
    private void showMessage(int message) {
        findViewById(R.id.webProgress).setVisibility(View.GONE);
        findViewById(R.id.webView).setVisibility(View.GONE);
        TextView text = findViewById(R.id.webMessage);
        text.setText(message);
        text.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
