/*
 * Shows a two-button confirm dialog with an optional icon, a title, an HTML message and left and
 * right buttons. Only the left callback is optional. It also runs when the dialog is cancelled, so
 * cancelling counts as choosing the left option. The views are bound in onCreate from values
 * stored by the constructor.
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

class CuaDialogAlert(
    context: Context,
    private val _image: Drawable? = null,
    private val _title: String,
    private val _message: String,
    private val _leftText: String,
    private val _leftClick: CuaDialogCallback? = null,
    private val _rightText: String,
    private val _rightClick: CuaDialogCallback,
    private val _rightColor: Int? = null
) : Dialog(context) {

    init {
        // Clears the window's own background so only the layout's background is drawn.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun cancel() {
        super.cancel()
        // Back-key or other cancellation takes the left button's path, so callers get one signal
        // for "not confirmed".
        _leftClick?.onFinish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cua_support_dialog_alert)

        // Unlike the acknowledgement dialog, the icon is never tinted.
        if (_image != null) {
            findViewById<ImageView>(R.id.img_icon).apply {
                setImageDrawable(_image)
                visibility = View.VISIBLE
            }
        }

        // The title is always set and never hidden, even when it is empty.
        findViewById<TextView>(R.id.txt_title).text = _title

        findViewById<TextView>(R.id.txt_alert_message).text = Html.fromHtml(_message, Html.FROM_HTML_MODE_LEGACY)

        findViewById<TextView>(R.id.txt_cancel).apply {
            text = _leftText
            setOnClickListener {
                dismiss()
                _leftClick?.onFinish()
            }
        }
        findViewById<TextView>(R.id.txt_confirm).apply {
            text = _rightText
            setOnClickListener {
                dismiss()
                // The confirm callback is required, so it needs no null check.
                _rightClick.onFinish()
            }

            if (_rightColor != null) {
                // _rightColor is a color value, not a resource id.
                setTextColor(_rightColor)
            }
        }
    }
}
