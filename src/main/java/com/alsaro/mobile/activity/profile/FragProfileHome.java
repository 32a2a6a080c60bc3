package com.alsaro.mobile.activity.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member's profile, reached from the header's profile icon: picture and name, the profiles the
 * member can switch to (where the credit union allows jumping between accounts; while switched, the
 * one to return to), and the appearance settings (where the credit union offers dark mode).
 */
@RequiredDataModel(models = {ProfileData.class, MemberInfo.class, CuFeature.class, EnabledFeatures.class}, secure = true)
public class FragProfileHome extends FragmentFullBase {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_home, container, false);
    }

    @Override
    public void dataModelsConfirmedLoaded() {
        View view = requireView();
        ((CuaHeader) view.findViewById(R.id.profile_header)).setTitle(getString(R.string.profile_title));
        showProfile();

        CuaRowArrow appearance = view.findViewById(R.id.profile_appearance_settings);
        appearance.setTitle(getString(R.string.profile_appearance));
        appearance.setVisibility(((EnabledFeatures) getDataModel(EnabledFeatures.class)).isDarkModeEnabled() ? View.VISIBLE : View.GONE);
        appearance.setOnClickListener(v -> getActivityNav().showScreen(ActivityAppearanceSettings.class, R.id.nav_appearance_settings));

        boolean jumpAllowed = ((CuFeature) getDataModel(CuFeature.class)).getAllowJumpAccounts();
        view.findViewById(R.id.profile_switch_section).setVisibility(jumpAllowed ? View.VISIBLE : View.GONE);
        if (jumpAllowed) {
            loadProfiles();
        }
    }

    private void showProfile() {
        View view = getView();
        if (view == null) {
            return;
        }
        ProfileData profile = getDataModel(ProfileData.class);
        ((TextView) view.findViewById(R.id.profile_name))
            .setText(Utils.toTitleCase(((MemberInfo) getDataModel(MemberInfo.class)).getDisplayName()));
        ImageView image = view.findViewById(R.id.profile_image);
        if (profile.getProfileImageExists()) {
            image.setImageBitmap(profile.getLargeProfileImage());
        } else {
            image.setImageResource(R.drawable.icn_nonprofile);
        }
    }

    /** Lists the other profiles (or, while switched, the one to return to); a tap switches to it. */
    private void loadProfiles() {
        ProfileJumpAccount jumpAccount = ProfileJumpAccount.getInstance(requireActivity());
        RecyclerView list = requireView().findViewById(R.id.profile_list);
        ProfileListAdapter adapter = new ProfileListAdapter(requireContext());
        adapter.setClickListener(new ProfileListListener(getActivityNav(), adapter,
            () -> {
                loadProfiles();
                return null;
            },
            () -> {
                showProfile();
                return null;
            }));
        requireView().findViewById(R.id.olbPlatformProgress).setVisibility(View.VISIBLE);
        jumpAccount.getMemberSpecificData(requireActivity());
        jumpAccount.getMemberData(requireActivity(), this,
            () -> showProfiles(list, adapter, jumpAccount.getJumpForwardArray()),
            () -> showProfiles(list, adapter, jumpAccount.getJumpBackArray()));
    }

    private Void showProfiles(RecyclerView list, ProfileListAdapter adapter, JSONArray profiles) throws JSONException {
        View view = getView();
        if (view == null) {
            return null;
        }
        ProfileJumpAccount jumpAccount = ProfileJumpAccount.getInstance(requireActivity());
        ArrayList<JumpData> rows = new ArrayList<>();
        for (int i = 0; profiles != null && i < profiles.length(); i++) {
            JSONObject profile = profiles.getJSONObject(i);
            JumpData row = new JumpData();
            row.accountId = profile.optString("AccountId");
            row.memberName = profile.optString("MemberName");
            row.accountBaseLastTwo = profile.optString("AccountBaseLastTwo");
            row.defaultImageUrl = profile.optString("DefaultImageUrl");
            String imageData = profile.optString("ImageData");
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
