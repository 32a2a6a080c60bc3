package com.alsaro.mobile;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alsaro.mobile.fragment.WebViewUrlHandler;
import com.alsaro.mobile.webclient.CUAWebViewClient;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Static helpers shared by the screens: dialogs, text, units, web views, bitmaps and device state.
 */
public final class Utils {

    private Utils() {
    }

    /** An alert with the message and an OK button that dismisses it. */
    public static void simpleAlert(Context context, String message) {
        new AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(context.getString(R.string.button_ok), (dialog, which) -> dialog.dismiss())
            .show();
    }

    /** "JANE Q. DOE" becomes "Jane Q. Doe"; null stays null. */
    public static String toTitleCase(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        boolean startOfWord = true;
        for (char c : text.toLowerCase(Locale.US).toCharArray()) {
            out.append(startOfWord ? Character.toTitleCase(c) : c);
            startOfWord = Character.isWhitespace(c) || c == '-';
        }
        return out.toString();
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    /** The HTML of an agreement as a web view shows it: line breaks of plain text become <br>. */
    public static String cleanHtmlText(String text) {
        return text == null ? "" : text.trim().replace("\r\n", "<br>").replace("\n", "<br>");
    }

    /**
     * Turns on what the app's pages need and routes the web view's links and page events through
     * CUAWebViewClient: finished pages go to onPageFinished, failures to onError.
     */
    public static void setupWebView(ActivityNavigationBase activity, WebView webView, WebViewUrlHandler urlHandler,
                                    WebViewUrlHandler onPageFinished, WebViewUrlHandler onError) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webView.setWebViewClient(new CUAWebViewClient(activity, urlHandler, onPageFinished, onError));
    }

    /** The query the app's web modules are loaded with: platform, app version and the theme in use. */
    public static String getModuleQueryParams(Context context) {
        boolean dark = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
            == Configuration.UI_MODE_NIGHT_YES;
        return "?platform=android&version=" + BuildConfig.VERSION_NAME + "&theme=" + (dark ? "dark" : "light");
    }

    /** Drops one "name=value" parameter from a URL's query, keeping the others. */
    public static String removeQueryParam(String url, String param) {
        return url.replace("?" + param + "&", "?").replace("&" + param, "").replace("?" + param, "");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static boolean accessibilityEnable(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return am != null && am.isEnabled() && am.isTouchExplorationEnabled();
    }

    /** Animations run at normal speed again when the device's animator scale was changed (or is 0). */
    public static void changeAnimatorDurationScaleToDefault() {
        try {
            ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, 1f);
        } catch (ReflectiveOperationException ignored) {
            // Not available on this platform: the device's scale stays.
        }
    }

    /** True when the array holds the string. */
    public static boolean scanJSONArray(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }

    public static int convertDpToPixels(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
            context.getResources().getDisplayMetrics()));
    }

    public static int divideAndRoundUp(int dividend, int divisor) {
        return (dividend + divisor - 1) / divisor;
    }

    /** "1 minute 5 seconds", "45 seconds". */
    public static String millisecondsToEnglish(long milliseconds) {
        long seconds = Math.max(0, milliseconds) / 1000;
        long minutes = seconds / 60;
        seconds %= 60;
        String secondsText = seconds + (seconds == 1 ? " second" : " seconds");
        return minutes == 0 ? secondsText : minutes + (minutes == 1 ? " minute " : " minutes ") + secondsText;
    }

    public static byte[] convertBitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /** The largest centred circle of the bitmap, transparent outside it. */
    public static Bitmap getCircleBitmap(Context context, Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix shift = new android.graphics.Matrix();
        shift.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(shift);
        paint.setShader(shader);
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }
}
