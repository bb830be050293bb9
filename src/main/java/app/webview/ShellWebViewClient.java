/*
 * Bridges WebView navigation callbacks to the hosting MainActivity through a shared WebShell,
 * which holds the script list, the current URL and the activity reference. Every page start and
 * finish re-runs each script in shell.scripts. A page start resets the activity's navigation
 * state. A page finish hides the error view, clears history once a pending target URL is reached,
 * and otherwise may launch a coroutine that resolves redirects. Main-frame load errors either pass
 * unsupported schemes to the activity or record the failed URL and show an offline or load-failed
 * error.
 */
package app.webview;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.LifecycleOwnerKt;

import com.momo.classeh.MainActivity;

import java.util.ArrayList;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import tasks.ResolveRedirect;
import widget.ErrorView;

public final class ShellWebViewClient extends WebViewClient {
    public final WebShell shell;

    public ShellWebViewClient(WebShell shell) {
        this.shell = shell;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Subframe navigations always load in place; only main-frame URLs reach handleUrl, and a
        // true result from it cancels the WebView load.
        if (!request.isForMainFrame()) return false;
        return shell.activity.handleUrl(request.getUrl().toString());
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        shell.currentUrl = url;
        ArrayList scripts = shell.scripts;
        int size = scripts.size();
        for (int i = 0; i < size; i++) {
            view.evaluateJavascript((String) scripts.get(i), null);
        }
        MainActivity activity = shell.activity;
        // onPageFinished passes this per-start counter to setProgress, tying progress to the
        // latest load.
        activity.navState.loadCounter++;
        activity.navState.pageLoaded = false;
        activity.navState.swipeRefreshPending = null;
        String str = activity.errorUrl;
        // errorUrl survives only when the same failed URL restarts, so onPageFinished keeps the
        // error view up for it.
        if (!url.equals(str)) {
            activity.errorUrl = null;
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        ArrayList scripts = shell.scripts;
        int size = scripts.size();
        for (int i = 0; i < size; i++) {
            view.evaluateJavascript((String) scripts.get(i), null);
        }
        MainActivity activity = shell.activity;
        boolean clearHistory = false;
        if (activity.errorUrl == null) {
            ErrorView errorView = activity.errorView;
            errorView.root.setVisibility(View.GONE);
            activity.onPageReady();
        }
        String navTarget = activity.pendingUrl;
        if (navTarget != null) {
            // History is cleared, and pendingUrl dropped, only when the two normalized
            // URLs are equal.
            clearHistory = UrlUtils.normalize(navTarget).equals(UrlUtils.normalize(url));
        }
        if (clearHistory) {
            WebShell webShell = activity.shell;
            webShell.webView.clearHistory();
            activity.pendingUrl = null;
        }
        activity.setProgress(activity.navState.loadCounter, 0);
        // Redirect resolution runs only when history was not just cleared and no error is recorded
        // for this load.
        if (!clearHistory && activity.errorUrl == null) {
            activity.pendingRedirect = null;
            if (UrlUtils.shouldResolve(url)) {
                Job job = activity.loadJob;
                if (job != null) {
                    // Cancelling the previous job first keeps at most one ResolveRedirect held in
                    // loadJob.
                    job.cancel(null);
                }
                activity.loadJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResolveRedirect(url, activity));
            }
        }
    }

    @Override
    public final void onPageCommitVisible(WebView view, String url) {
        shell.activity.onPageReady();
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (!request.isForMainFrame()) return;
        MainActivity activity = shell.activity;
        String failedUrl = request.getUrl().toString();
        int code = error.getErrorCode();
        // -10 is WebViewClient.ERROR_UNSUPPORTED_SCHEME
        if (code == -10) {
            activity.handleUrl(failedUrl);
            WebShell webShell = activity.shell;
            // After the scheme goes to handleUrl, stepping back returns the WebView to the page
            // that linked to it, when one exists.
            if (webShell.webView.canGoBack()) {
                WebShell webShell2 = activity.shell;
                webShell2.webView.goBack();
            }
            return;
        }
        activity.errorUrl = failedUrl;
        ConnectivityChecker connectivityChecker = activity.connectivity;
        activity.showError(connectivityChecker.isOnline() ? LoadErrorKind.LOAD_FAILED : LoadErrorKind.OFFLINE);
    }

    @Override
    public final void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // currentUrl is updated on every visited-history change as well as on each page start.
        shell.currentUrl = url;
    }
}
