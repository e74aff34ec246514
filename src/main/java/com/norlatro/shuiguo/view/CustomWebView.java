/*
 * A WebView with JavaScript turned on that can show a local failure page with a retry link and can
 * stop and release itself.
 */
package com.norlatro.shuiguo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.norlatro.shuiguo.R;

public class CustomWebView extends WebView {

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * 加载失败页面
     */
    public void loadFailure(String failingUrl) {
        // HTML-encoding keeps quotes or ampersands in the url from breaking the href attribute.
        // Clicking the link goes through the WebViewClient like any other link.
        String page = "<p>" + getContext().getString(R.string.load_failed) + "</p><a href=\""
                + TextUtils.htmlEncode(failingUrl) + "\">" + getContext().getString(R.string.load_again) + "</a>";
        loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }

    public void onDestroy() {
        // Loading is stopped before the view is destroyed.
        stopLoading();
        destroy();
    }
}
