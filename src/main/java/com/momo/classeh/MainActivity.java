/*
 * Single-screen activity that hosts a WebView with an error overlay and a loading spinner above
 * it, and opens a fixed start page on creation. The web client calls back into its public methods
 * and fields: handleUrl for navigation, setProgress, onPageReady, showError, and the pending URL
 * and redirect fields.
 */
package com.momo.classeh;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.*;
import android.widget.*;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LifecycleOwner;

import app.webview.*;

import kotlinx.coroutines.Job;

import widget.ErrorView;

public class MainActivity extends Activity implements LifecycleOwner {
    /**
     * Per-navigation flags; loadCounter identifies the current load so that progress reports from
     * older loads can be ignored.
     */
    public static class NavState {
        public int loadCounter;
        public boolean pageLoaded;
        public Boolean swipeRefreshPending;
    }

    /**
     * Created with this activity as owner so the activity can expose it through getLifecycle.
     */
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    public final NavState navState = new NavState();
    public WebShell shell;
    public ErrorView errorView;
    public ConnectivityChecker connectivity;
    public String errorUrl, pendingUrl, pendingRedirect;
    public Job loadJob;
    private ProgressBar spinner;

    @Override
    public LifecycleRegistry getLifecycle() {
        return lifecycle;
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        shell = new WebShell(this);
        errorView = new ErrorView(this);
        connectivity = new ConnectivityChecker(this);
        spinner = new ProgressBar(this);
        // Order sets stacking: the WebView is the base, the error view (-1 = MATCH_PARENT) covers
        // it fully, and the spinner (-2 = WRAP_CONTENT) is centred on top.
        setContentView(shell.webView);
        addContentView(errorView.root, new FrameLayout.LayoutParams(-1, -1));
        addContentView(spinner, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        // Stores the start URL in pendingUrl, which the client consumes once that page finishes
        // loading.
        shell.webView.loadUrl(pendingUrl = "https://example.com/");
    }

    public boolean handleUrl(String url) {
        // http and https return false so the WebView loads them itself; any other scheme, e.g.
        // "tel:1", is handed to the system as a VIEW intent and reported as handled.
        if (UrlUtils.shouldResolve(url)) return false;
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }

    public void onPageReady() {
        navState.pageLoaded = true;
    }

    public void setProgress(int load, int progress) {
        // Reports with a load number other than loadCounter are ignored, so a stale load cannot
        // hide the spinner of the current one.
        if (load == navState.loadCounter && progress == 0) spinner.setVisibility(View.GONE);
    }

    public void showError(LoadErrorKind kind) {
        errorView.root.setText(kind == LoadErrorKind.OFFLINE ? "Offline" : "Load failed");
        errorView.root.setVisibility(View.VISIBLE);
    }
}
