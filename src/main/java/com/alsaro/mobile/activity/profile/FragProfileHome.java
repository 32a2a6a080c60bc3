/*
 * Builds the profile screen once the four required data models report loaded, not when the view is
 * inflated. The picker launcher is registered in onCreate, and its result flows into
 * saveProfileImage, which decodes the picked content and hands the bitmap to
 * ProfileData.updateProfileImage. On status 200 it stores a 300 by 300 copy and redraws through
 * showProfile. When jumping is allowed, loadProfiles asks ProfileJumpAccount for data, and one of
 * its two callbacks passes a JSON array to showProfiles, which turns each entry into a JumpData
 * row for the adapter.
 */
package com.alsaro.mobile.activity.profile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.R;
import com.alsaro.mobile.Utils;
import com.alsaro.mobile.appearancesettings.ActivityAppearanceSettings;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.customview.CuaRowArrow;
import com.alsaro.mobile.datamanagement.cufeature.CuFeature;
import com.alsaro.mobile.datamanagement.enabledfeatures.EnabledFeatures;
import com.alsaro.mobile.datamanagement.memberinfo.MemberInfo;
import com.alsaro.mobile.datamanagement.profiledata.ProfileData;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.alsaro.mobile.obtaccounts.JumpData;
import com.alsaro.mobile.obtaccounts.ProfileListAdapter;
import com.alsaro.mobile.obtaccounts.ProfileListListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member's profile, reached from the header's profile icon: picture and name, the profiles the
 * member can switch to (where the credit union allows jumping between accounts; while switched, the
 * one to return to), and the appearance settings (where the credit union offers dark mode). Tapping
 * the picture picks a new one, which is saved on the server first.
 */
@RequiredDataModel(models = {ProfileData.class, MemberInfo.class, CuFeature.class, EnabledFeatures.class}, secure = true)
public class FragProfileHome extends FragmentFullBase {

    private ActivityResultLauncher<String> _pickImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AndroidX requires registerForActivityResult before the fragment reaches STARTED, so it
        // happens here. GetContent delivers the picked content Uri, or null when the picker is
        // cancelled.
        _pickImage = registerForActivityResult(new ActivityResultContracts.GetContent(), this::saveProfileImage);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_home, container, false);
    }

    @Override
    public void dataModelsConfirmedLoaded() {
        // requireView throws IllegalStateException when the fragment has no view.
        View view = requireView();
        ((CuaHeader) view.findViewById(R.id.profile_header)).setTitle(getString(R.string.profile_title));
        showProfile();
        view.findViewById(R.id.profile_image).setOnClickListener(v -> _pickImage.launch("image/*"));

        CuaRowArrow appearance = view.findViewById(R.id.profile_appearance_settings);
        appearance.setTitle(getString(R.string.profile_appearance));
        appearance.setVisibility(getDataModel(EnabledFeatures.class).isDarkModeEnabled() ? View.VISIBLE : View.GONE);
        appearance.setOnClickListener(v -> getActivityNav().showScreen(ActivityAppearanceSettings.class, R.id.nav_appearance_settings));

        boolean jumpAllowed = getDataModel(CuFeature.class).getAllowJumpAccounts();
        view.findViewById(R.id.profile_switch_section).setVisibility(jumpAllowed ? View.VISIBLE : View.GONE);
        // With jumping off, the section stays hidden and no profile request is made.
        if (jumpAllowed) {
            loadProfiles();
        }
    }

    private void showProfile() {
        View view = getView();
        // showProfile also runs from the save callback and the list listener, which can arrive
        // after the view is destroyed, so a missing view just returns.
        if (view == null) {
            return;
        }
        ProfileData profile = getDataModel(ProfileData.class);
        ((TextView) view.findViewById(R.id.profile_name))
            .setText(Utils.toTitleCase(getDataModel(MemberInfo.class).getDisplayName()));
        ImageView image = view.findViewById(R.id.profile_image);
        if (profile.getProfileImageExists()) {
            image.setImageBitmap(profile.getLargeProfileImage());
        } else {
            image.setImageResource(R.drawable.icn_nonprofile);
        }
    }

    /** Sends the picked picture to the server (PUT when one exists, else POST) and shows it once saved. */
    private void saveProfileImage(Uri uri) {
        // A null Uri means the picker was cancelled; a missing view means the screen is gone.
        if (uri == null || getView() == null) {
            return;
        }
        // try-with-resources closes the stream, and a FileNotFoundException from openInputStream
        // lands in the catch below.
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
            Bitmap picked = BitmapFactory.decodeStream(in);
            // decodeStream returns null for content that is not a decodable image, and that case
            // is dropped without a message.
            if (picked == null) {
                return;
            }
            ProfileData profile = getDataModel(ProfileData.class);
            profile.updateProfileImage(requireActivity(), this, profile.getProfileImageExists(), picked, (status, response) -> {
                // Only exactly 200 counts as saved; any other status, 201 included, shows the
                // general error.
                if (status == 200) {
                    // The local copy is the picked bitmap passed through ProfileData.scaleBitmap
                    // with 300 and 300, written to the database before showProfile redraws from
                    // it.
                    profile.set_profile_image_png(ProfileData.scaleBitmap(picked, 300, 300));
                    profile.insertData();
                    showProfile();
                } else if (getActivity() != null) {
                    Utils.simpleAlert(getActivity(), getString(R.string.app_general_error));
                }
            });
        } catch (Exception e) {
            // Every exception here, including a failed stream open, is only reported to
            // Crashlytics; the user sees nothing.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /** Lists the other profiles (or, while switched, the one to return to); a tap switches to it. */
    private void loadProfiles() {
        ProfileJumpAccount jumpAccount = ProfileJumpAccount.getInstance(requireActivity());
        RecyclerView list = requireView().findViewById(R.id.profile_list);
        ProfileListAdapter adapter = new ProfileListAdapter(requireContext());
        // A new adapter is built on each call, so the first callback's reload replaces the list's
        // adapter rather than updating it; the second callback refreshes the name and picture.
        adapter.setClickListener(new ProfileListListener(getActivityNav(), adapter,
            () -> {
                loadProfiles();
                return null;
            },
            () -> {
                showProfile();
                return null;
            }));
        // showProfiles is the only place that hides this progress indicator again.
        requireView().findViewById(R.id.olbPlatformProgress).setVisibility(View.VISIBLE);
        jumpAccount.getMemberSpecificData(requireActivity());
        // getMemberSpecificData is called first. Of the callbacks here, the first shows the
        // forward array and the second the back array; which one runs is decided inside
        // ProfileJumpAccount.
        jumpAccount.getMemberData(requireActivity(), this,
            () -> showProfiles(list, adapter, jumpAccount.getJumpForwardArray()),
            () -> showProfiles(list, adapter, jumpAccount.getJumpBackArray()));
    }

    // Returns Void so the method can serve as a value-returning callback. A JSONException from
    // getJSONObject propagates when an entry is not an object.
    private Void showProfiles(RecyclerView list, ProfileListAdapter adapter, JSONArray profiles) throws JSONException {
        View view = getView();
        if (view == null) {
            return null;
        }
        ProfileJumpAccount jumpAccount = ProfileJumpAccount.getInstance(requireActivity());
        ArrayList<JumpData> rows = new ArrayList<>();
        // A null array gives an empty list, and the progress indicator is still hidden.
        for (int i = 0; profiles != null && i < profiles.length(); i++) {
            JSONObject profile = profiles.getJSONObject(i);
            JumpData row = new JumpData();
            row.accountId = profile.optString("AccountId");
            row.memberName = profile.optString("MemberName");
            row.accountBaseLastTwo = profile.optString("AccountBaseLastTwo");
            row.defaultImageUrl = profile.optString("DefaultImageUrl");
            String imageData = profile.optString("ImageData");
            // An ImageType of "image/png" picks the PNG path, and any other or missing type goes
            // to the JPG one. The image text is passed as bytes in the platform charset, which is
            // UTF-8 on Android.
            if (!imageData.isEmpty()) {
                row.profileImage = "image/png".equals(profile.optString("ImageType"))
                    ? jumpAccount.getProfileIconPNG(requireActivity(), imageData.getBytes())
                    : jumpAccount.getProfileIconJPG(requireActivity(), imageData.getBytes());
            }
            rows.add(row);
        }
        adapter.setListData(rows);
        list.setAdapter(adapter);
        view.findViewById(R.id.olbPlatformProgress).setVisibility(View.GONE);
        return null;
    }
}
