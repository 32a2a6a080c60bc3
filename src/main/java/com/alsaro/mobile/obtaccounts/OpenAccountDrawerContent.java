/*
 * Builds the drawer's button list from a JSON array in the arguments, keeping only the entries the
 * navigation librarian reports as supported. The rows shown are therefore a filtered subset, and
 * sourceIndices maps each row back to its entry in the original array. A tap runs that entry's
 * action and then closes the drawer. The adapter's callback is detached in onDestroy.
 */
package com.alsaro.mobile.obtaccounts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaro.mobile.R;
import com.alsaro.mobile.activity.ActivityNavigation;
import com.alsaro.mobile.fragment.FragEmpty;
import com.alsaro.mobile.fragment.FragmentBase;
import com.alsaro.mobile.masternavaction.MasterNavLibrarian;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenAccountDrawerContent extends FragmentBase {
    private OpenAccountDrawerAdapter _adapter;
    /**
     * Kept as a field so the click callback can read the full entry again when the action runs.
     */
    private JSONArray _btnArray;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_obtaccounts_oadc, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaching drops the callback that refers to this fragment, so later taps do nothing.
        if (_adapter != null) {
            _adapter.detachCallback();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // A missing or malformed argument string throws and is recorded; no adapter is set, so
            // the list shows nothing.
            _btnArray = new JSONArray(getArguments().getString(OpenAccountDrawer.BUNDLE_DRAWER_CONTENT));
            ArrayList<OpenAccountDrawerAdapterPacket> dataSet = new ArrayList<>();
            ArrayList<Integer> sourceIndices = new ArrayList<>();

            for (int i = 0; i < _btnArray.length(); i++) {
                JSONObject jsonDataPacket = _btnArray.getJSONObject(i);

                //Verify support
                if (MasterNavLibrarian.getInstance().isFeatureSupported(jsonDataPacket)) {
                    OpenAccountDrawerAdapterPacket newDataPacket = new OpenAccountDrawerAdapterPacket();
                    // Only supported entries are read, so only they need icon_char and label. If a
                    // supported entry lacks either key, the whole list is aborted.
                    newDataPacket.icon = jsonDataPacket.getString("icon_char");
                    newDataPacket.title = jsonDataPacket.getString("label");
                    dataSet.add(newDataPacket);
                    // For example, if entries 0 and 2 of three are supported, rows 0 and 1 map to
                    // source indices 0 and 2.
                    sourceIndices.add(i);
                }
            }

            // getView returns the view passed to this method, because onViewCreated runs after
            // onCreateView has returned it.
            RecyclerView recyclerView = getView().findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setItemAnimator(null);

            _adapter = new OpenAccountDrawerAdapter(dataSet.toArray(new OpenAccountDrawerAdapterPacket[0]));
            // The drawer closes after every tap, even when running the action threw.
            _adapter.attachCallback((position, dataPacket) -> {
                try {
                    // The full JSON entry, not the packet, goes to runAction, so fields beyond the
                    // icon and label reach the action.
                    JSONObject jsonDataPacket = _btnArray.getJSONObject(sourceIndices.get(position));
                    MasterNavLibrarian.getInstance().runAction((ActivityNavigation) getActivityNav(), getActivity(), jsonDataPacket);
                } catch (NullPointerException | JSONException ant) {
                    FirebaseCrashlytics.getInstance().recordException(ant);
                }

                //Hide the drawer
                getActivityNav().showOverlay(new FragEmpty());
            });

            recyclerView.setAdapter(_adapter);

        } catch (JSONException | NullPointerException ant) {
            FirebaseCrashlytics.getInstance().recordException(ant);
        }
    }
}
