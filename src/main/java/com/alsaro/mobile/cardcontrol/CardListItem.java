/*
 * A card row view that inflates its layout into itself and fills it from a Card. It shows the last
 * four digits, an image loaded through Volley, status text and an icon, an optional alerts
 * indicator, and a due-date banner. setData is meant to be called again whenever the row is
 * rebound, so it resets visibility, colors and icons on each call. The displayed values then come
 * from the current card, not from whatever the row showed before.
 */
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
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.cardcontrolsplastics.Card;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;

public class CardListItem extends LinearLayout
{
    public CardListItem(@NonNull final Context context) {
        super(context);
        // Passing attachToRoot true makes the inflated views children of this LinearLayout, so
        // findViewById on this finds them.
        LayoutInflater.from(context).inflate(R.layout.card_list_item, this, true);
        ((TextView)this.findViewById(R.id.card_chevron)).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf"));
    }

    /**
     * The url argument is the image address. dueDateString is either empty, meaning no due date,
     * or a local date-time string without a zone.
     */
    public void setData(@NonNull final Context context, @NonNull final Card card, final boolean isCardNotificationsEnabled, final boolean notificationsRegistered, @NonNull final String url, @NonNull final String dueDateString) {
        final ImageView imageView = this.findViewById(R.id.card_status_icon);
        ((TextView)this.findViewById(R.id.card_last_four)).setText(card.getLastFourOfCardNumber());
        final NetworkImageView networkImageView = this.findViewById(R.id.card_image);
        networkImageView.setImageUrl(url, VolleySingleton.getInstance().getImageLoader());
        final TextView textView = this.findViewById(R.id.card_status_text);
        // Matching is exact and case-sensitive. "DENY" shows as locked and "ACTIVE" as active, and
        // any other value, such as "active" or "PENDING", falls through to inactive with the
        // pending icon. A null status would throw here.
        final String status = card.getStatus();
        if (!status.equals("DENY")) {
            if (!status.equals("ACTIVE")) {
                textView.setText(context.getString(R.string.card_status_inactive));
                imageView.setImageResource(R.drawable.ic_card_pending);
                imageView.setColorFilter(context.getColor(R.color.card_status_off));
                // The content description repeats the visible text, so screen readers announce the
                // same status the user sees.
                imageView.setContentDescription(context.getString(R.string.card_status_inactive));
            }
            else {
                textView.setText(context.getString(R.string.card_status_active));
                imageView.setImageResource(R.drawable.ic_card_active);
                imageView.setColorFilter(context.getColor(R.color.card_status_on));
                imageView.setContentDescription(context.getString(R.string.card_status_active));
            }
        }
        else {
            textView.setText(context.getString(R.string.card_status_locked));
            imageView.setImageResource(R.drawable.ic_card_locked);
            imageView.setColorFilter(context.getColor(R.color.card_status_off));
            imageView.setContentDescription(context.getString(R.string.card_status_locked));
        }
        final TextView textView2 = this.findViewById(R.id.card_alerts_text);
        final ImageView imageView2 = this.findViewById(R.id.card_alerts_icon);
        // Both alert views are made visible first so a row that a disabled bind hid earlier is
        // shown again. The disabled branch below then hides them.
        textView2.setVisibility(View.VISIBLE);
        imageView2.setVisibility(View.VISIBLE);
        if (!isCardNotificationsEnabled) {
            textView2.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
        }
        else if (notificationsRegistered) {
            textView2.setText(this.getResources().getString(R.string.card_alerts_on));
            imageView2.setImageResource(R.drawable.ic_card_alerts_on);
            imageView2.setColorFilter(context.getColor(R.color.card_status_on));
            imageView2.setContentDescription(this.getResources().getString(R.string.card_alerts_on));
        }
        else {
            textView2.setText(this.getResources().getString(R.string.card_alerts_off));
            imageView2.setImageResource(R.drawable.ic_card_alerts_off);
            imageView2.setColorFilter(context.getColor(R.color.card_status_off));
            imageView2.setContentDescription(this.getResources().getString(R.string.card_alerts_off));
        }
        final TextView textView3 = this.findViewById(R.id.card_due_date_text);
        final View viewById = this.findViewById(R.id.card_due_date_container);
        final ImageView imageView3 = this.findViewById(R.id.card_due_date_icon);
        // An empty string skips parsing entirely. Otherwise LocalDateTime.parse expects ISO form
        // with a time part, and a bare date such as one without the T section throws
        // DateTimeParseException.
        if (!dueDateString.isEmpty()) {
            viewById.setVisibility(View.VISIBLE);
            final LocalDateTime parse = LocalDateTime.parse(dueDateString);
            // The SHORT localized style follows the device locale and prints only the date, so the
            // time of day is dropped from the label.
            final DateTimeFormatter ofLocalizedDate = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT);
            // There are three bands measured from now: already passed is past due, earlier than
            // seven days from now is due soon, and anything later is upcoming. For example, a date
            // three days ahead is not before now but is before now plus seven days, so it shows as
            // due soon. A date ten days ahead shows as upcoming.
            if (parse.isBefore(LocalDateTime.now())) {
                textView3.setTextColor(ContextCompat.getColor(this.getContext(), R.color.card_due_past));
                imageView3.setColorFilter(ContextCompat.getColor(this.getContext(), R.color.card_due_past));
                viewById.setBackgroundResource(R.drawable.bg_card_due_past);
                // String.format inserts the localized date into the placeholder of the chosen
                // string resource.
                textView3.setText(String.format(context.getString(R.string.card_due_past), ofLocalizedDate.format(parse)));
                imageView3.setImageDrawable(context.getDrawable(R.drawable.ic_card_past_due));
            }
            else if (parse.isBefore(LocalDateTime.now().plusDays(7L))) {
                textView3.setTextColor(ContextCompat.getColor(this.getContext(), R.color.card_due_soon));
                imageView3.setColorFilter(ContextCompat.getColor(this.getContext(), R.color.card_due_soon));
                viewById.setBackgroundResource(R.drawable.bg_card_due_soon);
                textView3.setText(String.format(context.getString(R.string.card_due_soon), ofLocalizedDate.format(parse)));
                imageView3.setImageDrawable(context.getDrawable(R.drawable.ic_card_pending));
            }
            else {
                textView3.setTextColor(ContextCompat.getColor(this.getContext(), R.color.card_due_upcoming));
                imageView3.setColorFilter(ContextCompat.getColor(this.getContext(), R.color.card_due_upcoming));
                viewById.setBackgroundResource(R.drawable.bg_card_due_upcoming);
                textView3.setText(String.format(context.getString(R.string.card_due_upcoming), ofLocalizedDate.format(parse)));
                imageView3.setImageDrawable(context.getDrawable(R.drawable.ic_card_calendar));
            }
        }
        else {
            textView3.setTextColor(ContextCompat.getColor(this.getContext(), R.color.card_due_none));
            imageView3.setColorFilter(ContextCompat.getColor(this.getContext(), R.color.card_due_none));
            // Background, text, color and icon are cleared before the container is hidden, so a
            // reused row keeps nothing from an earlier card's due date.
            viewById.setBackgroundResource(0);
            textView3.setText("");
            imageView3.setImageDrawable(null);
            this.findViewById(R.id.card_due_date_container).setVisibility(View.GONE);
        }
    }
}
