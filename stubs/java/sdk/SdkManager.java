/*
 * Stand-in for the payments web SDK's sdk.SdkManager (no registry serves that SDK). It joins the
 * SDK's page in a WebView to the native bridges that the app carries:
 * - the page posts JSON messages to window.SdkBridge.postMessage(text):
 *   {"bridge": name, "action": action, "id": id, "callbackId": id, "params": {...}} runs a bridge,
 *   {"event": "BACK_BUTTON"} (any SdkEventType name) reports an event to the app;
 * - each answer is passed to the page's window.onSdkBridgeResponse(json) (BridgeResponse.toJson);
 * - bridges: "deviceContactBridge" (bridge.contacts.ContactBridge, actions pickContact and
 *   getContacts) and "devicePrintBridge" (action printContent, params {"content": a data:image
 *   base64 string}, which starts PrintContentActivity);
 * - STARTED is reported when the first page has finished loading.
 * Messages are taken only from pages loaded by the app itself (no host) or from the given hosts.
 */
package sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenrador.digitalpayments.sdk.imaging.PrintContentActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import bridge.BridgeCallback;
import bridge.BridgeError;
import bridge.BridgeErrorCode;
import bridge.BridgeException;
import bridge.BridgeHandler;
import bridge.BridgeRequest;
import bridge.BridgeResponse;
import bridge.contacts.ContactBridge;
import sdkevent.SdkEvent;
import sdkevent.SdkEventListener;
import sdkevent.SdkEventType;

public final class SdkManager {
    public static final String JS_INTERFACE_NAME = "SdkBridge";
    public static final String JS_RESPONSE_FUNCTION = "onSdkBridgeResponse";
    private static final String TAG = "SdkManager";

    private final Context context;
    private final WebView webView;
    private final Set<String> allowedHosts;
    private final Map<String, BridgeHandler> bridges = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SdkEventListener listener;
    private boolean started;
    private boolean disposed;

    private SdkManager(Context context, WebView webView, String[] allowedHosts, SdkEventListener listener) {
        this.context = context;
        this.webView = webView;
        this.allowedHosts = new HashSet<>(Arrays.asList(allowedHosts));
        this.listener = listener;
    }

    /**
     * Registers the bridges and puts the bridge object and a page-load watcher into webView. Call
     * on the main thread, before the page is loaded.
     */
    public static SdkManager create(Context context, WebView webView, String[] allowedHosts, SdkEventListener listener) {
        SdkManager manager = new SdkManager(context, webView, allowedHosts, listener);
        manager.register(new ContactBridge(true));
        manager.register(new PrintBridge());
        webView.addJavascriptInterface(manager.new PageBridge(), JS_INTERFACE_NAME);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!manager.started) {
                    manager.started = true;
                    manager.report(SdkEventType.STARTED);
                }
            }
        });
        return manager;
    }

    /**
     * Stops taking messages and reporting events, and takes the bridge object out of the WebView.
     */
    public void dispose() {
        disposed = true;
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
        webView.removeJavascriptInterface(JS_INTERFACE_NAME);
    }

    private void register(BridgeHandler bridge) {
        bridges.put(bridge.getBridgeName(), bridge);
    }

    private void report(SdkEventType type) {
        if (!disposed && listener != null) {
            listener.onEvent(new SdkEvent(type));
        }
    }

    private boolean isPageAllowed() {
        String url = webView.getUrl();
        String host = url != null ? Uri.parse(url).getHost() : null;
        return host == null || host.isEmpty() || allowedHosts.contains(host);
    }

    /** Runs on the main thread. */
    private void onMessage(String message) {
        if (disposed) {
            return;
        }
        if (!isPageAllowed()) {
            Log.w(TAG, "Message from a page outside the allowed hosts ignored: " + webView.getUrl());
            return;
        }
        JSONObject json;
        BridgeRequest request;
        try {
            json = new JSONObject(message);
            if (json.has("event")) {
                report(SdkEventType.valueOf(json.getString("event")));
                return;
            }
            request = BridgeRequest.fromJson(json);
        } catch (JSONException | IllegalArgumentException e) {
            Log.w(TAG, "Invalid message from the page: " + message, e);
            send(new BridgeResponse(null, null, null, null, false, BridgeError.create(BridgeErrorCode.INVALID_REQUEST, e)));
            return;
        }
        BridgeHandler bridge = bridges.get(request.getBridgeName());
        BridgeCallback callback = response -> mainHandler.post(() -> send(response));
        if (bridge == null) {
            BridgeError error = BridgeError.create(BridgeErrorCode.BRIDGE_NOT_FOUND, new BridgeException("No bridge named " + request.getBridgeName()));
            callback.onResponse(new BridgeResponse(request.getId(), null, null, request.getCallbackId(), false, error));
            return;
        }
        bridge.handle(request, callback, context);
    }

    /** Runs on the main thread. */
    private void send(BridgeResponse response) {
        if (disposed) {
            return;
        }
        try {
            String json = response.toJson().toString();
            webView.evaluateJavascript("window." + JS_RESPONSE_FUNCTION + " && window." + JS_RESPONSE_FUNCTION + "(" + json + ");", null);
        } catch (JSONException e) {
            Log.e(TAG, "Cannot send the bridge response", e);
        }
    }

    /** The object the page sees as window.SdkBridge; its calls come on a WebView thread. */
    private final class PageBridge {
        @JavascriptInterface
        public void postMessage(String message) {
            mainHandler.post(() -> onMessage(message));
        }
    }

    /**
     * "devicePrintBridge": printContent hands params.content to PrintContentActivity, which prints
     * the image; the request is answered once the activity has been started.
     */
    static final class PrintBridge extends BridgeHandler {
        @Override
        public String getBridgeName() {
            return "devicePrintBridge";
        }

        @Override
        public void handle(BridgeRequest request, BridgeCallback callback, Context context) {
            if (!"printContent".equals(request.getAction())) {
                BridgeError error = BridgeError.create(BridgeErrorCode.BRIDGE_EXECUTION_FAILED, new BridgeException("Unknown action " + request.getAction()));
                callback.onResponse(new BridgeResponse(request.getId(), null, null, request.getCallbackId(), false, error));
                return;
            }
            Intent intent = new Intent(context, PrintContentActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("PRINT_CONTENT_REQUEST_PARAM", request.getParams().optString("content", ""));
            intent.putExtra("PRINT_CONTENT_RESULT_RECEIVER_NAME", new ResultReceiver(new Handler(Looper.getMainLooper())));
            context.startActivity(intent);
            callback.onResponse(new BridgeResponse(request.getId(), new JSONObject(), request.getCallbackId()));
        }
    }
}
