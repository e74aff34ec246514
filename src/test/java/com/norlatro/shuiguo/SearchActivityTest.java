/*
 * Drives SearchActivity under Robolectric to check its screen setup, link routing, failure page,
 * camera and share calls from the page, the hand-off to DetailActivity and back, and release of
 * the WebView. Each test starts the screen with a url extra through build or start. It then reads
 * the outcome from the shadow of the web_content WebView or of the activity: last loaded url,
 * started intents, result code and finishing state. Link clicks are simulated by calling the
 * installed WebViewClient directly with a proxied request.
 */
package com.norlatro.shuiguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static final String HOST = "http://localhost/";
    private static final String SEARCH = HOST + "search.html?q=apple";

    /**
     * setup runs the lifecycle through resume, so the WebView and its client already exist when
     * the test reads them.
     */
    private static ActivityController<SearchActivity> build(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup();
    }

    /**
     * Not private, so SearchStart can reuse it.
     */
    static SearchActivity start(String url) {
        return build(url).get();
    }

    static ShadowWebView web(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_content));
    }

    private static void click(Activity activity, String url) {
        // The proxy answers every call with the parsed Uri, which covers getUrl, the only method
        // the shown client reads.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
        // Calls the request overload directly, the same path the WebView takes when the page
        // follows a link.
        web(activity).getWebViewClient().shouldOverrideUrlLoading(activity.findViewById(R.id.web_content), request);
    }

    private static String sharedText(Activity activity) {
        // The chooser wraps the send intent in EXTRA_INTENT. Reading the next started activity
        // consumes it, so each call sees a newer start.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void opensPageWithAppExt() {
        // Mixed case checks that matching ignores case while the url is still loaded exactly as
        // given.
        SearchActivity activity = start(HOST + "Search.html?Q=Apple");
        assertEquals(0xFFFCFCFC, activity.getWindow().getStatusBarColor());
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertEquals(HOST + "Search.html?Q=Apple", web(activity).getLastLoadedUrl());
        // The page-facing interface named AppExt is the activity itself.
        assertEquals(activity, web(activity).getJavascriptInterface("AppExt"));
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void otherUrlClosesAndBlankUrlLoadsNothing() {
        // A url that is neither a search nor an identify page closes the screen at once. An empty
        // url leaves nothing loaded.
        assertTrue(start(HOST + "other.html").isFinishing());
        assertNull(web(start("")).getLastLoadedUrl());
    }

    @Test
    public void linksCloseOpenDetailOrLoadInPlace() {
        SearchActivity activity = start(SEARCH);
        // Identify loads in place, Details opens DetailActivity for request 1010 with the url, and
        // index ends the screen with 1011.
        click(activity, HOST + "Identify.html");
        assertEquals(HOST + "Identify.html", web(activity).getLastLoadedUrl());
        click(activity, HOST + "Details.html?id=7");
        IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1010, detail.requestCode);
        assertEquals(DetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(HOST + "Details.html?id=7", detail.intent.getStringExtra("url"));
        click(activity, HOST + "index.html");
        assertEquals(1011, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedPageShowsFailurePage() {
        SearchActivity activity = start(SEARCH);
        web(activity).getWebViewClient().onReceivedError(null, WebViewClient.ERROR_HOST_LOOKUP, "down", SEARCH);
        // SEARCH holds no characters that HTML encoding changes, so the href matches it verbatim.
        assertTrue(web(activity).getLastLoadDataWithBaseURL().data.contains("href=\"" + SEARCH + "\""));
    }

    @Test
    public void detailReturnsPageToLoadOrClosesSearch() {
        SearchActivity search = start(SEARCH);
        click(search, HOST + "detail.html?id=1");
        Intent request = shadowOf(search).getNextStartedActivityForResult().intent;
        // DetailActivity is built from the very intent SearchActivity started, so its result can
        // be fed back against that intent.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, request).setup().get();
        assertEquals(HOST + "detail.html?id=1", web(detail).getLastLoadedUrl());
        click(detail, HOST + "Search.html?q=pear");
        // Result 1012 with the pear url makes SearchActivity load that url. Later, result 1011
        // makes it pass 1011 on and finish.
        shadowOf(search).receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(HOST + "Search.html?q=pear", web(search).getLastLoadedUrl());

        detail = Robolectric.buildActivity(DetailActivity.class, request).setup().get();
        click(detail, HOST + "index.html");
        shadowOf(search).receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(1011, shadowOf(search).getResultCode());
        assertTrue(search.isFinishing());
    }

    @Test
    public void cameraOpensOnceAndLoadsItsImage() {
        SearchActivity activity = start(SEARCH);
        activity.AppShowCamera("");
        // The second call must not start another camera, so exactly one request is found
        // afterwards.
        activity.AppShowCamera("");
        IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1000, camera.requestCode);
        assertEquals("com.jerry.sweetcamera.CameraActivity2", camera.intent.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // A cancel shows the photo-failed toast. An OK result carrying imageUrl loads that url in
        // place.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.toast_takephoto_failed), ShadowToast.getTextOfLatestToast());
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("imageUrl", HOST + "Identify.html?img=1"));
        assertEquals(HOST + "Identify.html?img=1", web(activity).getLastLoadedUrl());
    }

    @Test
    public void shareSharesWhatThePageGives() {
        SearchActivity activity = start(SEARCH);
        activity.AppShowShare("Apple", "Red", HOST + "a.png", HOST + "a.html");
        // The title Apple does not appear in the text.
        assertEquals("Red\n" + HOST + "a.html\n" + HOST + "a.png", sharedText(activity));
    }

    @Test
    public void shareUrlSharesLoadedPage() {
        SearchActivity activity = start(SEARCH);
        // ShareUrl shares only the currently loaded page url.
        activity.ShareUrl("");
        assertEquals(SEARCH, sharedText(activity));
    }

    @Test
    public void returnAndCloseCloses() {
        SearchActivity activity = start(SEARCH);
        activity.ReturnAndClose("");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void destroyReleasesWebView() {
        ActivityController<SearchActivity> controller = build(SEARCH);
        ShadowWebView web = web(controller.get());
        // Destroying the activity must also destroy the WebView.
        controller.destroy();
        assertTrue(web.wasDestroyCalled());
    }
}
