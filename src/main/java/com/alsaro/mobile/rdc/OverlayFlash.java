package com.alsaro.mobile.rdc;

import com.alsaro.mobile.R;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alsaro.mobile.ActivityNavigationBase;
import com.alsaro.mobile.fragment.FragEmpty;
import com.alsaro.mobile.fragment.FragmentBase;

/*
  Overlay that is shown briefly and then replaced by an empty overlay.
 */
public class OverlayFlash extends FragmentBase {

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_overlay_flash, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    //Flash the screen - replace this overlay shortly after it is shown
    final Handler handler = new Handler();
    // The Handler is tied to the looper of the thread running onViewCreated. The swap therefore
    // runs on that thread about 100 ms later and replaces this overlay with an empty one.
    handler.postDelayed(() -> {
      final ActivityNavigationBase activity = (ActivityNavigationBase) getActivity();
      if (activity != null) {
        activity.showOverlay(new FragEmpty());
      }
    }, 100);
  }
}
