/*
 * Builds the login screen as a swipeable pager of sign-in pages: one page per method bit set in
 * the CuSpecificAuthMethod mask, plus a username/password page that is always added, each page
 * paired with a menu icon. onViewCreated may first hand off to a verification fragment through
 * AuthenticateViewModel when auto-prompt is on. It then builds the pages, records in a JSONArray
 * which page index each method value maps to, and picks the starting page from the arguments, the
 * enrollment method or the user's preferred method. The page-change listener keeps the icon
 * highlight and the soft keyboard in step with the pager. JSONException and NullPointerException
 * raised while building are recorded to Crashlytics instead of propagating.
 */
package com.alsaro.mobile.authentication.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.alsaro.mobile.Annotations.LogContentView;
import com.alsaro.mobile.R;
import com.alsaro.mobile.authentication.AuthFragRequest;
import com.alsaro.mobile.authentication.AuthStyle;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.authentication.DaonAPI;
import com.alsaro.mobile.authentication.FingerprintAuthentication;
import com.alsaro.mobile.customview.CuaInputFilled;
import com.alsaro.mobile.customview.LockableViewPager;
import com.alsaro.mobile.datamanagement.cuspecificauthmethod.CuSpecificAuthMethod;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollment;
import com.alsaro.mobile.datamanagement.daonenrollment.DaonEnrollmentBase;
import com.alsaro.mobile.fragment.FragmentBase;
import com.alsaro.mobile.mobilealerts.BlockedFeature;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Controller for UI to let user log in
 */

@LogContentView(enabled = false)
@AuthStyle(fullscreen = false)
public class FragAuthSelector extends FragmentBase {
    /**
     * Argument key; when true, skips the automatic jump to the preferred verification fragment and
     * is also passed on to the touch page's arguments.
     */
    public static  final String  IGNORE_AUTOPROMPT_BUNDLE_ID = "IGNORE_AUTOPROMPT_BUNDLE_ID";
    /**
     * Argument key holding a method value (1, 2, 4, 8 or 16), not a page index; it is translated
     * through switchJson before use.
     */
    public static  final  String  BUNDLE_ID_SET_PAGE = "BUNDLE_ID_SET_PAGE";
    /**
     * Assigned in onViewCreated; button click listeners and the page listener dereference it, so
     * it must be set before any of them fire.
     */
    private LockableViewPager viewPager;
    /**
     * Menu icons in page order; index i here is the icon for pager page i because buttons and
     * fragments are appended together.
     */
    private ArrayList<ImageView> buttons;

    /**
     * The listener looks up the view's index at click time, so the button must be added in the
     * same order as its fragment for the click to open the matching page.
     */
    private void addButton(ImageView btn) {
        btn.setOnClickListener(view -> viewPager.setCurrentItem(buttons.indexOf(view)));
        buttons.add(btn);
    }

    /**
     * Colours exactly one icon as active and resets all the others; an index outside the list, or
     * an empty list, leaves every icon inactive.
     */
    private void highlightMenuButton(int activeIndex) {
        for (int i = 0; i < buttons.size(); i++) {
            if (i == activeIndex) {
                buttons.get(i).setColorFilter(ContextCompat.getColor(this.getContext(), R.color.primary_green_dark));
                buttons.get(i).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.circle_login_selector_active));
            } else {
                buttons.get(i).setColorFilter(ContextCompat.getColor(this.getContext(), R.color.primary_blue_light));
                buttons.get(i).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.circle_login_selector_inactive));
            }
        }
    }

    /**
     * Returns a fresh listener each time; onViewCreated clears earlier listeners first so that
     * repeated view creation does not stack them.
     */
    private ViewPager.OnPageChangeListener screenSlideListener() {
        return new ViewPager.OnPageChangeListener() {
            // Remembers the last selected page so the idle-state handler knows which page the
            // pager settled on.
            int mPosition;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Highlight the button of the selected page
                highlightMenuButton(position);
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int scrollState) {
                // Acting only on the idle state avoids toggling the keyboard while a swipe is
                // still in progress.
                if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    // Put focus in the appropriate field
                    InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // The keyboard is shown only when the settled page is the username page. Any
                    // other settled page hides it.
                    if (((ScreenSlidePagerAdapter) viewPager.getAdapter()).getItem(mPosition) instanceof FragAuthUsername) {
                        // The username field lives in the child FragAuthUsername's view, but it is
                        // found through this fragment's view because the pager holds that child
                        // view.
                        CuaInputFilled usernameField = (CuaInputFilled) requireView().findViewById(R.id.usernameCuaInput);
                        usernameField.requestFocus();
                        EditText usernameEditText = usernameField.findViewById(R.id.cia_edittext);
                        imm.showSoftInput(usernameEditText, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        // Here the username page may be off-screen or not yet created, hence the
                        // null checks before hiding the keyboard.
                        CuaInputFilled usernameField = (CuaInputFilled) requireView().findViewById(R.id.usernameCuaInput);
                        if (usernameField != null) {
                            View ed = usernameField.findViewById(R.id.cia_edittext);
                            if (ed != null) {
                                imm.hideSoftInputFromWindow(ed.getWindowToken(), 0);
                            }
                        }
                    }
                }
            }
        };
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fs_authenticate_methods, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

         // Missing arguments or a missing key leave auto-prompt enabled.
         Bundle args =  getArguments();
         boolean ignoreAutoPrompt = false;
         if( args != null && args.containsKey(IGNORE_AUTOPROMPT_BUNDLE_ID) ) {
             ignoreAutoPrompt = args.getBoolean(IGNORE_AUTOPROMPT_BUNDLE_ID);
         }

        // May be null; in that case both the auto-prompt jump and the preferred-method start page
        // are skipped.
        DaonEnrollmentBase daonEnrollment = getDataModel(DaonEnrollment.class);
        AuthenticateViewModel authenticateViewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
        if (daonEnrollment != null) {
            if(!ignoreAutoPrompt && DaonAPI.getAutoPromptLogin(getActivity())) {
                // Preferred value 1 requests FragDaonVoice, 2 requests FragDaonPin and 8 requests
                // FragDaonFaceCaptureVerify; any other value requests nothing. When
                // showBlockingAlerts reports a block, showAuth(null) is called instead.
                switch (daonEnrollment.getPreferredAuthMethod()) {
                    case 1:
                        if (showBlockingAlerts(Arrays.asList(BlockedFeature.DAON_ALL, BlockedFeature.DAON_VOICE_VERIFICATION))) {
                            getActivityNav().showAuth(null);
                        } else {
                            authenticateViewModel.setAuthFragRequest(new AuthFragRequest(FragDaonVoice.class, null));
                        }
                        break;
                    case 2:
                        if (showBlockingAlerts(Arrays.asList(BlockedFeature.DAON_ALL, BlockedFeature.DAON_PIN_VERIFICATION))) {
                            getActivityNav().showAuth(null);
                        } else {
                            Bundle bundle = new Bundle();
                            // Tells the pin fragment that it is being used for login.
                            bundle.putBoolean("IS_USER_LOGGING_IN", true);
                            authenticateViewModel.setAuthFragRequest(new AuthFragRequest(FragDaonPin.class, bundle));
                        }
                        break;
                    case 8:
                        if (showBlockingAlerts(Arrays.asList(BlockedFeature.DAON_ALL, BlockedFeature.DAON_FACE_VERIFICATION))) {
                            getActivityNav().showAuth(null);
                        } else {
                            authenticateViewModel.setAuthFragRequest(new AuthFragRequest(FragDaonFaceCaptureVerify.class, null));
                        }
                        break;
                }
            }
        }

        try {
            boolean hasFp = FingerprintAuthentication.hasFingerprintAndSensor(getActivity());

            CuSpecificAuthMethod m = getDataModel(CuSpecificAuthMethod.class);
            // Bit mask of enabled methods; the code tests bits 1, 2, 4 and 8, and 0 means only the
            // username page is built.
            int methods = m.getAuthMethods();

            buttons = new ArrayList<>();
            ArrayList<Fragment> fragments = new ArrayList<>();
            // Maps a method value to its page index. Example: methods = 11 with no fingerprint
            // gives voice 0, pin 1, username (key 16) 2 and face 3; touch is skipped. Reading a
            // key that was never put throws JSONException.
            JSONArray switchJson = new JSONArray();

            ImageView btnVoice = view.findViewById(R.id.voiceBtn);
            // Each method block follows the same order: register the button, record its page index
            // in switchJson, then append the fragment. The icon is hidden when its bit is clear.
            if ((methods & (1)) == (1)) {
                addButton(btnVoice);
                switchJson.put(1, fragments.size());
                fragments.add(new FragDaonEnrollVoice());
            } else {
                btnVoice.setVisibility(View.GONE);
            }

            ImageView btnPin = view.findViewById(R.id.pinBtn);
            if ((methods & (2)) == (2)) {
                addButton(btnPin);
                switchJson.put(2, fragments.size());
                fragments.add(new FragDaonEnrollPin());
            } else {
                btnPin.setVisibility(View.GONE);
            }

            // Add the username/password fragment.
            switchJson.put(16, fragments.size());
            // The username page is always created. Its icon is shown only when some other method
            // is enabled, so with methods = 0 the pager has one page and the buttons list stays
            // empty.
            fragments.add(new FragAuthUsername());
            ImageView btnUsername = view.findViewById(R.id.usernameBtn);
            if (methods != 0) addButton(btnUsername);
            else btnUsername.setVisibility(View.GONE);

            ImageView btnTouch = view.findViewById(R.id.touchBtn);
            // Touch needs both the mask bit and a device with a fingerprint sensor; a missing
            // sensor leaves key 4 unmapped.
            if (hasFp && ((methods & (4)) == (4))) {
                addButton(btnTouch);
                switchJson.put(4, fragments.size());
                Bundle bundle = new Bundle();
                // Forwards the auto-prompt override so the touch page can honour it as well.
                bundle.putBoolean(IGNORE_AUTOPROMPT_BUNDLE_ID,ignoreAutoPrompt);
                Fragment fragment = new FragDaonEnrollTouch();
                fragment.setArguments(bundle);

                fragments.add(fragment);
            } else {
                btnTouch.setVisibility(View.GONE);
            }

            ImageView btnFace = view.findViewById(R.id.faceBtn);
            if ((methods & (8)) == (8)) {
                addButton(btnFace);
                switchJson.put(8, fragments.size());
                fragments.add(new FragDaonEnrollFace());
            } else {
                btnFace.setVisibility(View.GONE);
            }

            viewPager = view.findViewById(R.id.contentliblayout);
            ScreenSlidePagerAdapter adapter = new ScreenSlidePagerAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            // Removes any listener left from an earlier view before this one is attached.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(screenSlideListener());
            // Set initial primary fragment
            viewPager.setPrimaryPosition(switchJson.getInt(16));
            // Resolved to a page index. Example: with the mapping above, BUNDLE_ID_SET_PAGE = 8
            // gives page 3.
            int setPage;
            // An explicit page argument takes precedence over both the enrollment method and the
            // preferred-method logic.
            if( args != null  && args.containsKey(BUNDLE_ID_SET_PAGE)) {
                  setPage = args.getInt(BUNDLE_ID_SET_PAGE);
                  setPage = switchJson.getInt(setPage);
            } else {
                // A non-zero value means the user is enrolling; this selects the username page and
                // also locks swiping below.
                int enrollmentMethod = authenticateViewModel.getEnrollmentMethod();
                // A null daonEnrollment defaults to the username page.
                if (enrollmentMethod == 0 && daonEnrollment != null && daonEnrollment.getPreferredAuthMethod() != 0) {
                    // Example: preferred 8 with methods = 3 gives 8 & 3 = 0, so the username page
                    // is used.
                    if ((daonEnrollment.getPreferredAuthMethod() & methods) == 0) {
                        // The user's preferred auth method is not enabled by the CU admin
                        // Default the user to the username/password page
                        setPage = switchJson.getInt(16);
                    } else {
                        // If touchID is not available or configured on the device, the user will default to the username and password view
                        // Use the user's preferred auth method, unless we're enrolling
                        if (enrollmentMethod == 0) {
                            enrollmentMethod = daonEnrollment.getPreferredAuthMethod();
                        }
                        // Preferred touch on a device without a sensor has no mapped page, so an
                        // alert is shown and the username page is opened instead.
                        if (enrollmentMethod == 4 && !hasFp) {
                            // If the user's device does not have fingerprint and sensor
                            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                            alert.setTitle("Touch ID Error");
                            alert.setMessage("Touch ID is not available or configured on this device.  Please log in with your username and password.");
                            alert.setPositiveButton("OK", null);
                            alert.show();
                            // Username page chosen after the Touch ID alert because key 4 was
                            // never put when there is no fingerprint sensor.
                            setPage = switchJson.getInt(16);
                        } else {
                            setPage = switchJson.getInt(enrollmentMethod);
                        }
                    }
                } else {
                    setPage = switchJson.getInt(16);
                }
            }
            // Remove swipe navigation if enrolling
            viewPager.setSwipeable(authenticateViewModel.getEnrollmentMethod() == 0);
            // The menu shade is visible only outside enrollment, matching the swipe lock above.
            view.findViewById(R.id.v_menu_shade).setVisibility(authenticateViewModel.getEnrollmentMethod() == 0 ? View.VISIBLE : View.INVISIBLE);
            // The icon highlight is set directly here as well, since the listener is not relied on
            // to report the starting page.
            viewPager.setCurrentItem(setPage);
            highlightMenuButton(setPage);
        } catch (JSONException | NullPointerException ex) {
            // Exceptions are recorded rather than rethrown, so a failure before this point leaves
            // the start page and highlight unset.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Serves the fragments built in onViewCreated in list order; page position equals list index
     * and therefore equals the matching button's index.
     */
    private class ScreenSlidePagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public ScreenSlidePagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
