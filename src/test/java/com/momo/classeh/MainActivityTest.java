/*
 * Robolectric tests that drive the activity's WebViewClient directly. They check how a finished
 * page load is handled, redirect lookup against a local HTTP server, hand-off of non-web schemes
 * to other apps, and display of the error overlay.
 */
package com.momo.classeh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.*;
import com.sun.net.httpserver.HttpServer;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a freshly created activity and
     * client.
     */
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    WebView webView = activity.shell.webView;
    WebViewClient client = shadowOf(webView).getWebViewClient();

    @Test
    public void finishedLoads() throws Exception {
        // Finishing the pending start URL must clear history and consume pendingUrl. The next
        // finish, for a URL that isn't pending, should then start the redirect lookup.
        client.onPageFinished(webView, activity.pendingUrl);
        assertTrue(shadowOf(webView).wasClearHistoryCalled());
        assertNull(activity.pendingUrl);
        // Port 0 lets the system pick a free port, read back below to build the URL.
        var server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Every path answers 302 with a relative Location "/b" and no body (-1).
        server.createContext("/", e -> { e.getResponseHeaders().add("Location", "/b"); e.sendResponseHeaders(302, -1); });
        server.start();
        var url = "http://localhost:" + server.getAddress().getPort();
        client.onPageFinished(webView, url + "/a");
        // Lookup runs on another thread, so poll for up to about five seconds (99 × 50 ms) until
        // pendingRedirect is set.
        for (int i = 0; i < 99 && activity.pendingRedirect == null; i++) Thread.sleep(50);
        server.stop(0);
        assertEquals(url + "/b", activity.pendingRedirect);
    }

    @Test
    public void otherSchemesAndErrors() {
        // Proxy request whose getUrl returns "tel:1"; every other method returns true, for example
        // isForMainFrame.
        var request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse("tel:1") : true);
        assertTrue(client.shouldOverrideUrlLoading(webView, request));
        assertEquals("android.intent.action.VIEW", shadowOf(activity).getNextStartedActivity().getAction());
        // Code -2 is WebViewClient.ERROR_HOST_LOOKUP; the client is expected to reveal the error
        // overlay for it.
        client.onReceivedError(webView, request, new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return ""; }
        });
        assertTrue(activity.errorView.root.isShown());
    }
}
