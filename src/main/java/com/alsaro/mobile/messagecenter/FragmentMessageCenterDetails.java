package com.alsaro.mobile.messagecenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.R;
import com.alsaro.mobile.activity.ActivityNavigation;
import com.alsaro.mobile.customview.CuaButtonDelete;
import com.alsaro.mobile.customview.CuaButtonPrimaryFilled;
import com.alsaro.mobile.customview.CuaButtonSecondaryFilled;
import com.alsaro.mobile.customview.CuaButtonSecondaryWarning;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.fragment.FragWebform;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.alsaro.mobile.masternavaction.MasterNavLibrarian;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Shows one selected message. On phones the header gets back and close actions; on tablets the
 * header's back controls and a separate delete button are wired instead.
 */
public class FragmentMessageCenterDetails extends FragmentFullBase {

    //
    // ==============================
    // Members
    // ==============================
    //

    // Data members
    private Message _message;

    // Message details members
    private int _id;
    /**
     * The text fields start empty rather than null, but each is overwritten from the selected
     * message in dataModelsConfirmedLoaded.
     */
    private String _subject_str = "";
    private String _message_str = "";
    private String _date_str = "";
    private String _account_str = "";
    private String _url_link;
    /**
     * Decides whether updateMessage shows the spinner or the filled message panel.
     */
    private boolean _is_details_loaded;
    private String _event_type;

    // ==============================
    // Helper methods
    // ==============================

    private void updateMessage(final boolean show) {

        // Hiding both the spinner and the panel leaves nothing of the message visible. This is the
        // state used when no message is selected.
        if (!show) {
            getView().findViewById(R.id.frag_messages_pbr).setVisibility(View.GONE);
            getView().findViewById(R.id.frag_message_pnl_message).setVisibility(View.GONE);
            return;
        }

        // This early return leaves the labels holding whatever they showed before. They are only
        // refreshed once the details are loaded.
        if (!_is_details_loaded) {
            //this message needs its details loaded...show the spinner
            getView().findViewById(R.id.frag_messages_pbr).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.frag_message_pnl_message).setVisibility(View.GONE);
            return;
        } else {
            //this message is loaded, hide the spinner and load it up!
            getView().findViewById(R.id.frag_messages_pbr).setVisibility(View.GONE);
            getView().findViewById(R.id.frag_message_pnl_message).setVisibility(View.VISIBLE);
        }

        //load the message details into the appropriate controls, and show the contact us and go to
        //message link buttons if appropriate

        ((TextView) getView().findViewById(R.id.frag_message_lbl_title)).setText(_subject_str);

        ((TextView) getView().findViewById(R.id.frag_message_lbl_content)).setText(Html.fromHtml(_message_str));

        ((TextView) getView().findViewById(R.id.frag_message_lbl_date)).setText(_date_str);

        ((TextView) getView().findViewById(R.id.frag_message_lbl_account)).setText(_account_str);

        // Either contact-us button may be missing from the inflated layout, so each one is
        // null-checked before use.
        View btn_contact_us_small = getView().findViewById(R.id.frag_message_btn_contact_us_small);
        View btn_contact_us_large = getView().findViewById(R.id.frag_message_btn_contact_us_large);

        // The comparison ignores case. For SMC messages the go-to-message button's visibility is
        // left as it was.
        if (_event_type.equalsIgnoreCase("SMC")) {
            if (btn_contact_us_small != null) {
                btn_contact_us_small.setVisibility(View.VISIBLE);
            }
            if (btn_contact_us_large != null) {
                btn_contact_us_large.setVisibility(View.GONE);
            }
        } else {
            if (btn_contact_us_small != null) {
                btn_contact_us_small.setVisibility(View.GONE);
            }
            if (btn_contact_us_large != null) {
                btn_contact_us_large.setVisibility(View.VISIBLE);
            }

            CuaButtonSecondaryFilled btnGoToMessage = getView().findViewById(R.id.frag_message_btn_go_to_message);
            // Both null and an empty link hide the button.
            if (_url_link != null && !_url_link.equals("")) {
                btnGoToMessage.setVisibility(View.VISIBLE);
            } else {
                btnGoToMessage.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Returns an empty string when the text cannot be parsed as an ISO local date-time. The
     * exception is handled here and not rethrown. The output pattern drops leading zeros from
     * month and day, keeps a two-digit year, and uses a 12-hour clock with an AM/PM marker.
     */
    private String formatDate(String date) {
        String formatted_date = "";
        try {
            LocalDateTime parse_msg_date = LocalDateTime.parse(date);
            formatted_date = parse_msg_date.format(DateTimeFormatter.ofPattern("M/d/yy 'at' h:mm:ss a"));
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return formatted_date;
    }

    //
    // ==============================
    // Activity Lifecycle Methods
    // ==============================
    //

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only the landscape and portrait values trigger a rebuild. Any other orientation value is
        // ignored.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            // A failure while rebuilding is caught so that a rotation cannot crash the screen.
            try {
                //rebuild this fragment for the new orientation within a single transaction
                FragmentTransaction trans = getParentFragmentManager().beginTransaction();
                trans.setReorderingAllowed(false);

                trans.detach(this);

                trans.attach(this);
                trans.commit();

            } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message_center_details, container, false);
    }

    @Override
    public void dataModelsConfirmedLoaded() throws Exception {

        try {

            // Load FontAwesome
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/fontawesome-webfont.ttf");

            // The device type comes from a boolean resource, not from screen measurements.
            if (!getResources().getBoolean(R.bool.default_is_tablet)) {
                //this is a phone...

                CuaHeader header = getActivity().findViewById(R.id.activity_header);

                header.setCustomAction(v -> {
                    // Clears the selection before going back. This lookup uses the parent fragment
                    // as owner, the same owner as every other view model lookup in this class.
                    ViewModelMessageCenter view_model = new ViewModelProvider(getParentFragment()).get(ViewModelMessageCenter.class);
                    view_model.setMessageSelected(false);
                    getActivity().onBackPressed();
                });

                // Set header close action and on click listeners so the user can return to the message center message list
                header.setCloseAction(v -> {
                    ViewModelMessageCenter view_model = new ViewModelProvider(getParentFragment()).get(ViewModelMessageCenter.class);
                    view_model.setMessageSelected(false);
                    getActivity().onBackPressed();
                });

                header.setCustomVisibility(View.VISIBLE);
                header.setCloseVisibility(View.VISIBLE);

            } else {
                //this is a tablet...

                getView().findViewById(R.id.frag_message_pnl_message).setVisibility(View.VISIBLE);

                View header = (CuaHeader) getActivity().findViewById(R.id.activity_header);

                // Set back button and on click listeners so the user can return to the message center message list
                TextView btnGoBack = (TextView) header.findViewById(R.id.header_back_button);

                // Icon for the < button:
                btnGoBack.setTypeface(typeface); // apply the font to Text View
                TextView goBack = btnGoBack;
                goBack.setText(R.string.fa_chevron_left);
                btnGoBack.setVisibility(View.VISIBLE);
                goBack.setTextSize(26);
                goBack.setOnClickListener(v -> {
                    getActivityNav().onBackPressed();
                });

                // The title
                TextView headerTitle = (TextView) header.findViewById(R.id.header_txt_title);
                headerTitle.setText(R.string.lbl_message_title);
                headerTitle.setTextSize(15);

                // Back button isn't an icon but text:
                TextView backButtonText = header.findViewById(R.id.header_back_btn_text);
                backButtonText.setVisibility(View.VISIBLE);
                backButtonText.setOnClickListener(v -> {
                    getActivityNav().onBackPressed();
                });

                // Set delete button on click listener to delete message
                CuaButtonDelete btnDelete = getView().findViewById(R.id.frag_message_btn_delete_single_large);
                btnDelete.setOnClickListener(v -> {
                    deleteWithAlert();
                });
            }

            // The retry button is wired on both phones and tablets.
            CuaButtonSecondaryWarning btnOmahaRetry = (CuaButtonSecondaryWarning) getView().findViewById(R.id.frag_message_btn_omaha_load_failed_retry);

            // Set the OnClickListener for the load failed retry button to retry loading this message's details
            btnOmahaRetry.setOnClickListener(v -> {
                ((ActivityNavigation) getActivity()).showActivitySpinner();

                ViewModelMessageCenter view_model = new ViewModelProvider(getParentFragment()).get(ViewModelMessageCenter.class);
                // The callback hides the spinner and reselects the message without checking
                // response_code.
                view_model.loadSingleMessageDetails(getActivity(), _message, FragmentMessageCenterDetails.this, (response_code, response_text) -> {
                    ((ActivityNavigation) getActivity()).hideActivitySpinner();
                    view_model.select(_message);
                });
            });

            CuaButtonSecondaryFilled btnGoToMsg = (CuaButtonSecondaryFilled) getView().findViewById(R.id.frag_message_btn_go_to_message);

            // Set the OnClickListener for the Go to message button to open the messages link
            btnGoToMsg.setOnClickListener(v -> {
                // The suffix begins with '&', so the link is expected to already contain a query
                // string.
                if (!_url_link.equals("")) {
                    String url_link = _url_link + "&NOHD=Y&MOP=Y";

                    Bundle data2 = new Bundle();
                    // The webform screen is opened with an empty title.
                    data2.putString("CONTENT_TITLE", "");
                    data2.putString("CONTENT_URL", url_link);
                    ((ActivityNavigation) getActivity()).showScreen(FragWebform.class, R.id.content_display_approved_webform_history, data2);
                }
            });

            // Set delete button on click listener to delete message
            CuaButtonDelete smcBtnDelete = (CuaButtonDelete) getView().findViewById(R.id.frag_message_btn_delete_smc);
            // The SMC delete button and the tablet delete button both go through the same
            // confirmation dialog.
            smcBtnDelete.setOnClickListener(v -> {
                deleteWithAlert();
            });

            // Set the OnClickListener for the contact us button to launch the contact us module
            CuaButtonPrimaryFilled btnContactUs = (CuaButtonPrimaryFilled) getView().findViewById(R.id.frag_message_btn_contact_us);
            btnContactUs.setOnClickListener(v -> {
                MasterNavLibrarian.getInstance().launchModule((ActivityNavigation) getActivity(), "contact-us");
            });

            // Get the message from live data
            ViewModelMessageCenter view_model = new ViewModelProvider(getParentFragment()).get(ViewModelMessageCenter.class);
            // The selection is read once here. Every field below is derived from this snapshot.
            _message = (Message) view_model.getSelected().getValue();


            try {
                //we set the variables associated with the current message
                _id = _message != null ? _message.getId() : -1;
                if (_id == -1) {
                    //no message is selected, so clear all fields
                    _subject_str = "";
                    _message_str = "";
                    _date_str = "";
                    _account_str = "";
                    _url_link = "";
                    _is_details_loaded = false;
                    _event_type = "";

                    //passing 'false' hides the message display
                    updateMessage(false);

                } else {
                    //blindly update all text fields from the selected message
                    _subject_str = _message.getSubject();
                    _message_str = _message.getMessageText();
                    // When formatDate fails, the label is just the prefix followed by a single
                    // space.
                    _date_str = getString(R.string.to_msg_center_details_received_date) + " " + formatDate(_message.getDate());
                    _account_str = getString(R.string.to_msg_center_account) + " " + _message.getAccountName();
                    _url_link = _message.getMessageLink();
                    _is_details_loaded = _message.getIsDetailsLoaded();
                    _event_type = _message.getEventType();

                    //passing 'true' shows the message display
                    updateMessage(true);
                }

            } catch (Exception ex) {
                // This inner catch keeps the click listeners that were already set above in place
                // when filling the fields throws.
                FirebaseCrashlytics.getInstance().recordException(ex);
            }

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    //
    // ==============================
    // Private Methods
    // ==============================
    //

    // Displays an alert to the user asking the user to confirm message deletion. If the user selects
    // OK, the message is deleted.
    private void deleteWithAlert() {

        // Display alert for user to confirm the message deletion
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.alert_confirm));
        builder.setMessage(getString(R.string.alert_msg_center_delete_message));

        // After a successful delete, phones keep the user on the current screen, while tablets
        // navigate back.
        if (!getResources().getBoolean(R.bool.default_is_tablet)) {
            //if the user selects OK...
            //this is a phone...
            builder.setPositiveButton(getString(R.string.alert_ok), (dialog, which) -> {
                // delete the selected message, display a spinner and upon completion
                // leave the user where they are
                ((ActivityNavigation) getActivity()).showActivitySpinner();

                ViewModelMessageCenter view_model = new ViewModelProvider(getParentFragment()).get(ViewModelMessageCenter.class);
                // _id is the value captured by the last dataModelsConfirmedLoaded call, not one
                // re-read from the view model.
                view_model.deleteMessage(getActivity(), _id, FragmentMessageCenterDetails.this, (response_code, response_text) -> {
                    ((ActivityNavigation) getActivity()).hideActivitySpinner();
                });
            });
        } else {
            builder.setPositiveButton(getString(R.string.alert_ok), (dialog, which) -> {
                // delete the selected message, display a spinner and upon completion
                // return the user back to where they came from
                ((ActivityNavigation) getActivity()).showActivitySpinner();

                ViewModelMessageCenter view_model = new ViewModelProvider(getParentFragment()).get(ViewModelMessageCenter.class);
                view_model.deleteMessage(getActivity(), _id, FragmentMessageCenterDetails.this, (response_code, response_text) -> {
                    ((ActivityNavigation) getActivity()).hideActivitySpinner();
                    // The tablet goes back after the delete call completes, whatever the response
                    // code.
                    getActivity().onBackPressed();
                });
            });
        }

        // A null listener means Cancel only closes the dialog.
        builder.setNegativeButton(getString(R.string.alert_cancel), null);
        builder.show();
    }
}
