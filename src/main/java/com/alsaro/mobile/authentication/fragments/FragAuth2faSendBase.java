/*
 * Base for the screens where the user picks where a one-time code is sent. onViewCreated parses
 * the contact options JSON array from the arguments. It adds one radio button per EMAIL or SMS
 * entry and keeps those entries in _contactMethods in the same order. On submit, the checked
 * button's index selects the contact method, and TwoFaHelper.oneTimeCode is called. A 200 reply
 * writes the subclass's rememberDevice() and registrationAllowed() into the arguments and
 * navigates to FragAuth2faEnter. Subclasses supply the layout and these two flags.
 */
package com.alsaro.mobile.authentication.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.R;
import com.alsaro.mobile.authentication.AuthFragRequest;
import com.alsaro.mobile.authentication.AuthStyle;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.authentication.TwoFaContactMethod;
import com.alsaro.mobile.authentication.TwoFaHelper;
import com.alsaro.mobile.customview.CuaButtonPrimaryFontFilled;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.fragment.FragmentBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

@ContentType(type = "UpdateCredentials")
@AuthStyle(fullscreen = true)
public abstract class FragAuth2faSendBase extends FragmentBase {
    public static final String BUNDLE_ID_CONTACT_OPTIONS = "BUNDLE_ID_CONTACT_OPTIONS";
    /**
     * Kept parallel to the radio buttons: each entry is added in the same branch as its button, so
     * list index i matches button i.
     */
    private ArrayList<TwoFaContactMethod> _contactMethods;

    /**
     * Called only after a successful send, so a subclass can read its current view state at that
     * moment.
     */
    protected abstract boolean rememberDevice();
    protected abstract boolean registrationAllowed();

    private RadioButton createRadioButton(String text) {
        // The dimension is resolved to pixels and used as left padding between the radio circle
        // and the label.
        int marginRightPx = (int)getContext().getResources().getDimension(R.dimen.fourteen_dp);
        RadioButton button = new RadioButton(this.getContext());
        button.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(this.getContext(), R.color.mainStrongBlue)));
        button.setPadding(marginRightPx, 0, 0, 0);
        // 15 is in dip units, so text size scales with screen density.
        button.setTextSize (TypedValue.COMPLEX_UNIT_DIP, 15);
        button.setTextColor(ContextCompat.getColor(this.getContext(), R.color.mainStrongBlue));
        button.setText(text);
        // Long email addresses or numbers are shortened in the middle, keeping both ends visible.
        button.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        return button;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle b = this.getArguments();
        try {
            // Hides any soft keyboard left open on this window; any failure here is ignored so the
            // screen still builds.
            InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {}

        CuaHeader header = view.findViewById(R.id.header);
        header.setCustomAction(btn -> this.getActivityNav().onBackPressed());

        try {
            RadioGroup radioGroup = (RadioGroup)view.findViewById(R.id.radio_group_contacts);
            // Malformed options JSON throws JSONException, which skips the whole list build and is
            // handled at the outer catch.
            JSONArray jsonArray = new JSONArray(b.getString(BUNDLE_ID_CONTACT_OPTIONS));
            _contactMethods = new ArrayList<TwoFaContactMethod>();

            for (int i = 0; i < jsonArray.length() ; i++) {
                try {
                    // A bad entry is recorded and skipped, and parsing goes on with the next
                    // index.
                    TwoFaContactMethod contactMethod = new TwoFaContactMethod(jsonArray.getJSONObject(i));
                    // Contact types other than EMAIL and SMS get neither a list entry nor a
                    // button, which keeps the list and buttons aligned.
                    switch (contactMethod.getContactType()) {
                        case EMAIL:
                            _contactMethods.add(contactMethod);
                            radioGroup.addView(createRadioButton(String.format(getString(R.string.multifactor_send_email), contactMethod.getFormattedValue())));
                            break;
                        case SMS:
                            _contactMethods.add(contactMethod);
                            radioGroup.addView(createRadioButton(String.format(getString(R.string.multifactor_send_text), contactMethod.getFormattedValue())));
                            break;
                    }
                } catch (JSONException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            // With no usable options, the group is hidden, the explanatory text is shown and
            // submit is disabled.
            if (_contactMethods.size() == 0) {
                radioGroup.setVisibility(View.GONE);
                ((LinearLayout)view.findViewById(R.id.layout_no_radio_text)).setVisibility(View.VISIBLE);
                ((CuaButtonPrimaryFontFilled)this.requireView().findViewById(R.id.cua_submit)).setEnabled(false);
            } else {
                // Pre-selects the group's first child, so submit has a checked button right away.
                int firstRadioButtonId = radioGroup.getChildAt(0).getId();
                radioGroup.check(firstRadioButtonId);
                ((LinearLayout)view.findViewById(R.id.layout_no_radio_text)).setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // Unparsable options end the authentication flow through hideAuth after the exception
            // is recorded.
            this.getActivityNav().hideAuth();
        }

        CuaButtonPrimaryFontFilled cuaSubmit = view.findViewById(R.id.cua_submit);
        cuaSubmit.setOnClickListener(v -> {
            cuaSubmit.showSpinner();
            try {
                RadioGroup radioGroup = (RadioGroup)getView().findViewById(R.id.radio_group_contacts);
                // Maps checked id to view to position. Example: the second button checked gives
                // index 1, which is the second EMAIL or SMS entry kept.
                View radioButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                int index = radioGroup.indexOfChild(radioButton);
                TwoFaContactMethod selectedContactMethod = _contactMethods.get(index);

                TwoFaHelper.oneTimeCode(this.getActivity(), selectedContactMethod, this, (responseCode, responseBody) -> {
                    if (responseCode == 200) {
                        Bundle b1 = this.getArguments();
                        // Writes into the same arguments bundle that FragAuth2faEnter receives and
                        // later hands back on resend.
                        b1.putBoolean(FragAuth2faEnter.BUNDLE_ID_REMEMBER_DEVICE, rememberDevice());
                        b1.putBoolean(FragAuth2faEnter.BUNDLE_ID_REGISTRATION_ALLOWED, registrationAllowed());

                        ViewModelProvider viewModel = new ViewModelProvider(this.getActivity());
                        AuthenticateViewModel authenticateViewModel = viewModel.get(AuthenticateViewModel.class);
                        authenticateViewModel.setAuthFragRequest(new AuthFragRequest(FragAuth2faEnter.class, b1));
                    } else {
                        // On a non-200 reply the user stays on this screen with the spinner
                        // hidden.
                        cuaSubmit.hideSpinner();
                    }
                });
            } catch (Exception e) {
                // Anything thrown while finding the selection or starting the request, such as an
                // out-of-range index, hides the spinner and is recorded.
                cuaSubmit.hideSpinner();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }
}
