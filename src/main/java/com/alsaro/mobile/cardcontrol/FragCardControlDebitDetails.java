/*
 * Shows the details screen for one debit card, the card selected by the inherited _cardLastFour.
 * After the base refresh, it fills either an image header or a text-row header for the card and
 * its account, then builds the debit menu. Unlike the credit screen, it has no statement, due-date
 * or payment rows. The four id getters return navigation action ids whose names all start from
 * this debit screen.
 */
package com.alsaro.mobile.cardcontrol;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.toolbox.NetworkImageView;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.cardcontrolsdata.CardControlsConfig;
import com.alsaro.mobile.datamanagement.cardcontrolsplastics.Card;
import com.alsaro.mobile.datamanagement.cardcontrolsplastics.CardPlastics;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavCardCenterMenu;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtAccount;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtAccounts;

import java.text.NumberFormat;
import java.util.Locale;

public class FragCardControlDebitDetails extends FragCardControlCardDetails
{
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false so the fragment framework attaches the inflated view itself.
        return inflater.inflate(R.layout.frag_card_controls_debit_details, container, false);
    }

    @Override
    protected int getCreditSelectedId() {
        return R.id.action_debit_to_credit_details;
    }

    @Override
    protected int getDebitSelectedId() {
        return R.id.action_debit_to_debit_details;
    }

    @Override
    protected int getNotificationSettingsId() {
        return R.id.action_debit_to_notification_settings;
    }

    @Override
    protected int getCardStolenActionId() {
        return R.id.action_debit_to_lost_stolen;
    }

    @Override
    protected void refreshCardDetails()
    {
        // The base refresh runs first, so the values below overwrite any it wrote to the same
        // views.
        super.refreshCardDetails();

        CardControlsConfig config = getDataModel(CardControlsConfig.class);
        // Precondition: the card and its account must both exist, because neither lookup result is
        // null-checked.
        Card card = getDataModel(CardPlastics.class).getCard(_cardLastFour);
        ObtAccount account = getDataModel(ObtAccounts.class).getAccount(card.getSuffix());

        View cardInfoImg = requireView().findViewById(R.id.card_info_img);
        View cardInfoCustom = requireView().findViewById(R.id.card_info_custom);
        // Only a null debit image URL selects the text rows; an empty string still loads the image
        // branch.
        if (config.getDebitCardImage() != null)
        {
            cardInfoCustom.setVisibility(View.GONE);

            String cardImageUrl = config.getDebitCardImage();

            NetworkImageView imageView = requireView().findViewById(R.id.card_info_img_view);
            imageView.setImageUrl(cardImageUrl, VolleySingleton.getInstance().getImageLoader());

            View inactiveList = requireView().findViewById(R.id.frag_card_controls_list_card_inactive);
            // Non-active cards get the inactive overlay and a tint; active cards have the tint
            // cleared so an earlier refresh's tint does not remain.
            if (card.getStatus().equalsIgnoreCase("ACTIVE")){
                inactiveList.setVisibility(View.GONE);
                imageView.clearColorFilter();
            }
            else{
                inactiveList.setVisibility(View.VISIBLE);
                imageView.setColorFilter(requireContext().getColor(R.color.primaryWhiteAlpha50), PorterDuff.Mode.SRC_ATOP);
            }

            ((TextView) requireView().findViewById(R.id.credit_card_details_ending_in)).setText(account.getSuffix());
            ((TextView) requireView().findViewById(R.id.credit_card_details_details_row_balance_value)).setText(NumberFormat.getCurrencyInstance(Locale.US).format(account.getCurrBalance()));
            ((TextView) requireView().findViewById(R.id.credit_card_details_details_row_available_value)).setText(NumberFormat.getCurrencyInstance(Locale.US).format(account.getAvailBalance()));
        }
        else
        {
            // Balances use US currency format, so 50 shows as $50.00.
            cardInfoImg.setVisibility(View.GONE);

            ((com.alsaro.mobile.customview.CuaRowText) (requireView().findViewById(R.id.card_info_custom_cardNumber))).setValue(account.getSuffix());
            ((com.alsaro.mobile.customview.CuaRowText) (requireView().findViewById(R.id.card_info_custom_currentBalance))).setValue(NumberFormat.getCurrencyInstance(Locale.US).format(account.getCurrBalance()));
            ((com.alsaro.mobile.customview.CuaRowText) (requireView().findViewById(R.id.card_info_custom_availableCredit))).setValue(NumberFormat.getCurrencyInstance(Locale.US).format(account.getAvailBalance()));
        }

        // The debit menu fills the view whose id carries the credit name, the same view the credit
        // screen uses.
        NavCardCenterMenu menuData = getDataModel(NavCardCenterMenu.class);

        ((CardDetailsMenu) requireView().findViewById(R.id.card_controls_credit_card_details_menu)).build(menuData.getMenuDebit(), _actionHandler);
    }
}
