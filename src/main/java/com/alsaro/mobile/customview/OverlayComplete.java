/*
 * A short completion overlay that shows a checkmark image and a message, then replaces itself with
 * an empty overlay after two seconds. The arguments may override the image, through a nonzero
 * image_id, and the text, through completed_text. The dismissal runs only when arguments are
 * present.
 */
package com.alsaro.mobile.customview;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaro.mobile.ActivityNavigationBase;
import com.alsaro.mobile.R;
import com.alsaro.mobile.fragment.FragEmpty;
import com.alsaro.mobile.fragment.FragmentBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class OverlayComplete extends FragmentBase {
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_overlay_complete, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments, the layout defaults are shown and no automatic dismissal is
        // scheduled.
        if(getArguments() != null){
            int image_id = getArguments().getInt("image_id");
            String completed_text = getArguments().getString("completed_text");

            // getInt returns 0 when the key is absent, so the checkmark from the layout is kept.
            if(image_id != 0) ((ImageView)view.findViewById(R.id.checkmark)).setImageResource(image_id);

            // completed_text must be present whenever arguments exist; if it is null, the equals
            // call throws. An empty string keeps the layout's text.
            if(!completed_text.equals("")) ((TextView)view.findViewById(R.id.completed_text)).setText(completed_text);

            try {
                // Creates the Handler on the UI thread and posts the dismissal 2000 ms later.
                requireActivity().runOnUiThread(
                        () -> {
                            Handler handler = new Handler();
                            handler.postDelayed(
                                    () -> {
                                        // Skips the dismissal if the fragment has been detached in
                                        // those two seconds, since requireActivity would throw
                                        // otherwise.
                                        if(isAdded()) ((ActivityNavigationBase) requireActivity()).showOverlay(new FragEmpty());
                                    }, 2000);
                        }
                );
            } catch (IllegalStateException e) {
                // requireActivity throws IllegalStateException when the fragment has no activity;
                // that case is only reported.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }
}
