/*
 * Shows the details of one card, chosen by the last four digits passed in the fragment arguments,
 * and lets the member act on it; subclasses supply the navigation action ids. onViewCreated reads
 * the card key into _cardLastFour, which every later CardPlastics lookup depends on, so it must
 * run first. When the listed data models are loaded, dataModelsConfirmedLoaded registers the
 * device if needed, builds a card-picker spinner, and calls refreshCardDetails to draw the status
 * and push-notification rows. Menu taps go through _actionHandler to notification settings, the
 * lock/unlock dialogs, the lost/stolen screen, a transactions module, or MasterNavLibrarian. Lock
 * and unlock show a spinner overlay, then a completion overlay, and redraw the rows from the
 * model.
 */
package com.alsaro.mobile.cardcontrol;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.R;
import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.activity.ActivityNavigation;
import com.alsaro.mobile.activity.FragHome;
import com.alsaro.mobile.activity.FragObtModule;
import com.alsaro.mobile.cuamodal.CuaDialogAlert;
import com.alsaro.mobile.customview.CuaAlertDialog;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.customview.CuaRowArrow;
import com.alsaro.mobile.customview.CuaRowText;
import com.alsaro.mobile.customview.OverlayComplete;
import com.alsaro.mobile.customview.OverlaySpinner;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.cardcontrolsdata.CardControlsConfig;
import com.alsaro.mobile.datamanagement.cardcontrolsplastics.Card;
import com.alsaro.mobile.datamanagement.cardcontrolsplastics.CardCreditDetails;
import com.alsaro.mobile.datamanagement.cardcontrolsplastics.CardPlastics;
import com.alsaro.mobile.datamanagement.enabledfeatures.EnabledFeatures;
import com.alsaro.mobile.datamanagement.memberinfo.MemberInfo;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavCardCenterMenu;
import com.alsaro.mobile.datamanagement.navmodulemap.ModuleMapping;
import com.alsaro.mobile.datamanagement.navmodulemap.NavModuleMap;
import com.alsaro.mobile.datamanagement.navmodulemap.NoSuchMappingException;
import com.alsaro.mobile.datamanagement.notifications.CardRules;
import com.alsaro.mobile.datamanagement.notifications.DevicesCards;
import com.alsaro.mobile.datamanagement.notifications.LoadDeviceId;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtAccount;
import com.alsaro.mobile.datamanagement.obtaccounts.ObtAccounts;
import com.alsaro.mobile.fragment.FragEmpty;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.alsaro.mobile.masternavaction.MasterNavLibrarian;
import com.alsaro.mobile.mobilealerts.BlockedFeature;
import com.alsaro.mobile.mobilealerts.BlockedFeatureTags;
import com.alsaro.mobile.notifications.FragNotificationSettings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

/**
 * Every model passed to getDataModel in this class is listed here except NavModuleMap, which the
 * transactions branch of _actionHandler also reads.
 */
@ContentType(type = "CardControls")
@RequiredDataModel(models = { NavCardCenterMenu.class, EnabledFeatures.class, MemberInfo.class, CardControlsConfig.class, CardPlastics.class, ObtAccounts.class, LoadDeviceId.class, DevicesCards.class, CardCreditDetails.class }, secure = true, sequentialLoading = true)
@BlockedFeatureTags(tags = BlockedFeature.CARDCONTROLS_CARD_DETAILS)
public abstract class FragCardControlCardDetails extends FragmentFullBase
{
    // Key for every CardPlastics.getCard lookup; set only in onViewCreated from BUNDLE_ID_CARD_ID,
    // so the handlers and refreshCardDetails depend on that having run.
    protected String _cardLastFour;

    /* ------------- callbacks for navigating from view -------------- */
    protected final CardDetailsMenuFeatureActionHandler _actionHandler = (menuItem) ->
    {
        // Any Exception thrown while handling a menu item, including a missing JSON key or a
        // failed lookup, is recorded to Crashlytics and swallowed, so a bad item does nothing
        // visible.
        try
        {
            // Items typed "featureaction" are handled locally by key; other items go on to the
            // transactions check and then to the nav librarian.
            if (menuItem.getString("type").equals("featureaction"))
            {
                String featureKey = menuItem.getString("key");
                // String switch on the feature key; an unrecognised key drops to the default
                // branch and does not throw.
                switch (featureKey)
                {
                    case "cardnotificationsettings":
                        // The card's notification rules are dropped from the shared view model
                        // before the settings screen opens.
                        launchCardNotificationSettings();
                        break;
                    case "lockcard":
                        // Lock and unlock are not chosen here; statusCard picks a dialog from the
                        // card's current status.
                        statusCard();
                        break;
                    case "reportloststolen":
                        // The action id comes from the subclass, so each concrete fragment picks
                        // its own navigation target.
                        getActivityNav().showScreen(FragCardStolen.class, getCardStolenActionId());
                        break;
                    default:
                        // An unknown feature key is logged to logcat and Crashlytics, then the
                        // member gets an unavailable notice with a call icon.
                        Log.w("CardControl Navigation", String.format("Unidentified Feature: %s", featureKey));
                        FirebaseCrashlytics.getInstance().log(String.format("Unidentified Feature: %s", featureKey));
                        CuaAlertDialog unavailAlertDialog = new CuaAlertDialog(getActivity());
                        // The listener returns null because the dialog's callback type needs a
                        // return value; the only work is dismissing.
                        unavailAlertDialog.setCenterClickListener(() ->
                        {
                            unavailAlertDialog.dismiss();
                            return null;
                        });
                        unavailAlertDialog.showAcknowledgement(getString(R.string.mao_card_controls_unavailable_detail), getString(R.string.mao_card_controls_unavailable_header), getString(R.string.action_ok));
                        // Icon and its visibility are set after showAcknowledgement, on the dialog
                        // already shown.
                        unavailAlertDialog.setIcon(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.ic_call));
                        unavailAlertDialog.setIconVisible(true);
                }
            }
            else if (menuItem.has("key") && menuItem.getString("key").equalsIgnoreCase("card-transactions"))
            {
                try
                {
                    // The card supplies its last four for the {cardNumber} placeholder; for
                    // example "/cards/{cardNumber}/history" with last four 1234 becomes
                    // "/cards/1234/history".
                    Card card = getDataModel(CardPlastics.class).getCard(_cardLastFour);
                    // Throws NoSuchMappingException when no "card-transactions" mapping exists;
                    // the catch below ignores it, so the tap then does nothing.
                    ModuleMapping moduleMapping = getDataModel(NavModuleMap.class).getModuleMappingFromKey(getActivity(), "card-transactions");
                    String intentUrl = moduleMapping.getUrl().replace("{cardNumber}", card.getLastFourOfCardNumber());

                    Bundle bundle = new Bundle();
                    // The mapping's description becomes the module screen's title and the filled
                    // URL its suffix.
                    bundle.putString("BUNDLE_ID_TITLE", moduleMapping.getDesc());
                    bundle.putString("BUNDLE_ID_URL_SUFFIX", intentUrl);
                    showScreen(FragObtModule.class, R.id.fragCardTransactions, bundle);
                }
                catch (NoSuchMappingException ignore)
                {
                    // no module mapping defined for card-transactions, no transaction view
                }
            }
            else
            {
                // any card related actions will require that the corresponding account id is stored with the data
                CardPlastics cardData = getDataModel(CardPlastics.class);
                Card card             = cardData.getCard(_cardLastFour);

                // The account id is written into the menu item object itself before it is handed
                // on, so later readers of that object also see it.
                menuItem.put("accountid", card.getAccountId());
                // The host activity must be an ActivityNavigation; otherwise the cast throws and
                // the outer catch records it.
                MasterNavLibrarian.getInstance().runAction((ActivityNavigation) getActivity(), this, menuItem);
            }
        }
        catch (Exception ex)
        {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    };
    /* ------------- End callbacks for navigating from view -------------- */

    /* ------------- possible navigation from fragment to other actions -------------- */
    public static final String BUNDLE_ID_CARD_ID = "BUNDLE_ID_CARD_ID";
    // Card keys in the spinner's order; filled and sorted in dataModelsConfirmedLoaded, and
    // spinner positions index straight into it.
    private ArrayList<String> lastFourList;

    /**
     * obtain the specific action id to issue when the card stolen action is requested
     * @return the action id to be issued
     */
    protected abstract int getCardStolenActionId();

    /**
     * obtain specific action id to issue when card notification settings action is requested
     * @return the action id to be issued
     */
    protected abstract int getNotificationSettingsId();
    // Action ids used when the spinner switches to a card of type "CC" (credit) or "AD" (debit).
    protected abstract int getCreditSelectedId();
    protected abstract int getDebitSelectedId();

    // Opens the settings screen for this card, passing its last four under BUNDLE_ID_CARD_NUMBER
    // and using the subclass's action id.
    private void launchCardNotificationSettings()
    {
        // remove the currently held instance of the card rules; this will make sure we're pulling new information specific to the card
        ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity());
        AppViewModel appViewModel = viewModelProvider.get(AppViewModel.class);
        appViewModel.removeDataModel(CardRules.class);

        CardPlastics cardData = getDataModel(CardPlastics.class);
        // The card is looked up so the bundle carries its getLastFourOfCardNumber value.
        Card card  = cardData.getCard(_cardLastFour);

        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_ID_CARD_NUMBER", card.getLastFourOfCardNumber());
        getActivityNav().showScreen(FragNotificationSettings.class, getNotificationSettingsId(), bundle);
    }

    // Tells the member the card can only be changed by calling, and offers Close or Call; used for
    // the "NOCHG" status and when the status arrow row is tapped.
    private void cardLockedByCu()
    {
        // display message with number to call
        CardControlsConfig cardControlsConfig = getDataModel(CardControlsConfig.class);
        // Details are HTML: the phone number in bold, two line breaks, then a short message
        // string.
        String alertDetails = String.format("<b>%s</b><br><br>%s", cardControlsConfig.getPhone(), getString(R.string.mao_card_controls_number_2_digit));

        // The inner format fills title_card_locked with title_card_locked_cue; the outer "%s"
        // format returns that text unchanged.
        CuaDialogAlert dialogAlert = new CuaDialogAlert(getContext(), null,
                String.format("%s", String.format(getString(R.string.title_card_locked), getString(R.string.title_card_locked_cue))),
                alertDetails,
                getString(R.string.action_close),
                () -> { },
                getString(R.string.action_call),
                () ->
                {
                    // ACTION_DIAL only opens the dialer with the number filled in; the member
                    // still has to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    String dialNumber = cardControlsConfig.getPhone();
                    // On API levels above TIRAMISU the number is wrapped in double quotes before
                    // parsing; on older levels it is used as is.
                    intent.setData(Uri.parse("tel:" + ((Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) ? "\"" + cardControlsConfig.getPhone() + "\"" : dialNumber)));
                    // A failure to start the dialer, such as no app handling the intent, is
                    // recorded rather than crashing.
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    // Zero animation ids turn off the activity transition animation.
                    getActivity().overridePendingTransition(0, 0);
                },
                R.color.list_item_divider_grey);
        dialogAlert.show();
    }

    // Chooses a lock or unlock flow from the card's current status; only called from
    // _actionHandler, so an exception here, such as a null status in the switch, lands in its
    // catch.
    private void statusCard()
    {
        // look up card status
        CardPlastics    cardData = getDataModel(CardPlastics.class);
        Card            card     = cardData.getCard(_cardLastFour);
        String          status   = card.getStatus();


        switch (status)
        {
            // An unlocked card gets a lock confirmation; only the Lock button runs lockCard,
            // Cancel runs an empty callback.
            case "ACTIVE":
                CuaDialogAlert dialogAlert = new CuaDialogAlert(getContext(), null,
                        getString(R.string.title_lock_card),
                        getString(R.string.message_lock_card),
                        getString(R.string.action_cancel),
                        () -> { },
                        getString(R.string.action_lock),
                        this::lockCard,
                        R.color.list_item_divider_grey);


                dialogAlert.show();
                break;
            // A locked card gets the matching unlock confirmation; the dialogAlert variable
            // declared in the "ACTIVE" case is reused, since switch cases share one scope.
            case "DENY":
                dialogAlert = new CuaDialogAlert(getContext(), null,
                        getString(R.string.title_unlock_card),
                        getString(R.string.message_unlock_card),
                        getString(R.string.action_cancel),
                        () -> { },
                        getString(R.string.action_unlock),
                        this::unlockCard,
                        R.color.list_item_divider_grey);


                dialogAlert.show();
                break;
            case "NOCHG":
                // "NOCHG" means the member cannot change the lock here, so only the call dialog is
                // offered.
                cardLockedByCu();
                break;
            default:
                // unrecognized status: offer to call the support number
                CardControlsConfig cardControlsConfig = getDataModel(CardControlsConfig.class);
                // Left button cancels; right dismisses and opens the dialer with the configured
                // support number.
                CuaAlertDialog alertPhoneDialog = new CuaAlertDialog(getActivity());
                alertPhoneDialog.setLeftClickListener(() ->
                {
                    alertPhoneDialog.cancel();
                    return null;
                });

                alertPhoneDialog.setRightClickListener(() ->
                {
                    alertPhoneDialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    String dialNumber = cardControlsConfig.getPhone();
                    // Same number handling as in cardLockedByCu: quoted above TIRAMISU, plain
                    // otherwise.
                    intent.setData(Uri.parse("tel:" + ((Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) ? "\"" + cardControlsConfig.getPhone() + "\"" : dialNumber)));
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    getActivity().overridePendingTransition(0, 0);
                    return null;
                });

                // Closing the dialog any other way just dismisses it without dialing.
                alertPhoneDialog.setCancelListener(() ->
                {
                    alertPhoneDialog.dismiss();
                    return null;
                });

                // Empty title; the body is the support number formatted with US rules, for example
                // "8005550100" shown as "(800) 555-0100".
                alertPhoneDialog.showAlert("", PhoneNumberUtils.formatNumber(cardControlsConfig.getPhone(), "US"), getString(R.string.action_close), getString(R.string.action_dial));
                alertPhoneDialog.setIconVisible(false);
        }
    }

    // Puts up a processing overlay before the request so the member sees progress while the
    // CardPlastics call runs.
    private void lockCard()
    {
        Bundle bundle = new Bundle();
        bundle.putString("processing_text", getString(R.string.notification_locking_card));
        getActivityNav().showOverlay(new OverlaySpinner(bundle), R.anim.fade_in, 0);

        try
        {
            CardPlastics card = getDataModel(CardPlastics.class);
            // The callback does not look at code or data; whenever it runs it shows the locked
            // overlay, fading out, and redraws the rows.
            card.lockCard(getActivityNav(), _cardLastFour, this, (code, data) ->
            {
                Bundle completionBundle = new Bundle();
                completionBundle.putString("completed_text", getString(R.string.notification_card_locked));
                completionBundle.putInt("image_id", R.drawable.ic_lock_closed);

                OverlayComplete overlayComplete = new OverlayComplete();
                overlayComplete.setArguments(completionBundle);
                getActivityNav().showOverlay(overlayComplete, 0, R.anim.fade_out);

                // Redraws from the CardPlastics model, so the rows show whatever status the model
                // now holds for this card.
                refreshCardDetails();
            });
        }
        catch (JSONException e)
        {
            // A JSONException while building the request is recorded and the member gets an
            // acknowledgement-only error dialog.
            FirebaseCrashlytics.getInstance().recordException(e);

            CuaAlertDialog errorDialog = new CuaAlertDialog(getActivity());
            errorDialog.setCenterClickListener(() ->
            {
                errorDialog.cancel();
                return null;
            });

            errorDialog.showAcknowledgement(getString(R.string.cui_error), getString(R.string.mao_card_controls_request_fail), getString(R.string.action_cancel));
            errorDialog.setIconVisible(false);
        }
    }

    // Mirrors lockCard with unlock texts and the open-lock image.
    private void unlockCard()
    {
        Bundle bundle = new Bundle();
        bundle.putString("processing_text", getString(R.string.notification_unlocking_card));
        getActivityNav().showOverlay(new OverlaySpinner(bundle), R.anim.fade_in, 0);

        try
        {
            CardPlastics card = getDataModel(CardPlastics.class);
            card.unlockCard(getActivityNav(), _cardLastFour, this, (code, data) ->
            {
                Bundle completionBundle = new Bundle();
                completionBundle.putString("completed_text", getString(R.string.notification_card_unlocked));
                completionBundle.putInt("image_id", R.drawable.ic_lock_open);

                OverlayComplete overlayComplete = new OverlayComplete();
                overlayComplete.setArguments(completionBundle);
                getActivityNav().showOverlay(overlayComplete, 0, R.anim.fade_out);

                refreshCardDetails();
            });
        }
        catch (JSONException e)
        {
            FirebaseCrashlytics.getInstance().recordException(e);

            CuaAlertDialog errorDialog = new CuaAlertDialog(getActivity());
            errorDialog.setCenterClickListener(() ->
            {
                errorDialog.cancel();
                return null;
            });

            errorDialog.showAcknowledgement(getString(R.string.cui_error), getString(R.string.mao_card_controls_request_fail), getString(R.string.action_cancel));
            errorDialog.setIconVisible(false);
        }
    }



    /* ------------- switching card details based on changed card selection -------------- */
    @Override
    public void dataModelsConfirmedLoaded() throws Exception
    {

        // Runs once the required models are loaded, and so needs the view to exist; spinnerItems
        // gets one label per card in lastFourList order.
        List<String> spinnerItems = new ArrayList<>();
        LoadDeviceId loadDeviceId = getDataModel(LoadDeviceId.class);
        CardPlastics cardData = getDataModel(CardPlastics.class);
        ObtAccounts accountsData = getDataModel(ObtAccounts.class);

        // make sure registration occurs if needed; also show the activity spinner as a part of this process
        getActivityNav().showActivitySpinner();
        // Registration runs asynchronously; the spinner hides whenever the callback fires, and the
        // rest of this method continues without waiting.
        loadDeviceId.registerDeviceIfNeeded(getActivity(), (code, data) ->
        {
            getActivityNav().hideActivitySpinner();
        });
        // Stays 0, the first card after sorting, when no card matches _cardLastFour.
        int currIndex = 0;
        // Sorted numerically next, so "0042","4321","1200" becomes "0042","1200","4321"; an entry
        // that is not all digits makes parseInt throw and aborts this method.
        lastFourList  = cardData.getCardsLastFour();

        // sort in ascending order
        lastFourList.sort(Comparator.comparingInt(Integer::parseInt));

        // populate the selectable cards and default index
        for (int i = 0; i < lastFourList.size(); i++)
        {
            Card card = cardData.getCard(lastFourList.get(i));

            // Marks the position of the card this screen shows; with duplicate matches the last
            // one wins.
            if (card.getLastFourOfCardNumber().equals(_cardLastFour))
            {
                currIndex = i;
            }

            // The card's suffix finds its account, and the label is suffix then description, for
            // example "S01 Checking".
            ObtAccount selectedAccount = accountsData.getAccount(card.getSuffix());
            spinnerItems.add(String.format("%s %s", card.getSuffix(), selectedAccount.getAccountDesc()));
        }

        AppCompatSpinner spinner = (AppCompatSpinner) requireView().findViewById(R.id.accountSpinner);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.dropdown_spinner_item, spinnerItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // false selects the initial card without animating the spinner.
        spinner.setSelection(currIndex, false);

        // Copied into an effectively final local so the anonymous listener can read it.
        int tempCurrPos = currIndex;

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Picking the card already shown does nothing, which also covers a callback for
                // the initial selection.
                if (tempCurrPos == position)
                {
                    return;
                }

                // Valid because spinnerItems and lastFourList were filled in the same order.
                String cardId = lastFourList.get(position);

                CardPlastics cardData = getDataModel(CardPlastics.class);
                Card card = cardData.getCard(cardId);

                Bundle bundle = new Bundle();
                bundle.putString(BUNDLE_ID_CARD_ID, cardId);

                // "AD" cards open the debit detail screen and "CC" cards the credit one, both with
                // the new card key; any other type throws from the listener, which nothing here
                // catches.
                switch (card.getType())
                {
                    case "AD":
                        showScreen(FragCardControlDebitDetails.class, getDebitSelectedId(), bundle);
                        break;
                    case "CC":
                        showScreen(FragCardControlCreditDetails.class, getCreditSelectedId(), bundle);
                        break;
                    default:
                        throw new IllegalStateException();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        View view = requireView();
        // Tapping the status arrow row, shown for "NOCHG" and unknown statuses, opens the call
        // dialog.
        view.findViewById(R.id.sqButtonStatusCardDetail).setOnClickListener(view1 -> cardLockedByCu());

        // display initial information
        refreshCardDetails();
    }
    /* --------- End switching card details based on changed card selection ----------- */



    /* -------------- fragment state and lifecycle management ----------------- */
    @Override
    public void onPause()
    {
        // Marks the card data stale when the fragment pauses.
        super.onPause();

        // flag the card data as stale, so changes made elsewhere are reflected
        CardPlastics cardData = getDataModel(CardPlastics.class);
        // The only getDataModel call in this class that is null-checked.
        if (cardData != null)
        {
            cardData.flagDataAsStale();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Each resume shows a FragEmpty overlay with no enter or exit animation.
        getActivityNav().showOverlay(new FragEmpty(), 0, 0);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments must be present and carry BUNDLE_ID_CARD_ID; a null bundle throws here and
        // every later lookup depends on this value.
        _cardLastFour = bundle.getString(BUNDLE_ID_CARD_ID);

        // header customization
        CuaHeader header = view.findViewById(R.id.header);
        header.setCustomVisibility(View.VISIBLE);
        // The header's custom button always returns to the home screen.
        header.setCustomAction((buttonView) ->
        {
            showScreen(FragHome.class, R.id.fragHome);
        });

        View cardDetailsView = view.findViewById(R.id.cardDetailsLayout);
        // Clips the details layout's children to its background outline.
        cardDetailsView.setClipToOutline(true);
    }

    /**
     * request to update the rows displayed for card details, as well as conditionally hide/disable as appropriate
     */
    protected void refreshCardDetails()
    {
        // feature availability
        CardPlastics cardData             = getDataModel(CardPlastics.class);
        // Called after the models load and again after each lock or unlock; it reads everything
        // fresh from the models rather than keeping view state.
        EnabledFeatures enabledFeatures = getDataModel(EnabledFeatures.class);
        Card card                         = cardData.getCard(_cardLastFour);

        // card status
        CuaRowText statusCardRowText = (CuaRowText) requireView().findViewById(R.id.sqRowTextStatusCard);
        CuaRowArrow statusArrowRow = (CuaRowArrow) requireView().findViewById(R.id.sqButtonStatusCardDetail);
        // Hides the sub-value line and sets the status row's text size, alpha and centring each
        // time it runs.
        statusCardRowText.findViewById(R.id.linearLayoutSubRowSubValue).setVisibility(View.GONE);
        ((TextView) statusCardRowText.findViewById(R.id.textViewRowTextValue)).setGravity(Gravity.CENTER_VERTICAL);
        ((TextView) statusCardRowText.findViewById(R.id.textViewRowTextValue)).setTextSize(15);
        ((TextView) statusCardRowText.findViewById(R.id.textViewRowTextInfo)).setAlpha(1);
        ((TextView) statusCardRowText.findViewById(R.id.textViewRowTextInfo)).setTextSize(15);

        // card header
        CuaHeader header = requireView().findViewById(R.id.header);
        // Title text is a format string filled with the card's last four.
        header.setTitle(String.format(getString(R.string.title_card_details), card.getLastFourOfCardNumber()));

        // "ACTIVE" shows an open lock with unlocked text, "DENY" a closed lock in red with locked
        // text; "NOCHG" and any other status hide this row and show the arrow row that leads to
        // the call dialog.
        switch (card.getStatus())
        {
            case "ACTIVE":
                statusCardRowText.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(requireContext(), R.drawable.ic_open_lock));
                statusCardRowText.setIconColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.sq_inprogress));
                statusCardRowText.setValue(getString(R.string.mao_card_statuscard_unlocked));
                statusCardRowText.setInfo(getString(R.string.mao_card_statuscard_unlocked_detail));
                statusCardRowText.setVisibility(View.VISIBLE);
                statusArrowRow.setVisibility(View.GONE);
                break;
            case "DENY":
                statusCardRowText.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(requireContext(), R.drawable.ic_closed_lock));
                statusCardRowText.setIconColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.text_error_red));
                statusCardRowText.setValue(getString(R.string.mao_cc_status_locked));
                statusCardRowText.setInfo(getString(R.string.mao_cc_status_locked_detail));
                statusCardRowText.setVisibility(View.VISIBLE);
                statusArrowRow.setVisibility(View.GONE);
                break;
            case "NOCHG":
                statusCardRowText.setVisibility(View.GONE);
                statusArrowRow.setVisibility(View.VISIBLE);
                break;
            default:
                statusCardRowText.setVisibility(View.GONE);
                statusArrowRow.setVisibility(View.VISIBLE);
        }

        // push notifications
        CuaRowText pushNotificationCardRowText = requireView().findViewById(R.id.sqRowTextPushStatus);
        // The push row is styled the same way before its content is chosen.
        pushNotificationCardRowText.findViewById(R.id.linearLayoutSubRowSubValue).setVisibility(View.GONE);
        ((TextView) pushNotificationCardRowText.findViewById(R.id.textViewRowTextInfo)).setTextSize(15);
        ((TextView) pushNotificationCardRowText.findViewById(R.id.textViewRowTextInfo)).setAlpha(1);
        ((TextView) pushNotificationCardRowText.findViewById(R.id.textViewRowTextValue)).setTextSize(15);
        ((TextView) pushNotificationCardRowText.findViewById(R.id.textViewRowTextValue)).setTextColor(getResources().getColor(R.color.countersign_black));

        // With push enabled the row shows configured or unconfigured, depending on whether
        // DevicesCards has this card's last four registered.
        if (enabledFeatures.isPushNotificationsEnabled())
        {
            pushNotificationCardRowText.setVisibility(View.VISIBLE);


            if (getDataModel(DevicesCards.class).isCardRegistered(card.getLastFourOfCardNumber()))
            {
                pushNotificationCardRowText.setValue(getString(R.string.sq_mao_card_controls_status_configured));
                pushNotificationCardRowText.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(requireContext(), R.drawable.ic_check));
                pushNotificationCardRowText.setIconColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.countersign_navy));
            }
            else
            {
                pushNotificationCardRowText.setValue(getString(R.string.sq_mao_card_controls_status_unconfigured));
                pushNotificationCardRowText.setIcon(androidx.appcompat.content.res.AppCompatResources.getDrawable(requireContext(), R.drawable.ic_settings_light));
                pushNotificationCardRowText.setIconColor(androidx.core.content.ContextCompat.getColor(requireContext(), R.color.countersign_medium_grey));
            }

            // display lines if push notifications visible
            statusCardRowText.borderVisible(true);
            // Dividers on both status rows only show when the push row follows them.
            statusArrowRow.setLineVisible(true);
        }
        else
        {
            // With push disabled the row and the status dividers are hidden.
            pushNotificationCardRowText.setVisibility(View.GONE);
            statusCardRowText.borderVisible(false);
            statusArrowRow.setLineVisible(false);

            // if card controls aren't enabled, hide the report stolen section header
            if (!enabledFeatures.isCardControlsEnabled())
            {
                requireView().findViewById(R.id.sqCardControlsReportStolenHeader).setVisibility(View.GONE);
                CuaRowText reportCard = (CuaRowText) requireView().findViewById(R.id.sqRowTextReportCard);
                // The report row's border is also removed once its section header is hidden.
                reportCard.borderVisible(false);
            }
        }
    }
    /* ------------- end fragment state and lifecycle management ------------------ */
}
