/*
 * Shows one payment card at a time with its balances, payment due date and status, chosen from a
 * dropdown of the user's cards. Once the data models load, dataModelsConfirmedLoaded builds and
 * sorts the card list, picks a default card, fills the dropdown and wires the buttons. After that,
 * every spinner selection updates the shared index _currPos and redraws through setCard. The
 * contextual menu, card controls and payment buttons all act on whichever card _currPos points at
 * when tapped. A progress layout shown in onViewCreated is hidden when loading ends, and an error
 * layout appears if card or credit-detail data is unavailable.
 */
package com.alsaro.mobile.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.ContextCompat;

import com.android.volley.toolbox.NetworkImageView;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.R;
import com.alsaro.mobile.activity.ActivityNavigation;
import com.alsaro.mobile.activity.FragObtModule;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.cardcontrol.FragCardControlCreditDetails;
import com.alsaro.mobile.cardcontrol.FragCardControlDebitDetails;
import com.alsaro.mobile.cardhub.FragCardhub;
import com.alsaro.mobile.datamanagement.cardcontrolsdata.CardControlsConfig;
import com.alsaro.mobile.datamanagement.cardcontrolsplastics.Card;
import com.alsaro.mobile.datamanagement.cardcontrolsplastics.CardCreditDetails;
import com.alsaro.mobile.datamanagement.cardcontrolsplastics.CardPlastics;
import com.alsaro.mobile.datamanagement.cardcontrolsplastics.Details;
import com.alsaro.mobile.datamanagement.enabledfeatures.EnabledFeatures;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavContextualMenu;
import com.alsaro.mobile.datamanagement.navmodulemap.ModuleMapping;
import com.alsaro.mobile.datamanagement.navmodulemap.NavModuleMap;
import com.alsaro.mobile.datamanagement.navmodulemap.NoSuchMappingException;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtAccount;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtAccounts;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.alsaro.mobile.masternavaction.MasterNavLibrarian;

import java.text.NumberFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

@RequiredDataModel(secure = true, useSpinner = false, allowFailedModels = true,
        models = {NavContextualMenu.class, NavModuleMap.class, EnabledFeatures.class, CardControlsConfig.class,
            CardPlastics.class, CardCreditDetails.class})
public class WidgetCardControls extends FragmentFullBase {
    // Cards in display order, sorted by suffix then by last four; spinner positions index straight
    // into this list.
    private ArrayList<Card> _cards;
    // Index into _cards of the card on screen; every click handler reads it at tap time, so it
    // must stay within the list's bounds.
    private int _currPos;

    // Opens the card hub in the left content frame; the view argument is not used.
    private void openCardhub(View view) {
        showScreen(FragCardhub.class, R.id.content_frame_left);
    }

    // Redraws the card panel in the given view for the card at _currPos, taking images from
    // CardControlsConfig and balances from the account matched on the card's suffix.
    private void setCard(View view) {
        CardControlsConfig cardControlsConfig = getDataModel(CardControlsConfig.class);

        NetworkImageView cardImage = (NetworkImageView) view.findViewById(R.id.cardImage);
        TextView currentBalance = (TextView) view.findViewById(R.id.currentBalance);
        TextView availableBalance = (TextView) view.findViewById(R.id.availableBalance);
        TextView currentBalanceLabel = (TextView) view.findViewById(R.id.currentBalanceLabel);

        View paymentDueBorder = view.findViewById(R.id.paymentDueBar);
        View paymentDueTitle = view.findViewById(R.id.paymentDueTitle);
        View paymentDueLayout = view.findViewById(R.id.paymentLayout);

        Card card = _cards.get(_currPos);
        ObtAccounts aiDataModel = (getDataModel(ObtAccounts.class));
        // Balances come from the account matched on the card's suffix, so cards sharing a suffix
        // show the same balances.
        ObtAccount ai = aiDataModel.getAccount(card.getSuffix());

        // Credit cards (type CC, in any case) show the current balance and a payment-due section;
        // every other type shows the available balance with that section hidden.
        if (card.getType().equalsIgnoreCase("CC")) {
            CardCreditDetails ccDetails = (getDataModel(CardCreditDetails.class));
            Details ccDetailsForCard = ccDetails.getCreditDetails(card.getAccountId());

            cardImage.setImageUrl(cardControlsConfig.getCreditCardImage(), VolleySingleton.getInstance().getImageLoader());

            // Balances are always formatted as US dollars, so 1234.5 renders as $1,234.50.
            currentBalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(ai.getCurrBalance()));
            availableBalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(ai.getAvailBalance()));
            currentBalanceLabel.setText(getString(R.string.fragCardhubCardCurrentBalance));

            paymentDueTitle.setVisibility(View.VISIBLE);

            TextView paymentDueDate = (TextView) view.findViewById(R.id.paymentDue);
            // The due date is rewritten only when present; otherwise the view keeps whatever text
            // it already had, from the layout or from a previously shown card.
            if (ccDetailsForCard != null && ccDetailsForCard.getNextPaymentDueDate() != null &&
                    !ccDetailsForCard.getNextPaymentDueDate().isEmpty()) {
                // Must be an ISO local date-time string with a T between date and time; any other
                // format throws DateTimeParseException out of setCard.
                LocalDateTime paymentDue = LocalDateTime.parse(ccDetailsForCard.getNextPaymentDueDate());
                String convertedDueDateString =
                        DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(paymentDue);
                paymentDueDate.setText(convertedDueDateString);
                // A due date strictly after the current moment shows in cerulean; one equal to or
                // before now shows in sinbadColor.
                if (paymentDue.isAfter(LocalDateTime.now())) {
                    paymentDueDate.setTextColor(ContextCompat.getColor(getContext(), R.color.cerulean));
                }
                else {
                    paymentDueDate.setTextColor(ContextCompat.getColor(getContext(), R.color.sinbadColor));
                }
            }

            paymentDueLayout.setVisibility(View.VISIBLE);
            paymentDueBorder.setVisibility(View.VISIBLE);
        }
        else {
            cardImage.setImageUrl(cardControlsConfig.getDebitCardImage(), VolleySingleton.getInstance().getImageLoader());

            currentBalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(ai.getCurrBalance()));
            availableBalance.setText(NumberFormat.getCurrencyInstance(Locale.US).format(ai.getAvailBalance()));
            currentBalanceLabel.setText(getString(R.string.fragCardhubCardAvailableBalance));

            paymentDueTitle.setVisibility(View.GONE);
            paymentDueLayout.setVisibility(View.GONE);
            paymentDueBorder.setVisibility(View.GONE);
        }

        View cardStatus = view.findViewById(R.id.noticeBlock);
        TextView cardStatusText = (TextView) view.findViewById(R.id.noticeText);

        // Exact, case-sensitive match: only ACTIVE hides the notice, DENY shows the deactivated
        // text, and any other value, including lowercase active, shows the inactive text.
        switch (card.getStatus()) {
            case "ACTIVE":
                cardStatus.setVisibility(View.GONE);
                break;
            case "DENY":
                cardStatus.setVisibility(View.VISIBLE);
                cardStatusText.setText(getString(R.string.fragCardhubCardDeactivated));
                break;
            case "INACTIVE":
            default:
                cardStatus.setVisibility(View.VISIBLE);
                cardStatusText.setText(getString(R.string.fragCardhubCardInactive));
                break;
        }
    }

    @Override
    public void dataModelsConfirmedLoaded() throws Exception {
        int cardPos;
        CardPlastics cards = getDataModel(CardPlastics.class);
        CardCreditDetails ccDetails = getDataModel(CardCreditDetails.class);
        // If either card model is missing or still needs loading, the error panel is shown, but
        // the progress layout is still hidden below.
        if (cards == null || cards.requiresLoading() || ccDetails == null || ccDetails.requiresLoading()) {
            getView().findViewById(R.id.fragCardhubErrorLayout).setVisibility(View.VISIBLE);
        }
        else {
            if (cards.getCardCount() > 0) {
                _cards = new ArrayList<>();

                String cardSuffixes;
                // Each last-four value returned here is used to fetch one card, so the list has
                // one entry per value.
                ArrayList<String> suffixes = cards.getCardsLastFour();
                HashMap<String, Boolean> duplicateSuffixes = new HashMap < > ();

                for (cardPos = 0; cardPos < suffixes.size(); cardPos++) {
                    cardSuffixes = suffixes.get(cardPos);
                    Card thisCard = cards.getCard(cardSuffixes);
                    _cards.add(thisCard);

                    // The first sighting of a suffix stores false and any repeat flips it to true,
                    // so only suffixes shared by two or more cards are marked.
                    if (duplicateSuffixes.containsKey(thisCard.getSuffix()))
                        duplicateSuffixes.put(thisCard.getSuffix(), true);
                    else
                        duplicateSuffixes.put(thisCard.getSuffix(), false);
                }

                // Suffix and last four must both parse as integers or the sort throws
                // NumberFormatException; suffixes 9 and 10 sort numerically as 9 then 10, not as
                // strings.
                _cards.sort(Comparator.comparingInt((Card i) -> Integer.parseInt(i.getSuffix()))
                         .thenComparingInt((Card i) -> Integer.parseInt(i.getLastFourOfCardNumber())));

                _currPos = 0;
                ObtAccounts accounts = getDataModel(ObtAccounts.class);
                ArrayList<String> spinnerEntries = new ArrayList<>();
                // Lower priority wins: 0 is an active CC, 1 an active AD, 2 any CC, and 3 means
                // nothing matched, so _currPos stays 0. Each check needs a strictly higher current
                // priority, so the first card at a level is kept; for example, [AD inactive, CC
                // inactive, AD active] ends at index 2 with priority 1.
                int priority = 3;
                for (cardPos = 0; cardPos < _cards.size(); cardPos++) {
                    Card card = _cards.get(cardPos);
                    ObtAccount curAccount = accounts.getAccount(card.getSuffix());
                    // Shared suffixes get the last four appended, giving labels like "10 Checking
                    // (1234)", while unique ones read "10 Checking".
                    if (duplicateSuffixes.get(card.getSuffix()))
                        spinnerEntries.add(String.format("%s %s (%s)", card.getSuffix(), curAccount.getAccountDesc(), card.getLastFourOfCardNumber()));
                    else
                        spinnerEntries.add(String.format("%s %s", card.getSuffix(), curAccount.getAccountDesc()));

                    // Active credit first, else active AD, else any credit, else default is the first card
                    if (priority > 0  && card.getType().equalsIgnoreCase("CC") && card.getStatus().equalsIgnoreCase("ACTIVE")) {
                        _currPos = cardPos;
                        priority = 0;
                    }
                    else if (priority > 1 && card.getType().equalsIgnoreCase("AD") && card.getStatus().equalsIgnoreCase("ACTIVE")) {
                        _currPos = cardPos;
                        priority = 1;
                    }
                    else if (priority > 2 && card.getType().equalsIgnoreCase("CC")) {
                        _currPos = cardPos;
                        priority = 2;
                    }
                }

                // Create the dropdown
                AppCompatSpinner spinner = (AppCompatSpinner)getView().findViewById(R.id.cardYesText);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.custom_spinner_text, spinnerEntries);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
                // Spinner positions match _cards indexes because the entries were added in sorted
                // order.
                spinner.setSelection(_currPos);

                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        // setCard is reached only through this listener, so the panel is drawn
                        // whenever the spinner reports a selection.
                        _currPos = pos;
                        setCard(getView());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

                View contextMenuButton = getView().findViewById(R.id.cardTransferActionBtn);
                contextMenuButton.setOnClickListener(view -> {
                    // Opens the contextual menu for the suffix of the card that is selected at tap
                    // time.
                    MasterNavLibrarian.getInstance().launchContextualMenu((ActivityNavigation) getActivityNav(), _cards.get(_currPos).getSuffix());
                });

                EnabledFeatures enabledFeatures = getDataModel(EnabledFeatures.class);
                View cardControls = getView().findViewById(R.id.cardControlsButton);
                if (enabledFeatures.isCardControlsEnabled()) {
                    cardControls.setOnClickListener(view -> {
                        Card card = _cards.get(_currPos);
                        Bundle args = new Bundle();
                        // The card's last four is passed as its ID; any type other than CC or AD
                        // throws IllegalStateException from the click.
                        args.putString("BUNDLE_ID_CARD_ID", card.getLastFourOfCardNumber());
                        switch (card.getType()) {
                            case "CC":
                                showScreen(FragCardControlCreditDetails.class, R.id.cardControlCreditDetails, args);
                                break;
                            case "AD":
                                showScreen(FragCardControlDebitDetails.class, R.id.cardControlDebitDetails, args);
                                break;
                            default:
                                throw new IllegalStateException();
                        }
                    });
                }
                else {
                    // With card controls off, both the button and the payment-due bar are hidden.
                    cardControls.setVisibility(View.GONE);
                    View cardControlsTitle = getView().findViewById(R.id.paymentDueBar);
                    cardControlsTitle.setVisibility(View.GONE);
                }

                View paymentDue = getView().findViewById(R.id.paymentLayout);
                paymentDue.setOnClickListener(view -> {
                    NavModuleMap moduleMap = getDataModel(NavModuleMap.class);
                    String moduleKey = "payment";
                    try {
                        // Looks up the payment module; if no mapping exists, the exception is
                        // swallowed and the tap does nothing.
                        ModuleMapping mapping = moduleMap.getModuleMappingFromKey(getActivity(), moduleKey);
                        MasterNavLibrarian.getInstance().processModule((ActivityNavigation) getActivity(), moduleKey);
                        String imageUrl  = mapping.getUrl();
                        // The mapping URL's {accountid} placeholder is filled with the selected
                        // card's account ID before it is passed on as the URL suffix.
                        imageUrl = imageUrl.replace("{accountid}", _cards.get(_currPos).getAccountId());

                        Bundle b = new Bundle();
                        b.putString("BUNDLE_ID_TITLE", mapping.getDesc());
                        b.putString("BUNDLE_ID_URL_SUFFIX", imageUrl);
                        showScreen(FragObtModule.class, R.id.content_frame_full, b);
                    }
                    catch (NoSuchMappingException nsme) {

                    }
                });
            }
            else {
                // With zero cards the whole widget disappears.
                getView().setVisibility(View.GONE); // No cards
            }
        }

        // Reached on every path that does not throw, including the error and no-card cases.
        getView().findViewById(R.id.fragCardhubProgressLayout).setVisibility(View.GONE);
    }

    @Override
    public void handleDataModelsConfirmedLoadedException() {
        // Failure path: shows the error panel and stops the progress display, as the missing-data
        // case above does.
        getView().findViewById(R.id.fragCardhubErrorLayout).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.fragCardhubProgressLayout).setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_widget_cardcontrols, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The loading state stays until one of the data-model callbacks hides it, while the bar
        // spins with the rotation animation.
        view.findViewById(R.id.fragCardhubProgressLayout).setVisibility(View.VISIBLE);
        View progressBar = view.findViewById(R.id.fragCardhubProgressBar);
        progressBar.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotation));
    }
}
