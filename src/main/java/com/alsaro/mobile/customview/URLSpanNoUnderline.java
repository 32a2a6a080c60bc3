/*
 * A URLSpan whose link text keeps the span's default link styling but drops the underline.
 */
package com.alsaro.mobile.customview;

import android.text.TextPaint;
import android.text.style.URLSpan;

public class URLSpanNoUnderline extends URLSpan {
    public URLSpanNoUnderline(final String url) {
        super(url);
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        super.updateDrawState(ds);
        // This runs after the superclass has applied its link style, so it turns off the underline
        // that the superclass set.
        ds.setUnderlineText(false);
    }
}
