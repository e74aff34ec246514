/*
 * Hosts a web view that shows only search and identify pages and routes every link the page
 * follows. Index links end the screen with result 1011, detail links open DetailActivity for
 * request 1010, and other links load in place. Results from DetailActivity and from the camera
 * (request 1000, started by the base class) are fed back through the overridden loadUrl, so its
 * page filter applies to them too. onCreate must set the layout before initView, because initView
 * looks up views in it and then loads the URL from the launching intent.
 */
package com.norlatro.shuiguo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.norlatro.shuiguo.util.StatusBarUtil;

public class SearchActivity extends WebViewActivity {

    private void initView() {
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#FCFCFC"), true);
        initWebView(findViewById(R.id.webview_layout));
    }

    private void initWebView(View view) {
        // Fills the inherited field that the base loadUrl uses, so this must happen before the
        // loadUrl call at the end of this method.
        this.webView = view.findViewById(R.id.web_content);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                webView.loadFailure(failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Lower-casing makes matching case-insensitive, and index is tested first:
                // "…/Detail.html?id=3" opens DetailActivity, while a URL containing both
                // "index.html" and "detail.html" closes the screen.
                String lowerUrl = url.toLowerCase();
                if (lowerUrl.contains("index.html")) {
                    setResult(1011, new Intent());
                    finish();
                } else if (lowerUrl.contains("detail.html") || lowerUrl.contains("details.html")) {
                    Intent i = new Intent(SearchActivity.this, DetailActivity.class);
                    i.putExtra("url", url);
                    startActivityForResult(i, 1010);
                } else {
                    // Loads through the web view directly rather than the overridden loadUrl, so
                    // links followed in place skip the search/identify filter.
                    SearchActivity.this.webView.loadUrl(url);
                }
                // Returning true stops the web view from loading the URL itself in every branch.
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                // Routes only above LOLLIPOP; otherwise false lets the web view load the URL on
                // its own.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    String lowerUrl = url.toLowerCase();
                    if (lowerUrl.contains("index.html")) {
                        setResult(1011, new Intent());
                        finish();
                    } else if (lowerUrl.contains("detail.html") || lowerUrl.contains("details.html")) {
                        Intent i = new Intent(SearchActivity.this, DetailActivity.class);
                        i.putExtra("url", url);
                        startActivityForResult(i, 1010);
                    } else {
                        SearchActivity.this.webView.loadUrl(url);
                    }
                    return true;
                }
                return false;
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        });
        // A missing extra gives null, which loadUrl ignores, leaving the view blank.
        String url = getIntent().getStringExtra("url");
        loadUrl(url);
    }

    @Override
    protected void loadUrl(String url) {
        if (url == null || url.isEmpty()) return;
        String lowerUrl = url.toLowerCase();
        // Only search or identify pages are shown. For example, "…/list.html" stops loading and
        // closes the screen.
        if (lowerUrl.contains("search.html") || lowerUrl.contains("identify.html")) {
            super.loadUrl(url);
        } else {
            webView.stopLoading();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 is the camera launched by AppShowCamera in the base class, and 1010 is
        // DetailActivity.
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(this, R.string.toast_takephoto_failed, Toast.LENGTH_SHORT).show();
                } else {
                    // The photo result goes through loadUrl, so it is shown only if it names a
                    // search or identify page; otherwise the screen closes.
                    String resultData = data.getStringExtra("imageUrl");
                    loadUrl(resultData);
                }
                break;
            case 1010:
                // 1012 hands back a URL to show here. 1011 is passed up so the caller closes as
                // well. Other result codes are ignored.
                if (resultCode == 1012) {
                    String url = data.getStringExtra("url");
                    loadUrl(url);
                } else if (resultCode == 1011) {
                    webView.stopLoading();
                    setResult(1011, new Intent());
                    finish();
                }
                break;
            default:
                // Request codes not handled here go to the share tool.
                umengShareTool.onActivityRes(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so this order is fixed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Clearing the field makes the base onDestroy skip its own call on the same view.
            webView.onDestroy();
            webView = null;
        }
        super.onDestroy();
    }
}
