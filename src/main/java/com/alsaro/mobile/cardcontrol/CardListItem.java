package com.alsaro.mobile.cardcontrol;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.volley.toolbox.NetworkImageView;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.cardcontrolsplastics.Card;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

public class CardListItem extends LinearLayout
{
    public CardListItem(@NonNull final Context context) {
        super(context);
        // The layout is inflated with this row as its attached parent.
        LayoutInflater.from(context).inflate(2131558443, this, true);
        ((TextView)this.findViewById(2131363040)).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf"));
    }

    public void setData(@NonNull final Context context, @NonNull final Card card, final boolean isCardNotificationsEnabled, final boolean notificationsRegistered, @NonNull final String url, @NonNull final String dueDateString) {
        final ImageView imageView = this.findViewById(2131363033);
        ((TextView)this.findViewById(2131363036)).setText(card.getLastFourOfCardNumber());
        final NetworkImageView networkImageView = this.findViewById(2131363034);
        networkImageView.setImageUrl(url, VolleySingleton.getInstance().getImageLoader());
        final TextView textView = this.findViewById(2131363035);
        final String status = card.getStatus();
        // "DENY" is checked first, then "ACTIVE"; every other status, unknown ones too, gets the
        // first branch's text, icon and colour.
        if (!status.equals("DENY")) {
            if (!status.equals("ACTIVE")) {
                textView.setText(context.getString(2132017348));
                imageView.setImageResource(2131231026);
                imageView.setColorFilter(context.getColor(2131099802));
                imageView.setContentDescription(context.getString(2132017348));
            }
            else {
                textView.setText(context.getString(2132017209));
                imageView.setImageResource(2131231115);
                imageView.setColorFilter(context.getColor(2131100824));
                imageView.setContentDescription(context.getString(2132017209));
            }
        }
        else {
            textView.setText(context.getString(2132018093));
            imageView.setImageResource(2131231131);
            imageView.setColorFilter(context.getColor(2131099802));
            imageView.setContentDescription(context.getString(2132018093));
        }
        final TextView textView2 = this.findViewById(2131363039);
        final ImageView imageView2 = this.findViewById(2131363038);
        textView2.setVisibility(View.VISIBLE);
        imageView2.setVisibility(View.VISIBLE);
        // With card notifications turned off, both the label and the icon are hidden and
        // notificationsRegistered is ignored.
        if (!isCardNotificationsEnabled) {
            textView2.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
        }
        else if (notificationsRegistered) {
            textView2.setText(this.getResources().getString(2132018315));
            imageView2.setImageResource(2131230852);
            imageView2.setColorFilter(context.getColor(2131100824));
            imageView2.setContentDescription(this.getResources().getString(2132018315));
        }
        else {
            textView2.setText(this.getResources().getString(2132018314));
            imageView2.setImageResource(2131230853);
            imageView2.setColorFilter(context.getColor(2131099802));
            imageView2.setContentDescription(this.getResources().getString(2132018314));
        }
        final TextView textView3 = this.findViewById(2131362899);
        final View viewById = this.findViewById(2131362897);
        final ImageView imageView3 = this.findViewById(2131362898);
        // An empty string means no due date. Otherwise it must be an ISO local date-time such as
        // yyyy-MM-ddTHH:mm:ss, or parse throws.
        if (!dueDateString.isEmpty()) {
            viewById.setVisibility(View.VISIBLE);
            final LocalDateTime parse = LocalDateTime.parse(dueDateString);
            // Only the date part is shown, in the device's short localized style.
            final DateTimeFormatter ofLocalizedDate = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT);
            // Comparisons use the exact time, so a date due at midnight today already counts as
            // past for the rest of today.
            if (parse.isBefore(LocalDateTime.now())) {
                textView3.setTextColor(ContextCompat.getColor(this.getContext(), 2131099781));
                imageView3.setColorFilter(ContextCompat.getColor(this.getContext(), 2131099781));
                viewById.setBackgroundResource(2131231023);
                // The resource string is a format that takes the formatted date as its one
                // argument.
                textView3.setText(String.format(context.getString(2132018351), ofLocalizedDate.format(parse)));
                imageView3.setImageDrawable(context.getDrawable(2131231293));
            }
            else if (parse.isBefore(LocalDateTime.now().plusDays(7L))) {
                textView3.setTextColor(ContextCompat.getColor(this.getContext(), 2131099779));
                imageView3.setColorFilter(ContextCompat.getColor(this.getContext(), 2131099779));
                viewById.setBackgroundResource(2131231024);
                textView3.setText(String.format(context.getString(2132018352), ofLocalizedDate.format(parse)));
                imageView3.setImageDrawable(context.getDrawable(2131231026));
            }
            else {
                textView3.setTextColor(ContextCompat.getColor(this.getContext(), 2131099777));
                imageView3.setColorFilter(ContextCompat.getColor(this.getContext(), 2131099777));
                viewById.setBackgroundResource(2131231022);
                textView3.setText(String.format(context.getString(2132018350), ofLocalizedDate.format(parse)));
                imageView3.setImageDrawable(context.getDrawable(2131231029));
            }
        }
        else {
            // With no due date, colour, background, text and icon are all reset before the
            // due-date area is hidden.
            textView3.setTextColor(ContextCompat.getColor(this.getContext(), 2131100856));
            imageView3.setColorFilter(ContextCompat.getColor(this.getContext(), 2131100856));
            viewById.setBackgroundResource(0);
            textView3.setText("");
            imageView3.setImageDrawable(null);
            this.findViewById(2131362897).setVisibility(View.GONE);
        }
    }
}
