package com.veldenia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll change to a listener.
 */
public class ScrollViewExt extends ScrollView {
  public interface ScrollViewListener {
    void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy);
  }

  public ScrollViewExt(Context context) {
    super(context);
  }

  public ScrollViewExt(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setScrollViewListener(ScrollViewListener listener) {
    _listener = listener;
  }

  @Override
  protected void onScrollChanged(int x, int y, int oldx, int oldy) {
    super.onScrollChanged(x, y, oldx, oldy);
    if (_listener != null)
      _listener.onScrollChanged(this, x, y, oldx, oldy);
  }

  protected ScrollViewListener _listener;
}
