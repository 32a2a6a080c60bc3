/*
 * An error overlay with a title, a description, and an OK button that replaces it with an empty
 * overlay. Both texts come from optional argument keys, and a missing key keeps the layout's
 * default text. The hosting activity must be an ActivityNavigationBase.
 */
package com.alsaro.mobile.customview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alsaro.mobile.ActivityNavigationBase;
import com.alsaro.mobile.R;
import com.alsaro.mobile.fragment.FragEmpty;

public class OverlayError extends Fragment {

    /**
     * These are the argument keys that callers use to pass the overlay's title and description
     * strings.
     */
    public static final String BUNDLE_ID_ERROR_TITLE = "BUNDLE_ID_ERROR_TITLE";
    public static final String BUNDLE_ID_ERROR_DESC = "BUNDLE_ID_ERROR_DESC";

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_overlay_error, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CuaButtonCustom errorButton = (CuaButtonCustom) view.findViewById(R.id.error_screen_ok_button);
        errorButton.setText(getActivity().getString(R.string.ok_text));
        // Dismisses the overlay by showing FragEmpty, without removing this fragment directly.
        errorButton.setOnClickListener((view1) -> {
            ((ActivityNavigationBase) getActivity()).showOverlay(new FragEmpty());
        });

        // Arguments are required; a fragment created without any would throw at containsKey.
        Bundle args = getArguments();
        if(args.containsKey(BUNDLE_ID_ERROR_TITLE)) {
            ((TextView) view.findViewById(R.id.error_screen_title_text_view)).setText(args.getString(BUNDLE_ID_ERROR_TITLE));
        }

        if(args.containsKey(BUNDLE_ID_ERROR_DESC)) {
            ((TextView) view.findViewById(R.id.error_screen_desc_text_view)).setText(args.getString(BUNDLE_ID_ERROR_DESC));
        }
    }
}
