/*
 * Builds a card view by inflating its own layout into itself and filling an image and a caption
 * from the XML attributes of the estatement_gallery_card styleable. The image appears only when
 * img_src is given and is otherwise hidden. The description attribute serves both as the image's
 * content description and as the caption, which is drawn in Roboto Regular loaded from the app
 * assets.
 */
package com.alsaro.mobile.estatements;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaro.mobile.R;

public class EstatementGalleryCard extends LinearLayout {
    public EstatementGalleryCard(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Attaching to this view makes the inflated views its children, which is what lets
        // findViewById below find them.
        LayoutInflater
                .from(context)
                .inflate(getLayoutId(), this ,  true);

        TypedArray a = context
                .getTheme()
                .obtainStyledAttributes
                        (
                                attributeSet, R.styleable.estatement_gallery_card, 0, 0
                        );

        // The try/finally recycles the TypedArray even if a lookup or the font load throws.
        try {
            ImageView imgCard = findViewById(R.id.img_gallery_card);
            Drawable resource = a.getDrawable(R.styleable.estatement_gallery_card_img_src);
            if(resource != null) {
                imgCard.setImageDrawable(resource);
                imgCard.setContentDescription(a.getString(R.styleable.estatement_gallery_card_description));
            }else{
                // GONE rather than INVISIBLE, so a card without an image takes no space for it.
                imgCard.setVisibility(GONE);
            }

            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

            TextView textView = findViewById(R.id.text_card);
            textView.setTypeface(font);
            textView.setText(a.getString(R.styleable.estatement_gallery_card_description));
        } finally {
            a.recycle();
        }
    }

    /**
     * A subclass in this package can override this to inflate another layout, which must still
     * contain img_gallery_card and text_card.
     */
    int getLayoutId(){
        return R.layout.estatement_gallery_card;
    }
}
