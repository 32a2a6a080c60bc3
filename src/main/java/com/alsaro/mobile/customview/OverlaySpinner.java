/*
 * A processing overlay with an animated fist, plus optional processing text, an image, and status
 * text taken from the constructor. Each optional element is made visible only when it has a value.
 */
package com.alsaro.mobile.customview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaro.mobile.R;
import com.alsaro.mobile.fragment.FragmentBase;

public class OverlaySpinner extends FragmentBase {
    private String status_text;
    private String processing_text;
    private int image_id;

    /**
     * The no-argument constructor leaves every optional element hidden, so only the animated fist
     * is shown.
     */
    public OverlaySpinner(){
        status_text = "";
        processing_text = "";
        image_id = 0;
    }

    /**
     * Copies the values out of the bundle into fields; they are not stored as fragment arguments.
     * processing_text must be in the bundle, because onViewCreated calls isEmpty on it without a
     * null check. A missing image_id reads as 0.
     */
    public OverlaySpinner(Bundle args){
        this.processing_text = args.getString("processing_text");
        this.image_id = args.getInt("image_id");
        this.status_text = args.getString("status_text");
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_overlay_spinner, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(!processing_text.isEmpty()){
            TextView tv = view.findViewById(R.id.processing_text);
            tv.setText(processing_text);
            tv.setVisibility(View.VISIBLE);
        }

        // 0 means no image, and the image view keeps its layout visibility.
        if(image_id != 0){
            ImageView i = view.findViewById(R.id.image);
            i.setImageDrawable(getResources().getDrawable(image_id));
            i.setVisibility(View.VISIBLE);
        }

        // Only status_text is null-checked, because a bundle without that key yields null.
        if(status_text != null && !status_text.isEmpty()){
            TextView tv = view.findViewById(R.id.status_text);
            tv.setText(status_text);
            tv.setVisibility(View.VISIBLE);
        }

        // The fist animation starts every time the view is created, whatever options were given.
        Animation clapAnim = AnimationUtils.loadAnimation(getContext(), R.anim.clap_anim);
        View fistImg = view.findViewById(R.id.fist);
        fistImg.startAnimation(clapAnim);
    }
}
