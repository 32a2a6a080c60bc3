/*
 * A deprecated Dialog on a transparent window that inflates a three-button layout in onCreate and
 * sends button clicks, by view id, to stored Callable listeners: left is cua_cancel_btn, center is
 * cua_center_btn and right is cua_acknowledge_btn. The dialog has two modes. showAcknowledgement
 * shows the acknowledge group and hides the cancel group, and showAlert does the reverse. Both
 * call show() first, because the layout exists only after onCreate runs during the first show(),
 * and every text, color and icon setter looks up views from that layout. Any exception thrown from
 * a listener is recorded to Crashlytics instead of propagating. Clicking a button does not dismiss
 * the dialog on its own.
 */
package com.alsaro.mobile.customview;

import com.alsaro.mobile.R;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.concurrent.Callable;

@Deprecated
public class CuaAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * The four listeners are raw Callables whose return values are ignored. Only the cancel
     * listener is null-checked before it is called.
     */
    private Callable _cancelListener;
    private Callable _centerClickListener;
    private Callable _leftClickListener;
    private Callable _rightClickListener;

    public CuaAlertDialog(Activity activity) {
        super(activity);
        Window window = getWindow();
        // The transparent window background lets only the layout's own background draw, instead of
        // the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void cancel() {
        // The dialog is cancelled first and the listener runs afterwards. A failure in the
        // listener is reported but does not stop the cancel.
        super.cancel();
        try {
            if (_cancelListener != null) {
                _cancelListener.call();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        try {
            // The three ids match the listeners wired in onCreate. Any other id is ignored.
            int id = view.getId();
            if (id == R.id.cua_acknowledge_btn) {
                _rightClickListener.call();
            } else if (id == R.id.cua_cancel_btn) {
                _leftClickListener.call();
            } else if (id == R.id.cua_center_btn) {
                _centerClickListener.call();
            }
        } catch (Exception e) {
            // Catches every exception thrown from a listener, including one from a listener that
            // was never set, and records it.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Until this runs, findViewById finds none of these views, so the setters below need a
        // prior show().
        setContentView(R.layout.bonium_dialog);
        ((TextView)findViewById(R.id.cua_cancel_btn)).setOnClickListener(this);
        ((TextView)findViewById(R.id.cua_center_btn)).setOnClickListener(this);
        ((TextView)findViewById(R.id.cua_acknowledge_btn)).setOnClickListener(this);
    }

    public void setCancelListener(Callable cancelListener) {
        _cancelListener = cancelListener;
    }

    public void setCenterClickListener(Callable centerClickListener) {
        _centerClickListener = centerClickListener;
    }

    public void setCenterText(String centerText) {
        ((TextView)findViewById(R.id.cua_center_btn)).setText(centerText);
    }

    /**
     * Takes a color resource id, which is resolved against the dialog's context.
     */
    public void setCenterTextColor(int centerTextColor) {
        ((TextView)findViewById(R.id.cua_center_btn)).setTextColor(ContextCompat.getColor(getContext(), centerTextColor));
    }

    public void setIcon(Drawable d) {
        ((ImageView)findViewById(R.id.cua_alert_dialog_icon)).setImageDrawable(d);
    }

    /**
     * Tints the icon by resolving the color resource and applying it as a color filter.
     */
    public void setIconColor(int color) {
        ((ImageView)findViewById(R.id.cua_alert_dialog_icon)).setColorFilter(ContextCompat.getColor(getContext(), color));
    }

    /**
     * GONE removes the icon from layout, so the title area takes the space it used.
     */
    public void setIconVisible(boolean newVis) {
        ((ImageView)findViewById(R.id.cua_alert_dialog_icon)).setVisibility(newVis ? View.VISIBLE : View.GONE);
    }

    public void setLeftClickListener(Callable leftClickListener) {
        _leftClickListener = leftClickListener;
    }

    public void setLeftText(String leftText) {
        ((TextView)findViewById(R.id.cua_cancel_btn)).setText(leftText);
    }

    public void setLeftTextColor(int leftTextColor) {
        ((TextView)findViewById(R.id.cua_cancel_btn)).setTextColor(ContextCompat.getColor(getContext(), leftTextColor));
    }

    /**
     * The message is parsed as legacy-mode HTML, so tags such as <b> render as styling and plain
     * text is shown as is.
     */
    public void setMessage(String message) {
        ((TextView)findViewById(R.id.cua_alert_dialog_message)).setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
    }

    public void setRightClickListener(Callable rightClickListener) {
        _rightClickListener = rightClickListener;
    }

    public void setRightText(String rightText) {
        ((TextView)findViewById(R.id.cua_acknowledge_btn)).setText(rightText);
    }

    public void setRightTextColor(int rightTextColor) {
        ((TextView)findViewById(R.id.cua_acknowledge_btn)).setTextColor(ContextCompat.getColor(getContext(), rightTextColor));
    }

    public void setTitle(String title) {
        ((TextView)findViewById(R.id.cua_alert_dialog_title)).setText(title);
    }

    /**
     * A single-button mode: only the center text is set, and left or right texts from earlier
     * calls stay but are hidden.
     */
    public void showAcknowledgement(String title, String message, String centerText) {
        show();
        findViewById(R.id.cua_acknowledge_view).setVisibility(View.VISIBLE);
        findViewById(R.id.cua_cancel_view).setVisibility(View.GONE);
        setTitle(title);
        setMessage(message);
        setCenterText(centerText);
    }

    /**
     * A two-button mode showing the left and right buttons and hiding the center acknowledge
     * group.
     */
    public void showAlert(String title, String message, String leftText, String rightText) {
        show();
        findViewById(R.id.cua_acknowledge_view).setVisibility(View.GONE);
        findViewById(R.id.cua_cancel_view).setVisibility(View.VISIBLE);
        setTitle(title);
        setMessage(message);
        setLeftText(leftText);
        setRightText(rightText);
    }

    /**
     * This overload takes an already styled Spanned and sets it directly, skipping the HTML
     * parsing done by setMessage.
     */
    public void showAlert(String title, Spanned message, String leftText, String rightText) {
        show();
        findViewById(R.id.cua_acknowledge_view).setVisibility(View.GONE);
        findViewById(R.id.cua_cancel_view).setVisibility(View.VISIBLE);
        setTitle(title);
        ((TextView)findViewById(R.id.cua_alert_dialog_message)).setText(message);
        setLeftText(leftText);
        setRightText(rightText);
    }
}
