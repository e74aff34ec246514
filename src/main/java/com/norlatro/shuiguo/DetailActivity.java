/*
 * Shows a web page in a title-less window and routes each followed link. The index page ends the
 * screen with result 1011, a search or identify page ends it with result 1012 carrying the link,
 * and any other link loads in place. A result for request 1000 sends its imageUrl through the same
 * routing, and other results go to the share tool.
 */
package com.norlatro.shuiguo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class DetailActivity extends WebViewActivity {

    private void openLink(String url) {
        // Matching ignores case, so Search.html also closes the screen, but the url is passed back
        // as written. The index test runs first, so a url naming both pages yields 1011.
        String lowerUrl = url.toLowerCase();
        if (lowerUrl.contains("index.html")) {
            setResult(1011, new Intent());
            finish();
        } else if (lowerUrl.contains("search.html") || lowerUrl.contains("identify.html")) {
            setResult(1012, new Intent().putExtra("url", url));
            finish();
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1000) {
            umengShareTool.onActivityRes(requestCode, resultCode, data);
        } else if (resultCode == RESULT_CANCELED) {
            Toast.makeText(this, R.string.toast_takephoto_failed, Toast.LENGTH_SHORT).show();
        } else {
            // A successful result needs data with an imageUrl extra, because openLink lowercases
            // the value.
            openLink(data.getStringExtra("imageUrl"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_detail);
        webView = findViewById(R.id.web_content);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Replaces the page with a local failure page whose retry link points back to the
                // failing url.
                webView.loadFailure(failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                openLink(url);
                // Returning true stops the WebView from loading the link itself, and both
                // overloads route through openLink.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                openLink(request.getUrl().toString());
                return true;
            }
        });
        loadUrl(getIntent().getStringExtra("url"));
    }
}
