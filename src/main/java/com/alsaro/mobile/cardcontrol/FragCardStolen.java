/*
 * Shows the lost-or-stolen card screen. Once the config model has loaded, it sets the header title
 * and loads the config's HTML into a WebView with a white background and multiple-window support
 * handled by a custom chrome client. The header's custom button goes to the home screen.
 */
package com.alsaro.mobile.cardcontrol;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alsaro.mobile.R;
import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.activity.FragHome;
import com.alsaro.mobile.datamanagement.cardcontrolsdata.CardControlsConfig;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.alsaro.mobile.webclient.CUAWebChromeClient;

@ContentType(type = "CardControls")
@RequiredDataModel(models = {CardControlsConfig.class}, secure = true)
public class FragCardStolen extends FragmentFullBase
{
    @Override
    public void dataModelsConfirmedLoaded() throws Exception
    {
        CardControlsConfig controlsConfig = getDataModel(CardControlsConfig.class);

        com.alsaro.mobile.customview.CuaHeader header = getView().findViewById(R.id.card_stolen_header);
        // The title comes from config and is only set after the data models have loaded.
        header.setTitle(controlsConfig.getLostHeading());

        WebView content = getView().findViewById(R.id.card_controls_lost_stolen_content);
        content.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.primaryUIWhite));
        // The HTML is loaded from a string, with UTF-8 declared both in the MIME type and in the
        // encoding argument.
        content.loadData(controlsConfig.getLostHtml(), "text/html; charset=utf-8", "UTF-8");

        WebSettings webSettings = content.getSettings();
        // Multiple-window support is on, with requests for a new window going to the custom chrome
        // client set next.
        webSettings.setSupportMultipleWindows(true);
        content.setWebChromeClient(new CUAWebChromeClient());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.frag_card_controls_lost_stolen, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        com.alsaro.mobile.customview.CuaHeader header = view.findViewById(R.id.card_stolen_header);
        // The custom header button goes straight to home, not back to the previous screen.
        header.setCustomAction(v -> showScreen(FragHome.class, R.id.action_cardControlStolen_to_home));
    }
}
