/*
 * Lists the verification destinations passed in as a JSON string of contact options, lets the user
 * pick one, and asks the OLB send endpoint to deliver a code there. onViewCreated turns each email
 * or text option into a styled radio button tagged with its array index. The click handler parses
 * the same JSON again, uses that tag to find the chosen option, and posts it with the account and
 * SSN from the arguments. On success the returned account base is written into the same arguments
 * bundle, which is then passed to FragAuthVerificationCodeEnter as an AuthFragRequest on the
 * activity-scoped AuthenticateViewModel.
 */
package com.alsaro.mobile.authentication.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthFragRequest;
import com.alsaro.mobile.authentication.AuthStyle;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.customview.CuaButtonPrimaryFontFilled;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.alsaro.mobile.fragment.FragmentBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentType(type = "UpdateCredentials")
@AuthStyle(fullscreen = true)
public class FragAuthVerificationCodeSend extends FragmentBase {

    public static final String BUNDLE_ID_ACNT = "BUNDLE_ID_ACNT";                         // String
    public static final String BUNDLE_ID_SSN = "BUNDLE_ID_SSN";                         // String
    /**
     * The contact options arrive as a JSON array serialized to a string. They are parsed with new
     * JSONArray each time they are needed, both when drawing the list and when sending.
     */
    public static final String BUNDLE_ID_CONTACT_OPTIONS = "BUNDLE_ID_CONTACT_OPTIONS";   // JSONArray

    /**
     * Helper function for displaying radio buttons for user to choose a verification destination
     *
     * @param text text to display within radio button
     * @return Radio button with styled representing a verification destination
     */
    private RadioButton createRadioButton(String text) {
        // Used as left padding between the radio circle and the label. getDimension returns
        // pixels, and the int cast truncates them.
        final int MARGIN = (int) getContext().getResources().getDimension(R.dimen.margins_form_group_header);
        RadioButton rb = new RadioButton(getContext());
        rb.setButtonTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.colorPrimary)));
        rb.setPadding(MARGIN, 0, 0, 0);
        // The size is given in dip units, not sp.
        rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        rb.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        rb.setText(text);
        // Long labels are cut in the middle, so both the start and the visible end stay on screen.
        rb.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        return rb;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_auth_verification_destination, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((CuaHeader) view.findViewById(R.id.frag_auth_verification_dest_header)).setCustomAction(v -> {
            getActivityNav().onBackPressed();
            // Hides the activity spinner after going back, in case a send request had shown it.
            getActivityNav().hideActivitySpinner();
        });

        // Populate a radio group with verification destinations
        try {
            final Bundle args = getArguments();
            // Throws JSONException if the stored string is not a JSON array, which lands in the
            // catch that closes authentication.
            JSONArray options = new JSONArray(args.getString(BUNDLE_ID_CONTACT_OPTIONS));
            RadioGroup destination = view.findViewById(R.id.frag_auth_verification_dest_rg);

            // Build dynamic radio buttons for each returned option
            for(int i = 0; i < options.length(); i++) {
                JSONObject opt = options.getJSONObject(i);
                // These two lookups sit outside the inner try. An option missing either key
                // therefore throws to the outer catch, which ends authentication instead of
                // skipping that option.
                final String method = opt.getString("ContactChannel");
                // Lowercased only for display. The request body later sends the ContactInformation
                // value exactly as it appears in the array.
                final String destValue = opt.getString("ContactInformation").toLowerCase();

                // Options that can't be displayed are skipped
                try {
                    // Only "email" and "text" produce a button. Any other channel matches no case
                    // and is left out.
                    switch(method) {
                        case "email":
                            // Redact email address
                            String redactedEmail = destValue.replaceAll("(?<=.)[^@\\n](?=[^@\\n]*?[^@\\n]@)", "*");
                            RadioButton emailRb = createRadioButton(String.format(getString(R.string.authentication_verification_method_email_txt), redactedEmail));
                            // The tag is the option's index in the JSON array, not the button's
                            // position. Skipped options therefore do not shift the mapping: for
                            // options [email, fax, text] the buttons carry tags 0 and 2.
                            emailRb.setTag(i);
                            destination.addView(emailRb);
                            break;

                        case "text":
                            // Redact phone number and display last 4 for user reference
                            String last4 = destValue.substring(
                                    destValue.length() - 4);
                            RadioButton textRb = createRadioButton(String.format(getString(R.string.authentication_verification_method_sms_txt), last4));
                            textRb.setTag(i);
                            destination.addView(textRb);
                            break;
                    }
                } catch(Exception ignored) {
                }
            }

            // Fallback if there are no destinations given
            if(destination.getChildCount() == 0) {
                // When no button was made, the group is hidden, the no-options message is shown
                // and the send button is disabled, so the click handler cannot be reached.
                destination.setVisibility(View.GONE);
                view.findViewById(R.id.frag_auth_verification_dest_opt_none).setVisibility(View.VISIBLE);
                requireView().findViewById(R.id.frag_auth_verification_dest_btn).setEnabled(false);
            } else {
                // Pre select the first destination
                destination.check(destination.getChildAt(0).getId());
                // RadioGroup gives buttons added without an id a generated one, so checking the
                // first child's id above selects it and the send button starts with a choice.
                view.findViewById(R.id.frag_auth_verification_dest_opt_none).setVisibility(View.GONE);
            }
        } catch(JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            // A malformed options string is recorded, and then the whole authentication flow is
            // closed through hideAuth.
            getActivityNav().hideAuth();
        }


        // Adds the chosen destination request to user service
        final CuaButtonPrimaryFontFilled btn = view.findViewById(R.id.frag_auth_verification_dest_btn);
        btn.setOnClickListener(v -> {
            try {
                // Hidden again by the Volley callbacks.
                getActivityNav().showActivitySpinner();
                // Arguments holding the account, SSN and contact options
                final Bundle args = getArguments();

                // Obtain selected radio button index
                RadioGroup rg = view.findViewById(R.id.frag_auth_verification_dest_rg);
                final int selectedId = rg.getCheckedRadioButtonId();
                View chosenRadio = rg.findViewById(selectedId);
                // The value -1 stands for no checked button. In that case getJSONObject(-1)
                // throws, and the catch at the end records it without sending anything.
                int chosenRadioIndex = chosenRadio != null ? (Integer) chosenRadio.getTag() : -1;

                // Find the contact option matching the selected radio button index
                JSONArray options = new JSONArray(args.getString(BUNDLE_ID_CONTACT_OPTIONS));
                // Each radio button is tagged with the array position of the option it shows.
                JSONObject contactInfo = options.getJSONObject(chosenRadioIndex);

                // Build OLB request body
                JSONObject body = new JSONObject();
                // The account and SSN are sent as they appear in the arguments. The channel and
                // value come from the chosen option as stored in the array, not from the
                // lowercased label text.
                body.put("AccountBase", args.get(BUNDLE_ID_ACNT));
                body.put("SSN", args.get(BUNDLE_ID_SSN));
                body.put("ContactChannel", contactInfo.get("ContactChannel"));
                body.put("ContactValue", contactInfo.get("ContactInformation"));

                // Obtain OLB data
                final OlbData olbData = getDataModel(OlbData.class);

                // Build request
                JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, olbData.buildOlbUrl(getContext(), R.string.authentication_verification_code_send_url), body,
                        response -> {
                            try {
                                // getArguments returns this fragment's own bundle, so putString
                                // updates it in place before it is passed on. The bundle still
                                // holds the SSN and contact options for a later resend.
                                final Bundle args1 = getArguments();
                                args1.putString(BUNDLE_ID_ACNT, response.getString("AccountBase"));

                                // Request fragment for user to input the new verification code
                                new ViewModelProvider(getActivity())
                                        .get(AuthenticateViewModel.class)
                                        .setAuthFragRequest(new AuthFragRequest(FragAuthVerificationCodeEnter.class, args1));

                            } catch(JSONException e) {
                                // A response without AccountBase is only recorded. No navigation
                                // happens, and the spinner is still hidden below.
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                            getActivityNav().hideActivitySpinner();
                        },
                        error -> {
                            NetworkResponse networkResponse = VolleySingleton.getNetworkResponse(error);
                            new ErrorManager().reportVolleyError(getActivity(), "OLB", String.format("POST %s", getString(R.string.authentication_verification_code_send_url)), networkResponse);
                            getActivityNav().hideActivitySpinner();
                        }) {
                    // Sends only the ApiGuard headers and the app key. No session or user token is
                    // attached to this request.
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        // Obtain data model
                        final OlbData olbData = getDataModel(OlbData.class);

                        // Add headers
                        Map<String, String> headers = ApiGuardSingleton.Companion.getInstance().getOlbHeaders(olbData.buildOlbUrl(getContext(), R.string.authentication_verification_code_send_url));
                        headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());

                        return headers;
                    }
                };

                // Tagged with the fragment, like the other requests in this flow.
                req.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(this);
                VolleySingleton.getInstance().addToRequestQueue(req);

            } catch(Exception e) {
                // Catches JSON errors from parsing the options or building the body. In that case
                // no request is queued.
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }
}
