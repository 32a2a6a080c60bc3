/*
 * Shows a one-button acknowledgement dialog with an optional tinted icon, an optional title, an
 * HTML-formatted message and a button whose color can be set. The constructor only stores the
 * values, and onCreate inflates the layout and binds them to it. The optional callback's onFinish
 * runs when the button is pressed or when the dialog is cancelled.
 */
package com.alsaro.mobile.cuamodal

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alsaro.mobile.R

class CuaDialogAcknowledgement(
    context: Context,
    private val _image: Drawable? = null,
    private val _imageColor: Int? = null,
    private val _title: String,
    private val _message: String,
    private val _btnText: String,
    private val _btnClick: CuaDialogCallback? = null,
    private val _btnColor: Int? = null
) : Dialog(context) {

    init {
        // Replaces the theme's window background, so only the inflated layout's own background is
        // drawn.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun cancel() {
        super.cancel()
        // Cancelling, for example with the back key, reports through the same callback as the
        // button, so callers see both as finishing.
        _btnClick?.onFinish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cua_support_dialog_acknowledgement)

        if (_image != null) {
            findViewById<ImageView>(R.id.img_icon).apply {
                setImageDrawable(_image)
                visibility = View.VISIBLE
                if (_imageColor != null) {
                    // _imageColor is used as a color resource id and resolved through getColor,
                    // unlike _btnColor, which goes straight to setTextColor as a color value.
                    setColorFilter(context.getColor(_imageColor))
                }
            }
        }

        // _title is non-null, so only an empty string hides the title view here.
        if (!_title.isNullOrEmpty()) {
            findViewById<TextView>(R.id.txt_title).text = _title
        } else {
            findViewById<TextView>(R.id.txt_title).visibility = View.GONE
        }

        findViewById<TextView>(R.id.txt_alert_message).text = Html.fromHtml(_message, Html.FROM_HTML_MODE_LEGACY)

        findViewById<TextView>(R.id.txt_ok).apply {
            text = _btnText
            setOnClickListener {
                // Dismisses before the callback, so the callback runs after the dialog has been
                // dismissed.
                dismiss()
                _btnClick?.onFinish()
            }
            if (_btnColor != null) {
                setTextColor(_btnColor)
            }
        }
    }
}
