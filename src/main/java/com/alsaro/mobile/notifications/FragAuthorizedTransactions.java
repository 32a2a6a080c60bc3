/*
 * Drives a screen where the user turns an over-amount alert on or off for one card and sets the
 * amount that triggers it. Once the required data models have loaded, dataModelsConfirmedLoaded
 * fills the header, switch and amount field from the fragment arguments and remembers the starting
 * switch state. Both header actions run closeAuthorizedTransactions, which compares that starting
 * state with the live switch and then registers the rule, deletes it, only stores the amount, or
 * does nothing. When that work completes, it runs the OnBackAction the action supplied, which
 * navigates away. Every step finds the card in CardPlastics by the "BUNDLE_ID_CARD_NUMBER"
 * argument.
 */
package com.alsaro.mobile.notifications;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.R;
import com.alsaro.mobile.Utils;
import com.alsaro.mobile.activity.FragHome;
import com.alsaro.mobile.appinit.VolleyDelegate;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.customview.CuaInputFilled;
import com.alsaro.mobile.customview.CuaRowSwitch;
import com.alsaro.mobile.datamanagement.cardcontrolsdata.CardControlsConfig;
import com.alsaro.mobile.datamanagement.cardcontrolsplastics.Card;
import com.alsaro.mobile.datamanagement.cardcontrolsplastics.CardPlastics;
import com.alsaro.mobile.datamanagement.enabledfeatures.EnabledFeatures;
import com.alsaro.mobile.datamanagement.memberinfo.MemberInfo;
import com.alsaro.mobile.datamanagement.notifications.CardRules;
import com.alsaro.mobile.datamanagement.notifications.DevicesCards;
import com.alsaro.mobile.datamanagement.notifications.GlobalRules;
import com.alsaro.mobile.datamanagement.notifications.LoadDeviceId;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentType(type = "Push_Notifications")
@RequiredDataModel(models = { EnabledFeatures.class, MemberInfo.class, CardControlsConfig.class, CardPlastics.class, LoadDeviceId.class, DevicesCards.class, CardRules.class, GlobalRules.class }, secure = true, sequentialLoading = true)
public class FragAuthorizedTransactions extends FragmentFullBase {
    // Accepts an optional sign, one to three digits, further groups of three digits each
    // optionally preceded by a comma, and exactly two decimals. For example, "1,234.56", "1234.00"
    // and "-5.00" match, but "12.5" and "1234" do not.
    private static final String CURRENCY_VALIDATION = "^[+-]?[0-9]{1,3}(?:,?[0-9]{3})*\\.[0-9]{2}$";
    // Holds the switch state read from the "AuthTransaction" argument at load time, so closing can
    // tell whether the alert was turned on, turned off or left unchanged.
    private boolean originalSwitchStateChecked;

    // Chooses the work from the start and end switch states. On to on only stores the amount. Off
    // to on registers the rule first and then stores the amount. On to off deletes the rule. Off
    // to off just finishes.
    private void closeAuthorizedTransactions(final OnBackAction onBackAction) {
        final CompoundButton switchButton = ((CuaRowSwitch) getView().findViewById(R.id.layout_twolines_switch_row)).getSwitch();
        if (originalSwitchStateChecked && switchButton.isChecked()) {
            updateAmount(onBackAction);
        } else if (switchButton.isChecked()) {
            // The amount is stored only after registration returns HTTP 200; any other status
            // finishes without storing it.
            updateAuthorizedTransactionAlert((statusCode, response) -> {
                if (statusCode == 200) {
                    updateAmount(onBackAction);
                } else {
                    onBackAction.onFinish();
                }
            });
        } else if (originalSwitchStateChecked) {
            deleteAuthorizedTransactionAlert(onBackAction);
        } else {
            onBackAction.onFinish();
        }
    }

    // Deletes the rule for the card, which is identified by its last four digits. The spinner
    // stays up until the server answers, and the callback finishes whatever the status code.
    private void deleteAuthorizedTransactionAlert(final OnBackAction onBackAction) {
        final CardRules cardRules = this.getDataModel(CardRules.class);
        final String cuentaId = cardRules.getRuleId(2);
        this.getActivityNav().showActivitySpinner();
        final CardPlastics cardPlastics = this.getDataModel(CardPlastics.class);
        final Card card = cardPlastics.getCard(this.getArguments().getString("BUNDLE_ID_CARD_NUMBER"));
        cardRules.deleteRule(this.requireActivity(), card.getLastFourOfCardNumber(), cuentaId, (statusCode, response) -> {
            this.getActivityNav().hideActivitySpinner();
            onBackAction.onFinish();
        });
    }

    // Sends the typed amount to CardRules with the card-number argument, then writes the same
    // amount into the cached rule list. No server response is awaited before onFinish runs.
    private void updateAmount(final OnBackAction onBackAction) {
        final String amount = ((CuaInputFilled) this.requireView().findViewById(R.id.layout_one_line_textfield_amount)).getText();
        final CardRules cardRules = this.getDataModel(CardRules.class);
        final String cuentaId = this.getArguments().getString("BUNDLE_ID_CARD_NUMBER");
        cardRules.updateAmount(this.getActivity(), amount, cuentaId);
        final JSONArray cdRules = cardRules.getCardRules();
        // Store the new amount as the parameter of the enabled over-amount rule
        for (int i = 0; i < cdRules.length(); ++i) {
            try {
                final JSONObject card = cdRules.getJSONObject(i);
                // An entry changes only when it is the OVERAMT rule and CardRules reports that
                // rule as enabled.
                if (card.getString("technical_description").equals("OVERAMT") && cardRules.cardRuleEnabled("OVERAMT")) {
                    card.put("parameter", amount);
                    // The edited object is appended and its old index removed, so it moves to the
                    // end of the array before setCardRules stores the list.
                    cdRules.put(card);
                    cdRules.remove(i);
                    cardRules.setCardRules(cdRules);
                }
            } catch (JSONException e) {
                // A malformed entry is recorded in Crashlytics and the loop goes on to the next
                // index.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        onBackAction.onFinish();
    }

    // Registers a one-element rule list, the OVERAMT rule with id 2 and blank text fields, for the
    // card's last four digits. The server's status and response are passed to the delegate after
    // the spinner is hidden. If building the JSON or finding the card throws, a generic error
    // alert is shown, the exception is logged, and the delegate is not called.
    private void updateAuthorizedTransactionAlert(final VolleyDelegate volleyDelegate) {
        try {
            final JSONObject object = new JSONObject();
            object.put("description", "");
            object.put("display_message", "");
            object.put("id", 2);
            object.put("rule", "");
            object.put("technical_description", "OVERAMT");
            final JSONArray rules = new JSONArray();
            rules.put(object);
            this.getActivityNav().showActivitySpinner();
            final CardPlastics cardPlastics = this.getDataModel(CardPlastics.class);
            final Card card = cardPlastics.getCard(this.getArguments().getString("BUNDLE_ID_CARD_NUMBER"));
            final CardRules cardRules = this.getDataModel(CardRules.class);
            cardRules.registerRules(this.requireActivity(), card.getLastFourOfCardNumber(), rules, (statusCode, response) -> {
                this.getActivityNav().hideActivitySpinner();
                volleyDelegate.processFinish(statusCode, response);
            });
        } catch (Exception exception) {
            Utils.simpleAlert(this.getActivity(), this.getString(R.string.appstring_errfulldefault));
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    @Override
    public void dataModelsConfirmedLoaded() throws Exception {
        final CardPlastics cardPlastics = this.getDataModel(CardPlastics.class);
        final Bundle bundle = this.getArguments();
        final Card card = cardPlastics.getCard(bundle.getString("BUNDLE_ID_CARD_NUMBER"));
        // The switch starts checked only when the argument is exactly "TRUE"; any other value
        // starts it unchecked.
        final boolean switchState = bundle.getString("AuthTransaction").equals("TRUE");
        final String amount = bundle.getString("AuthAmount");
        originalSwitchStateChecked = switchState;
        final CuaHeader customHeader = this.getView().findViewById(R.id.layout_custom_header_authorized_transactions);
        // Card type "CC" and card type "AD" each get their own title string, and every other type
        // uses a third one. Each title is formatted with the card's last four digits.
        switch (card.getType()) {
            case "CC":
                customHeader.setTitle(String.format(this.getString(R.string.appstring_frdbtauthorized), card.getLastFourOfCardNumber()));
                break;

            case "AD":
                customHeader.setTitle(String.format(this.getString(R.string.appstring_frdservicesauthorized), card.getLastFourOfCardNumber()));
                break;

            default:
                customHeader.setTitle(String.format(this.getString(R.string.appstring_frdcredauthorized), card.getLastFourOfCardNumber()));
                break;
        }
        // Both actions save through closeAuthorizedTransactions first. Close then goes back, and
        // the custom action opens the home screen.
        customHeader.setCloseAction(view -> this.closeAuthorizedTransactions(() -> this.getActivityNav().onBackPressed()));
        customHeader.setCustomVisibility(View.VISIBLE);
        customHeader.setCustomAction(view -> this.closeAuthorizedTransactions(() -> this.showScreen(FragHome.class, R.id.nav_home)));
        final SwitchCompat onOffSwitch = ((CuaRowSwitch) this.getView().findViewById(R.id.layout_twolines_switch_row)).getSwitch();
        onOffSwitch.setChecked(switchState);
        // The amount container shows at load only when the alert starts enabled.
        this.getView().findViewById(R.id.layout_amount_container).setVisibility(switchState ? View.VISIBLE : View.GONE);
        final CuaInputFilled amountText = this.getView().findViewById(R.id.layout_one_line_textfield_amount);
        amountText.setText(amount);
        // Taps change the container's visibility only when CardControlsConfig enables the
        // authorized-transaction threshold. Otherwise the container keeps its load-time visibility
        // even as the switch flips.
        onOffSwitch.setOnClickListener(switchStateView -> {
            final CardControlsConfig cardConfig = this.getDataModel(CardControlsConfig.class);
            if (cardConfig.getAuthorizedTransactionThreshold()) {
                final boolean isChecked = ((SwitchCompat) switchStateView).isChecked();
                if (isChecked) {
                    this.getView().findViewById(R.id.layout_amount_container).setVisibility(View.VISIBLE);
                } else {
                    this.getView().findViewById(R.id.layout_amount_container).setVisibility(View.GONE);
                }
            }
        });
        amountText.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                s.toString().matches(FragAuthorizedTransactions.CURRENCY_VALIDATION);
            }
        });
    }

    // Only inflates the layout; its views are filled in later by dataModelsConfirmedLoaded.
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_authorized_transactions, container, false);
    }

    // The navigation step to run once the save or delete decided in closeAuthorizedTransactions
    // has finished.
    private interface OnBackAction {
        void onFinish();
    }
}
