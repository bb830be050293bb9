/*
 * Bundles one WebView with the state that page handling shares: the owning activity, a list of
 * scripts and the current URL. The constructor enables JavaScript and attaches a
 * ShellWebViewClient that is given this shell, so the client can reach the activity and these
 * fields.
 */
package app.webview;

import android.webkit.WebView;

import com.momo.classeh.MainActivity;

import java.util.ArrayList;

public final class WebShell {
    public final MainActivity activity;
    public final WebView webView;
    public final ArrayList<String> scripts = new ArrayList<>();
    public String currentUrl;

    public WebShell(MainActivity activity) {
        this.activity = activity;
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ShellWebViewClient(this));
    }
}
