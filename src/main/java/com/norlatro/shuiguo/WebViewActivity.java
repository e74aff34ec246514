/*
 * Base activity whose public methods are exposed to page JavaScript under the name "AppExt",
 * registered each time loadUrl runs. AppShowShare stores title, description, image and link in
 * fields that the share tool's listener reads when the tool opens. AppShowCamera starts
 * CameraActivity2 with request 1000, and subclasses handle its result. Subclasses must assign
 * webView before calling loadUrl.
 */
package com.norlatro.shuiguo;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.jerry.sweetcamera.CameraActivity2;
import com.norlatro.shuiguo.umeng.UmengShareTool;
import com.norlatro.shuiguo.view.CustomWebView;

import java.util.Calendar;

public class WebViewActivity extends BaseActivity {

    /**
     * Seconds since midnight at the last camera launch; 0 until the first launch.
     */
    private int LastShowCameraTime = 0;
    private String umengTitle;
    private String umengDescription;
    private String umengUrl;
    private String umengImageUrl;

    protected UmengShareTool umengShareTool;
    protected CustomWebView webView;

    @JavascriptInterface
    public void doCloseBanner() {
    }

    @JavascriptInterface
    public void doRefreshBanner() {
    }

    /**
     * 显示摄像头
     */
    @JavascriptInterface
    public void AppShowCamera(String anyval) {
        Calendar calendar = Calendar.getInstance();
        // Seconds since midnight, e.g. 14:05:30 gives (14*60+5)*60+30 = 50730.
        int ss = (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) * 60 + calendar.get(Calendar.SECOND);
        // The two tests together require a gap of more than 3 seconds. With the last launch at
        // 50730, a call at 50733 is ignored and one at 50734 opens the camera.
        if ((ss - LastShowCameraTime) > 3 || (LastShowCameraTime - ss) > 3) {
            LastShowCameraTime = ss;
            Intent intent = new Intent(this, CameraActivity2.class);
            startActivityForResult(intent, 1000);
        }
    }

    /**
     * 分享功能
     *
     * @param title       标题
     * @param description 描述
     * @param imgUrl      图片
     * @param url         分享链接
     */
    @JavascriptInterface
    public void AppShowShare(String title, String description, String imgUrl, String url) {
        // Kept in fields because the share tool asks for them through the listener callbacks.
        umengTitle = title;
        umengUrl = url;
        umengImageUrl = imgUrl;
        umengDescription = description;
        umengShareTool.open();
    }

    /**
     * 返回并关闭页面
     */
    @JavascriptInterface
    public void ReturnAndClose(String anyval) {
        finish();
    }

    /**
     * 分享当前的链接
     */
    @JavascriptInterface
    public void ShareUrl(String anyval) {
        // Shares whatever the fields hold, which is at least the current page URL set by loadUrl.
        umengShareTool.open();
    }

    /**
     * 初始化友盟分享
     */
    private void initUmeng() {
        // The callbacks read the fields when they are called, so the most recent AppShowShare
        // values or loaded URL are used.
        umengShareTool = new UmengShareTool(this, new UmengShareTool.UmengActionListener() {
            @Override
            public String onSetDescription() {
                return umengDescription;
            }

            @Override
            public String onSetImageUrl() {
                return umengImageUrl;
            }

            @Override
            public String onSetTitle() {
                return umengTitle;
            }

            @Override
            public String onSetUrl() {
                return umengUrl;
            }
        });
    }

    protected void loadUrl(String url) {
        if (url != null && !url.isEmpty()) {
            webView.addJavascriptInterface(this, "AppExt");
            // The share link defaults to the page just loaded until AppShowShare replaces it.
            umengUrl = url;
            webView.clearFormData();
            webView.clearHistory();
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUmeng();
    }

    @Override
    protected void onDestroy() {
        // The null check covers subclasses that already destroyed and cleared the view.
        if (webView != null) {
            webView.onDestroy();
            webView = null;
        }
        super.onDestroy();
    }
}
