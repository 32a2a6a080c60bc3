/*
 * Asks the user for the POST_NOTIFICATIONS runtime permission from a single button and leaves the
 * screen once the question is settled. The button checks the current grant: if it is missing, the
 * button launches the system request; if it is already granted, the button goes straight back. The
 * launcher's callback also goes back whatever the user chose, so every path ends with
 * onBackPressed.
 */
package com.alsaro.mobile.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.R;
import com.alsaro.mobile.customview.CuaButtonSecondaryFilled;
import com.alsaro.mobile.fragment.FragmentFullBase;

/**
 * No data models are needed, so dataModelsConfirmedLoaded stays empty. The permission launcher is
 * registered in a field initializer, which runs before the fragment is created, as the Activity
 * Result API requires.
 */
@RequiredDataModel(models={})
public class FragNotificationsRequest extends FragmentFullBase
{

    // Register the launcher and result handler
    // Whatever the user answers, leave this screen
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted ->
            {
                getActivityNav().onBackPressed();
            });

//---------------------------------------------------------------
// System override
//---------------------------------------------------------------

    @Override
    public void dataModelsConfirmedLoaded() throws Exception
    {
        // Not used
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_notifications_request, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Setup click handlers
        ((CuaButtonSecondaryFilled) view.findViewById(R.id.notifications_request_not_now_btn)).setOnClickListener(clickedView ->
        {
            // Request the permission if it isn't granted yet
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
            {
                // The system dialog's answer is delivered to the launcher callback above, which
                // closes the screen.
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
            else
            {
                // Already granted, leave this screen
                getActivityNav().onBackPressed();
            }

        });
    }

}
