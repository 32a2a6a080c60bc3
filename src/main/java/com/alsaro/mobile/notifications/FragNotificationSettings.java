/*
 * Shows per-card notification settings: a switch that registers the card for pushes on this
 * device, up to three alert-rule switches (card-not-present, over-amount, foreign), and a row
 * leading to the amount-limit screen. dataModelsConfirmedLoaded finds the card from the
 * "BUNDLE_ID_CARD_NUMBER" argument, shows each rule row only when CardControlsConfig and
 * GlobalRules both offer it, and wires the listeners. The rule switches get view ids 1, 2 and 3,
 * which the other methods use to pick the rule and to find the switch again. Clicks start calls on
 * DevicesCards or CardRules, and the switch is put back when the response code is not 200.
 */
package com.alsaro.mobile.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.R;
import com.alsaro.mobile.Utils;
import com.alsaro.mobile.activity.FragHome;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.customview.CuaRowArrow;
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
import com.alsaro.mobile.mobilealerts.BlockedFeature;
import com.alsaro.mobile.mobilealerts.BlockedFeatureTags;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every model read below through getDataModel is listed here, and with sequentialLoading set to
 * true they are declared to load one after another in the listed order.
 */
@ContentType(type = "Push_Notifications")
@RequiredDataModel(models={
    EnabledFeatures.class,
    MemberInfo.class,
    CardControlsConfig.class,
    CardPlastics.class,
    LoadDeviceId.class,
    DevicesCards.class,
    CardRules.class,
    GlobalRules.class},
    sequentialLoading = true,
    secure = true)
@BlockedFeatureTags(tags = BlockedFeature.PUSH_NOTIFICATIONS_ALL)
public class FragNotificationSettings extends FragmentFullBase{
    // Alpha for the other_layout rule block: fully opaque after a successful registration,
    // half-transparent after the card is unregistered.
    private static final float ALPHA_ON = 1f;
    private static final float ALPHA_OFF = 0.5f;

    // Set in dataModelsConfirmedLoaded; the device-switch callbacks and
    // handleAuthorizedTransactions read its last four digits, so they depend on that method having
    // run first.
    private Card _card;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; content and listeners are filled in once the data models are
        // loaded.
        return inflater.inflate(R.layout.frag_notification_settings, container, false);
    }

    @Override
    public void onResume() {
        // Each time the screen comes back, for example after returning from the limit screen, the
        // device switch is re-synced with the registration state cached in DevicesCards.
        super.onResume();

        CardPlastics cp = getDataModel(CardPlastics.class);
        DevicesCards dc = getDataModel(DevicesCards.class);

        // The argument is a lookup key for CardPlastics.getCard; the same key is read again in
        // dataModelsConfirmedLoaded and in the switch handlers.
        final Card card = cp.getCard(getArguments().getString("BUNDLE_ID_CARD_NUMBER"));

        CuaRowSwitch deviceNotificationsRow = getView().findViewById(R.id.deviceNotificationsRow);
        final SwitchCompat deviceNotifications = deviceNotificationsRow.getSwitch();
        View loadingIndicator = deviceNotificationsRow.findViewById(R.id.notifications_loading);
        // Only the loading view nested inside the device row is hidden here.
        loadingIndicator.setVisibility(View.GONE);

        // Registration is keyed by the card's last four digits, the same key that registerCard and
        // addCardId use.
        deviceNotifications.setChecked(dc.isCardRegistered(card.getLastFourOfCardNumber()));
    }

    @Override
    public void dataModelsConfirmedLoaded() throws Exception
    {
        // Runs once the models are available. It sets the title, the optional rule rows with their
        // switches, and the limit label. It also sets the device switch, whose state decides
        // whether the rule block is shown and enabled.
        Bundle bundle = getArguments();

        CardControlsConfig ccc = getDataModel(CardControlsConfig.class);
        CardPlastics plasticsModel = getDataModel(CardPlastics.class);
        DevicesCards dc = getDataModel(DevicesCards.class);
        CardRules ruleModel = getDataModel(CardRules.class);
        GlobalRules gr = getDataModel(GlobalRules.class);

        // Kept in a field because the asynchronous callbacks and the limit-row click need the card
        // after this method returns.
        _card = plasticsModel.getCard(bundle.getString("BUNDLE_ID_CARD_NUMBER"));
        final Card card = _card;

        // Read once here; it sets the device switch's first state and whether other_layout starts
        // visible and enabled.
        boolean isCardRegistered = dc.isCardRegistered(card.getLastFourOfCardNumber());

        CuaHeader header = requireView().findViewById(R.id.notification_header);
        // "CC" uses str_ending_in, "AD" uses str_ending_in_deb, and any other type uses the
        // generic settings title; each gets the last four digits as its format argument.
        switch(card.getType())
        {
            case "CC":
                header.setTitle(String.format(getString(R.string.str_ending_in), card.getLastFourOfCardNumber()));
                break;
            case "AD":
                header.setTitle(String.format(getString(R.string.str_ending_in_deb), card.getLastFourOfCardNumber()));
                break;
            default:
                header.setTitle(String.format(getString(R.string.notification_settings_title), card.getLastFourOfCardNumber()));
                break;
        }

        final CuaRowSwitch authorizedSwitchRow = getView().findViewById(R.id.authorized_transactions_switch);
        SwitchCompat authorizedSwitch = authorizedSwitchRow.getSwitch();
        // Id 2 marks the OVERAMT switch: handleSwitchClick maps it to rule type 2, getRuleByID(2)
        // builds its rule, and turnOnAllRules finds it with findViewById(2).
        authorizedSwitch.setId(2);
        // The checked state comes from CardRules even when the limit row below is hidden.
        authorizedSwitch.setChecked(ruleModel.cardRuleEnabled("OVERAMT"));
        authorizedSwitch.setOnClickListener(v -> handleSwitchClick(v));

        CuaRowArrow authorizedTransactionLimit = getView().findViewById(R.id.threshold);
        // The limit row, its heading and its value appear only when the card controls config and
        // the global rules both offer authorized-transaction alerts.
        authorizedTransactionLimit.setVisibility(ccc.getAuthorizedTransactions() && gr.getOverAmount() ? View.VISIBLE : View.GONE);
        authorizedTransactionLimit.iconVisible(false);
        authorizedTransactionLimit.setOnClickListener(v -> handleAuthorizedTransactions());

        if(ccc.getAuthorizedTransactions() && gr.getOverAmount()) {
            getView().findViewById(R.id.auth_transaction_limit).setVisibility(View.VISIBLE);

            TextView limitAmount = authorizedTransactionLimit.findViewById(R.id.limit_amount);
            limitAmount.setVisibility(View.VISIBLE);
            // This default stays when the card has no OVERAMT rule or that rule is disabled.
            limitAmount.setText(getString(R.string.card_alerts_limit_default));

            JSONArray rules = ruleModel.getCardRules();

            // Scans the card's rules until the first OVERAMT entry, where the break ends the loop.
            // A malformed entry shows an alert and is recorded, and the scan goes on with the next
            // entry.
            for(int i = 0; i < rules.length(); i++)
            {
                try
                {
                    JSONObject obj = rules.getJSONObject(i);
                    String enabled = obj.getString("technical_description");

                    if(enabled.equals("OVERAMT"))
                    {
                        if (ruleModel.cardRuleEnabled("OVERAMT")) {
                            String value = obj.getString("parameter");
                            // Example: the parameter "$25.00" parses with the US currency format
                            // to the number 25. Its string "25" is then formatted back to "$25.00"
                            // below and placed in the dollar_amount text. A plain "25" skips this
                            // parse.
                            if(value.contains("$"))
                                value = NumberFormat.getCurrencyInstance(Locale.US).parse(value).toString();
                            // An empty parameter and an amount of zero both show not_set rather
                            // than a dollar value.
                            if (value.isEmpty())
                                limitAmount.setText(getString(R.string.not_set));
                            else {
                                double amount = Double.parseDouble(value);
                                if (amount != 0) {
                                    value = NumberFormat.getCurrencyInstance(Locale.US).format(Double.parseDouble(value));
                                    String message = String.format(getString(R.string.dollar_amount), value);
                                    limitAmount.setText(message);
                                } else {
                                    limitAmount.setText(getString(R.string.not_set));
                                }
                            }
                        }

                        break;
                    }
                }
                catch(JSONException e)
                {
                    Utils.simpleAlert(getActivity(), getString(R.string.no_login_error));
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        } else {
            getView().findViewById(R.id.auth_transaction_limit).setVisibility(View.GONE);

        }

        CuaRowSwitch cuaRowSwitch = getView().findViewById(R.id.cardNotPresentRow);
        // The card-not-present row and its description share one condition, and the switch is
        // wired only when that condition holds.
        cuaRowSwitch.setVisibility(ccc.getCardNotPresent() && gr.getCardNotPresent() ? View.VISIBLE : View.GONE);

        TextView textView = getView().findViewById(R.id.cnp_description);
        textView.setVisibility(ccc.getCardNotPresent() && gr.getCardNotPresent() ? View.VISIBLE : View.GONE);

        if(ccc.getCardNotPresent() == true && gr.getCardNotPresent()) {
            SwitchCompat switchCompat = cuaRowSwitch.getSwitch();
            // Id 1 marks the CNP switch, which getRuleByID, handleSwitchClick and turnOnAllRules
            // rely on.
            switchCompat.setId(1);
            switchCompat.setChecked(ruleModel.cardRuleEnabled("CNP"));
            switchCompat.setOnClickListener(v -> handleSwitchClick(v));
        }

        final CuaRowSwitch foreignTransactionsRow = getView().findViewById(R.id.foreign_transactions_switch);
        foreignTransactionsRow.setVisibility(ccc.getForeignTransaction() && gr.getForeignTransactions() ? View.VISIBLE : View.GONE);

        TextView otpDescription = getView().findViewById(R.id.otp_description);
        otpDescription.setVisibility(ccc.getForeignTransaction() && gr.getForeignTransactions() ? View.VISIBLE : View.GONE );

        if(ccc.getForeignTransaction() == true && gr.getForeignTransactions()) {
            SwitchCompat switchCompat = foreignTransactionsRow.getSwitch();
            // Id 3 marks the FOREIGN switch, used the same way as ids 1 and 2.
            switchCompat.setId(3);
            switchCompat.setChecked(ruleModel.cardRuleEnabled("FOREIGN"));
            switchCompat.setOnClickListener(v -> handleSwitchClick(v));
        }

        // Unlike the row conditions above, this uses only the card controls config flags, not
        // GlobalRules.
        boolean isCNPandFT = ccc.getForeignTransaction() && ccc.getCardNotPresent();

        getView().findViewById(R.id.notifications_loading).setVisibility(isCNPandFT ? View.VISIBLE : View.GONE);

        // While the card is not registered for this device, the rule block is hidden and every
        // view in it is disabled.
        getView().findViewById(R.id.other_layout).setVisibility(isCardRegistered ? View.VISIBLE : View.GONE);
        setViewAndChildrenEnabled(getView().findViewById(R.id.other_layout), isCardRegistered);

        CuaRowSwitch deviceNotificationsRow = getView().findViewById(R.id.deviceNotificationsRow);
        final SwitchCompat deviceNotifications = deviceNotificationsRow.getSwitch();
        deviceNotifications.setChecked(isCardRegistered);

        // The switch has already flipped when the click arrives, so checked means register and
        // unchecked means unregister.
        deviceNotifications.setOnClickListener((v) -> {
            // Registers or unregisters this card for notifications on this device
            final LoadDeviceId lDevice = getDataModel(LoadDeviceId.class);

            SwitchCompat tmpSwitch = (SwitchCompat) v;

            if(tmpSwitch.isChecked()) {
                getActivityNav().showActivitySpinner();

                // Sends the card's last four digits with this device's id; the callback runs when
                // the response comes back and always hides the spinner first.
                dc.registerCard(requireActivity(), _card.getLastFourOfCardNumber(), lDevice.getDeviceId(),
                        (responseCode, responseMessage) -> {
                            getActivityNav().hideActivitySpinner();
                            // On 200 the card id is cached in DevicesCards and the block turns
                            // opaque. CardRules is then reloaded for this card, after which
                            // turnOnAllRules switches on every offered rule and the block is
                            // re-enabled.
                            if (responseCode == 200) {
                                View otherLayout = getView().findViewById(R.id.other_layout);
                                dc.addCardId(_card.getLastFourOfCardNumber());
                                otherLayout.setAlpha(ALPHA_ON);

                                Bundle args = new Bundle();
                                args.putString("BUNDLE_ID_CARD_NUMBER", _card.getLastFourOfCardNumber());

                                ruleModel.loadData(getActivity(), args, FragNotificationSettings.this, false, (success, dataModel) -> {
                                    turnOnAllRules((CardRules) dataModel);
                                    setViewAndChildrenEnabled(otherLayout, true);
                                });
                            } else {
                                // Any other code turns the switch back off and hides and disables
                                // the block again.
                                tmpSwitch.setChecked(false);
                                getView().findViewById(R.id.other_layout).setVisibility(View.GONE);
                                setViewAndChildrenEnabled(getView().findViewById(R.id.other_layout), false);
                            }
                        });
            }
            else {
                getActivityNav().showActivitySpinner();

                dc.unRegisterCard(requireActivity(), _card.getLastFourOfCardNumber(), lDevice.getDeviceId(),
                        (responseCode, responseMessage) -> {
                            getActivityNav().hideActivitySpinner();
                            // On 200 the card id is dropped from DevicesCards and the block is
                            // dimmed and disabled. Other codes turn the switch back on and show
                            // and enable the block.
                            if (responseCode == 200) {
                                View otherLayout = getView().findViewById(R.id.other_layout);
                                dc.removeCardId(_card.getLastFourOfCardNumber());
                                otherLayout.setAlpha(ALPHA_OFF);
                                setViewAndChildrenEnabled(otherLayout, false);
                            } else {
                                tmpSwitch.setChecked(true);
                                getView().findViewById(R.id.other_layout).setVisibility(View.VISIBLE);
                                setViewAndChildrenEnabled(getView().findViewById(R.id.other_layout), true);
                            }
                        });
            }

            // Runs as soon as the request is sent, before any response, so the block follows the
            // switch at once; the callbacks above undo this if the request fails.
            getView().findViewById(R.id.other_layout).setVisibility(tmpSwitch.isChecked() ? View.VISIBLE : View.GONE);
            setViewAndChildrenEnabled(getView().findViewById(R.id.other_layout), tmpSwitch.isChecked());
        });

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The header's custom action is made visible and leads to the home screen.
        CuaHeader header = view.findViewById(R.id.notification_header);
        header.setCustomVisibility(View.VISIBLE);
        header.setCustomAction((v) -> showScreen(FragHome.class, R.id.action_goToHome));
    }

    // Handles the three rule switches, told apart by view id. A view tagged "UPDATE" is a one-shot
    // skip: the tag is cleared and nothing is sent. Turning a switch on registers the matching
    // rule, and turning it off deletes the card's rule of that type. A response other than 200
    // flips the switch back.
    private void handleSwitchClick(View v) {
        if(v.getTag() != null && v.getTag().equals("UPDATE")) {
            v.setTag(null);
            return;
        }

        CardRules rulesModel = getDataModel(CardRules.class);

        try {
            SwitchCompat tmpSwitch = (SwitchCompat) v;

            if (tmpSwitch.isChecked())
            {
                getActivityNav().showActivitySpinner();

                int id = v.getId();
                // For switch id 2 this builds the OVERAMT rule. verifyNewRules keeps it only if
                // GlobalRules holds a rule with the same id, so the array sent has one entry or
                // none.
                JSONObject temp = getRuleByID(id);
                JSONArray rulesList = verifyNewRules(temp);

                CardPlastics cp = getDataModel(CardPlastics.class);

                Card card = cp.getCard(getArguments().getString("BUNDLE_ID_CARD_NUMBER"));

                rulesModel.registerRules(requireActivity(), card.getLastFourOfCardNumber(), rulesList, (errorCode, result) -> {
                    getActivityNav().hideActivitySpinner();
                    if (errorCode != 200) {
                        try {
                            tmpSwitch.setChecked(false);
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                });
            } else {
                //Get rule id based on switch id:
                int rule_type = 0;
                // Switch ids equal rule types (1 CNP, 2 OVERAMT, 3 FOREIGN); any other id leaves
                // rule_type at 0.
                switch (v.getId()) {
                    case 1:
                        rule_type = 1;
                        break;
                    case 2:
                        rule_type = 2;
                        break;
                    case 3:
                        rule_type = 3;
                        break;
                }

                // getRuleId gives the card's stored id for that rule type, which deleteRule needs;
                // elsewhere "-1" from it is taken to mean the card has no such rule.
                String ruleId = rulesModel.getRuleId(rule_type);
                getActivityNav().showActivitySpinner();

                CardPlastics cp = getDataModel(CardPlastics.class);

                Card card = cp.getCard(getArguments().getString("BUNDLE_ID_CARD_NUMBER"));

                rulesModel.deleteRule(requireActivity(), card.getLastFourOfCardNumber(), ruleId, (errorCode, result) -> {
                    getActivityNav().hideActivitySpinner();
                    if (errorCode != 200) {
                        try {
                            tmpSwitch.setChecked(true);
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            // A failure while starting either request, such as the cast or a lookup throwing, ends
            // here with a generic alert and a recorded exception.
            Utils.simpleAlert(getActivity(), getString(R.string.no_login_error));
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // Recurses through the whole subtree, because setEnabled on a ViewGroup does not change its
    // children.
    private static void setViewAndChildrenEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                setViewAndChildrenEnabled(child, enabled);
            }
        }
    }

    // Builds the rule object sent for a switch id: 1 gives CNP, 2 OVERAMT and 3 FOREIGN, each with
    // empty description, display_message and rule fields. Any other id returns an empty object.
    private JSONObject getRuleByID(int id) {
        JSONObject ret = new JSONObject();

        try {
            switch (id) {
                case 1:
                    ret.put("description", "");
                    ret.put("display_message", "");
                    ret.put("id", 1);
                    ret.put("rule", "");
                    ret.put("technical_description", "CNP");
                    break;
                case 2:
                    ret.put("description", "");
                    ret.put("display_message", "");
                    ret.put("id", 2);
                    ret.put("rule", "");
                    ret.put("technical_description", "OVERAMT");
                    break;
                case 3:
                    ret.put("description", "");
                    ret.put("display_message", "");
                    ret.put("id", 3);
                    ret.put("rule", "");
                    ret.put("technical_description", "FOREIGN");
                    break;
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return ret;
    }


    // Get list of global rules.
    // Cycle through the new card rules.
    // If they are in the global list then they are valid rules for this card.
    private JSONArray verifyNewRules(JSONObject rules) {
        // Both loops run backward so that rs.remove(i) never shifts an entry that is still to be
        // checked.
        GlobalRules glbRules = getDataModel(GlobalRules.class);
        JSONArray rs = new JSONArray();

        try {
            rs.put(rules);

            for (int i = rs.length() - 1; i >= 0; i--) // For each card rule
            {
                JSONObject temp = rs.getJSONObject(i);

                if (temp != null) {

                    // Ids are compared as strings, so the numeric id 2 put by getRuleByID matches
                    // a global rule whose id reads "2".
                    String id = temp.getString("id");

                    boolean foundRule = false;

                    // The inner scan stops at the first global rule with the same id.
                    for (int j = glbRules.getRules().length() - 1; j >= 0; j--) {
                        temp = glbRules.getRules().getJSONObject(j);
                        if (temp != null) {
                            String gbl_id = temp.getString("id");
                            if (gbl_id.equals(id)) {
                                foundRule = true;
                                break;
                            }
                        }
                    }

                    // For example, if GlobalRules has no rule with id 2, the OVERAMT object is
                    // removed and an empty array is returned.
                    if (!foundRule)
                        rs.remove(i);
                }
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return rs;
    }

    // Opens the limit screen with the card's last four digits. It passes "AuthTransaction" as
    // "TRUE" or "FALSE" from the OVERAMT rule state, and "AuthAmount" as the raw parameter string.
    private void handleAuthorizedTransactions()
    {
        CardRules model = getDataModel(CardRules.class);

        JSONArray rules = model.getCardRules();

        Bundle bundle = new Bundle();

        bundle.putString("BUNDLE_ID_CARD_NUMBER", _card.getLastFourOfCardNumber());

        boolean enabled = model.cardRuleEnabled("OVERAMT");

        bundle.putString("AuthTransaction", enabled ? "TRUE" : "FALSE");

        String amount = "";

        // There is no break, so when several OVERAMT entries exist the last one's parameter wins;
        // with none the amount stays empty.
        for(int i = 0; i < rules.length(); i++)
        {
            try
            {
                JSONObject obj = rules.getJSONObject(i);
                String rule = obj.getString("technical_description");
                if(rule.equals("OVERAMT"))
                {
                    amount = obj.getString("parameter");
                }
            }
            catch(JSONException e)
            {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        bundle.putString("AuthAmount", amount);
        getActivityNav().showScreen(FragAuthorizedTransactions.class, R.id.toAuthorizedTransactions, bundle);
    }

    // Runs after a successful registration with freshly reloaded rules. For each rule that both
    // models offer, it checks the matching switch and queues that rule only when getRuleId returns
    // "-1", meaning the card has none yet. All queued rules go out in one registerRules call.
    private void turnOnAllRules(CardRules ruleModel)
    {
        JSONArray rulesToEnable = new JSONArray();
        List<SwitchCompat> toClear = new LinkedList<>();

        GlobalRules gr = getDataModel(GlobalRules.class);
        CardControlsConfig ccc = getDataModel(CardControlsConfig.class);

        if(ccc.getCardNotPresent() && gr.getCardNotPresent()) {
            SwitchCompat tmp = requireView().findViewById(1);
            if (tmp != null) {
                toClear.add(tmp);
                // setChecked does not fire the switch's OnClickListener, so handleSwitchClick
                // sends nothing for this change.
                tmp.setChecked(true);
            }

            JSONObject obj = ruleModel.getRuleId(1).equals("-1") ? getRuleByID(1) : null;

            if (obj != null)
                rulesToEnable.put(obj);
        }

        if(ccc.getForeignTransaction() && gr.getForeignTransactions()) {
            SwitchCompat tmp = requireView().findViewById(3);
            if (tmp != null) {
                toClear.add(tmp);
                tmp.setChecked(true);
            }

            JSONObject obj = ruleModel.getRuleId(3).equals("-1") ? getRuleByID(3) : null;

            if (obj != null)
                rulesToEnable.put(obj);
        }

        if(ccc.getAuthorizedTransactions() && gr.getOverAmount()) {
            SwitchCompat tmp = requireView().findViewById(2);
            View authTran = requireView().findViewById(R.id.threshold);
            TextView limitAmount = authTran.findViewById(R.id.limit_amount);
            // For the amount rule, the label is reset to not_set and the card's amount is set to
            // "0.00", which the display above also shows as not_set.
            limitAmount.setVisibility(View.VISIBLE);
            limitAmount.setText(getString(R.string.not_set));

            JSONArray rules = ruleModel.getCardRules();
            for (int i = 0; i < rules.length(); i++) {
                try {
                    JSONObject obj = rules.getJSONObject(i);
                    String enabled = obj.getString("technical_description");
                    if(enabled.equals("OVERAMT")) {
                        obj.getInt("id");
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            String card_number = getArguments().getString("BUNDLE_ID_CARD_NUMBER");
            ruleModel.updateAmount(this.getActivity(), "0.00", card_number);

            if (tmp != null) {
                toClear.add(tmp);
                tmp.setChecked(true);
            }

            JSONObject obj = ruleModel.getRuleId(2).equals("-1") ? getRuleByID(2) : null;

            if (obj != null)
                rulesToEnable.put(obj);
        }

        // When every offered rule already exists nothing is sent, and the switches stay checked.
        if(rulesToEnable.length() > 0)
        {
            getActivityNav().showActivitySpinner();

            CardPlastics cp = getDataModel(CardPlastics.class);

            Card card = cp.getCard(getArguments().getString("BUNDLE_ID_CARD_NUMBER"));

            // A 200 response code indicates success.
            ruleModel.registerRules(requireActivity(), card.getLastFourOfCardNumber(), rulesToEnable, (errorCode, result) -> {
                getActivityNav().hideActivitySpinner();

                // On 200 the collected switches stay on. Otherwise each is set from whether the
                // card has a rule of its type, with the switch id used as the rule type; for
                // example, switch 3 stays on only if getRuleId(3) is not "-1".
                if(errorCode == 200)
                {
                    for(SwitchCompat comp : toClear)
                    {
                        comp.setChecked(true);
                    }
                }
                else
                {
                    for(SwitchCompat comp : toClear)
                    {
                        comp.setChecked(!ruleModel.getRuleId(comp.getId()).equals("-1"));
                    }
                }
            });
        }
    }
}
