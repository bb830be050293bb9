/*
 * The two kinds of page-load error shown to the user.
 */
package app.webview;

public enum LoadErrorKind { OFFLINE, LOAD_FAILED }
