/*
 * Shows the details screen for one credit card, the one matching the inherited _cardLastFour.
 * refreshCardDetails runs the base refresh first. It then finds the card in CardPlastics, its
 * account in ObtAccounts by the card's suffix, and its statement in CardCreditDetails by the
 * card's account id. It fills either an image header or a text-row header, colours the
 * next-payment-due row by how near the date is, and makes the statement row open the payment
 * module. The four id getters return navigation action ids whose names all start from this credit
 * screen.
 */
package com.alsaro.mobile.cardcontrol;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.volley.toolbox.NetworkImageView;
import com.alsaro.mobile.R;
import com.alsaro.mobile.activity.ActivityNavigation;
import com.alsaro.mobile.activity.FragObtModule;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.cardcontrolsdata.CardControlsConfig;
import com.alsaro.mobile.datamanagement.cardcontrolsplastics.Card;
import com.alsaro.mobile.datamanagement.cardcontrolsplastics.CardCreditDetails;
import com.alsaro.mobile.datamanagement.cardcontrolsplastics.CardPlastics;
import com.alsaro.mobile.datamanagement.cardcontrolsplastics.Details;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavCardCenterMenu;
import com.alsaro.mobile.datamanagement.navmodulemap.ModuleMapping;
import com.alsaro.mobile.datamanagement.navmodulemap.NavModuleMap;
import com.alsaro.mobile.datamanagement.navmodulemap.NoSuchMappingException;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtAccount;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtAccounts;
import com.alsaro.mobile.masternavaction.MasterNavLibrarian;

import java.text.NumberFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Locale;

/**
 * Credit variant of the card details screen: on top of the base refresh it adds the statement rows
 * and the payment shortcut.
 */
public class FragCardControlCreditDetails extends FragCardControlCardDetails
{
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false so the fragment framework, not the inflater, attaches the view to
        // the container.
        return inflater.inflate(R.layout.frag_card_controls_credit_details, container, false);
    }

    @Override
    protected int getCreditSelectedId() {
        return R.id.action_credit_to_credit_details;
    }

    @Override
    protected int getDebitSelectedId() {
        return R.id.action_credit_to_debit_details;
    }

    @Override
    protected int getNotificationSettingsId() {
        return R.id.action_credit_to_notification_settings;
    }

    @Override
    protected int getCardStolenActionId() {
        return R.id.action_credit_to_lost_stolen;
    }

    @Override
    protected void refreshCardDetails()
    {
        // The base refresh runs first, so any view it also writes is overwritten by the values set
        // below.
        super.refreshCardDetails();

        CardControlsConfig config = getDataModel(CardControlsConfig.class);
        // Precondition: _cardLastFour must match a loaded card, and that card's suffix must match
        // an account. Both results are used without a null check.
        Card card = getDataModel(CardPlastics.class).getCard(_cardLastFour);
        ObtAccount account = getDataModel(com.alsaro.mobile.datamanagement.obtaccounts.ObtAccounts.class).getAccount(card.getSuffix());

        View cardInfoImg = requireView().findViewById(R.id.card_info_img);
        View cardInfoCustom = requireView().findViewById(R.id.card_info_custom);
        // Only null selects the text-row header, so an empty image string still takes the image
        // branch. Each branch hides the other branch's container.
        if (config.getCreditCardImage() != null)
        {
            cardInfoCustom.setVisibility(View.GONE);

            String cardImageUrl = config.getCreditCardImage();

            NetworkImageView imageView = requireView().findViewById(R.id.card_info_img_view);
            imageView.setImageUrl(cardImageUrl, VolleySingleton.getInstance().getImageLoader());

            View inactiveList = requireView().findViewById(R.id.frag_card_controls_list_card_inactive);
            // The status is matched to ACTIVE ignoring case. Active clears any earlier tint, which
            // matters because a refresh can follow a status change. Any other status shows the
            // inactive overlay and tints the image with primaryWhiteAlpha50 over its own pixels
            // (SRC_ATOP).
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
            // Amounts use US currency format; for example, 1234.5 becomes $1,234.50 in both
            // branches.
            cardInfoImg.setVisibility(View.GONE);

            ((com.alsaro.mobile.customview.CuaRowText) (requireView().findViewById(R.id.card_info_custom_cardNumber))).setValue(account.getSuffix());
            ((com.alsaro.mobile.customview.CuaRowText) (requireView().findViewById(R.id.card_info_custom_currentBalance))).setValue(NumberFormat.getCurrencyInstance(Locale.US).format(account.getCurrBalance()));
            ((com.alsaro.mobile.customview.CuaRowText) (requireView().findViewById(R.id.card_info_custom_availableCredit))).setValue(NumberFormat.getCurrencyInstance(Locale.US).format(account.getAvailBalance()));
        }

        // The last-statement row keeps its border, but its trailing widget is hidden.
        com.alsaro.mobile.customview.CuaRowText lastStatementBalance = (com.alsaro.mobile.customview.CuaRowText) requireView().findViewById(R.id.credit_card_details_statement_row_last_statement_balance);
        lastStatementBalance.borderVisible(true);
        lastStatementBalance.findViewById(R.id.row_text_widget_container).setVisibility(View.GONE);

        CardCreditDetails ccDetails = getDataModel(CardCreditDetails.class);
        // Precondition: the card's account id must have credit details, because dObj is
        // dereferenced straight away.
        Details dObj = ccDetails.getCreditDetails(card.getAccountId());

        // The due date must be an ISO local date-time with a time part; a bare date makes parse
        // throw DateTimeParseException.
        LocalDateTime due = LocalDateTime.parse(dObj.getNextPaymentDueDate());
        // MEDIUM style uses the device's default locale, and only the date part of the value is
        // shown.
        DateTimeFormatter dtf = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);

        com.alsaro.mobile.customview.CuaRowText nextPaymentDue = requireView().findViewById(R.id.credit_card_details_statement_row_next_payment_due);

        nextPaymentDue.setValue(dtf.format(due));
        nextPaymentDue.findViewById(R.id.row_text_widget_container).setVisibility(View.GONE);
        ((TextView) nextPaymentDue.findViewById(R.id.row_text_info)).setTextSize(15);
        ((TextView) nextPaymentDue.findViewById(R.id.row_text_value)).setTextSize(15);

        // Colour and label the due date: past due, due within a week, or open
        if (due.isBefore(LocalDateTime.now()))
        {
            // Past due means strictly before this moment, so a due time of midnight today is
            // already past due for the rest of the day.
            nextPaymentDue.setValueColor(ContextCompat.getColor(requireContext(), R.color.brandClrLightRed));
            nextPaymentDue.setInfo(getString(R.string.card_controls_breadcrumb_credit_statement_due_past));
        }
        else if (due.isBefore(LocalDateTime.now().plusDays(7)))
        {
            // Reached when the due date is now or later but before seven days from now: due in
            // three days is yellow, while due in exactly seven days or more falls through to
            // green.
            nextPaymentDue.setValueColor(ContextCompat.getColor(requireContext(), R.color.brandClrLightYellow));
            nextPaymentDue.setInfo(getString(R.string.card_controls_breadcrumb_credit_statement_due_week));
        }
        else
        {
            nextPaymentDue.setValueColor(ContextCompat.getColor(requireContext(), R.color.brandClrLightGreen));
            nextPaymentDue.setInfo(getString(R.string.card_controls_breadcrumb_credit_statement_due_open));
        }

        // The card and account are looked up again at click time instead of reusing the ones from
        // this refresh.
        requireView().findViewById(R.id.credit_card_details_statement_row).setOnClickListener(vw -> {
            try
            {
                Card cardObj = getDataModel(CardPlastics.class).getCard(_cardLastFour);
                ObtAccount account1 = getDataModel(ObtAccounts.class).getAccount(cardObj.getSuffix());

                // If no module is mapped to the payment key, the exception is caught below and the
                // click does nothing. processModule runs before the URL is built and the screen is
                // shown.
                ModuleMapping module = getDataModel(NavModuleMap.class).getModuleMappingFromKey(getActivity(), "payment");
                MasterNavLibrarian.getInstance().processModule((ActivityNavigation) getActivity(), "payment");

                // Every {accountid} token in the module's URL template is replaced with the
                // account's id.
                String moduleUrl = module.getUrl().replace("{accountid}", account1.getAccountId());

                Bundle bundle = new Bundle();
                bundle.putString("BUNDLE_ID_TITLE", module.getDesc());
                bundle.putString("BUNDLE_ID_URL_SUFFIX", moduleUrl);

                // The screen opens through this credit screen's own web-viewer action, with the
                // module description as title and the filled URL.
                showScreen(FragObtModule.class, R.id.action_cardControlCreditDetails_to_moduleWebViewer, bundle);
            }
            catch (NoSuchMappingException ex) { }
        });

        // The credit menu items are built into the shared menu view and routed to the inherited
        // _actionHandler.
        NavCardCenterMenu menuData = getDataModel(NavCardCenterMenu.class);

        ((CardDetailsMenu) requireView().findViewById(R.id.card_controls_credit_card_details_menu)).build(menuData.getMenuCredit(), _actionHandler);
    }
}
