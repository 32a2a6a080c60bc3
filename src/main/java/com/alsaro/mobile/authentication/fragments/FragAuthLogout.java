/*
 * Shows the time left on the AuthenticateViewModel's watchdog as English text and offers a button
 * that logs out at once through the view model. The text is set once from getRemainingWatchDogTime
 * and then refreshed by a leash callback attached in onViewCreated and released in onDestroyView.
 */
package com.alsaro.mobile.authentication.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.R;
import com.alsaro.mobile.Utils;
import com.alsaro.mobile.authentication.AuthStyle;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.authentication.watchdog.WatchDogLeash;
import com.alsaro.mobile.customview.CuaButtonSecondaryFilled;
import com.alsaro.mobile.fragment.FragmentBase;

@ContentType(type = "General")
@AuthStyle(fullscreen = false)
public class FragAuthLogout extends FragmentBase {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_auth_logout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the callback attached in onViewCreated; that callback looks up its TextView
        // through getView(), which is null once the view is destroyed.
        AuthenticateViewModel viewModel =  new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
        viewModel.unleashWatchDog();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CuaButtonSecondaryFilled loginButton = getView().findViewById(R.id.allauth_logout_button);
        loginButton.setOnClickListener(view1 -> {
            AuthenticateViewModel viewModel =  new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
            viewModel.logout(getActivity());
        });

        AuthenticateViewModel viewModel =  new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);

        TextView countdown = getView().findViewById(R.id.allauth_counter_timer);

        // Filled in before leashing so the text is right before the first tick arrives.
        countdown.setText(Utils.millisecondsToEnglish(viewModel.getRemainingWatchDogTime()));

        viewModel.leashWatchDog(handleWatchDogBark());
    }

    // Updates the countdown text on each watchdog tick
    private WatchDogLeash handleWatchDogBark() {
        // timeLeft is in milliseconds and goes through the same formatter as the initial value, so
        // both updates read alike.
        return (timeLeft) -> {
            TextView countdown = getView().findViewById(R.id.allauth_counter_timer);
            countdown.setText(Utils.millisecondsToEnglish(timeLeft));
        };
    }
}
