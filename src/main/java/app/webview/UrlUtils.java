/*
 * URL helpers: trimming a trailing slash and fragment, and detecting web schemes.
 */
package app.webview;

public final class UrlUtils {
    public static String normalize(String url) {
        return url.replaceFirst("/?(#.*)?$", "");
    }

    public static boolean shouldResolve(String url) {
        return url.matches("https?://.*");
    }
}
