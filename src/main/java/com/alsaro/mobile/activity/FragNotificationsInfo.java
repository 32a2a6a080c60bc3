/*
 * Shows the push-notification more-info text from the card controls configuration in a WebView,
 * once that secure data model has loaded.
 */
package com.alsaro.mobile.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.R;
import com.alsaro.mobile.datamanagement.cardcontrolsdata.CardControlsConfig;
import com.alsaro.mobile.fragment.FragmentFullBase;

@ContentType(type="Push_Notifications")
@RequiredDataModel(models=CardControlsConfig.class, secure=true)
public class FragNotificationsInfo extends FragmentFullBase
{

//---------------------------------------------------------------
// System override
//---------------------------------------------------------------

    @Override
    public void dataModelsConfirmedLoaded() throws Exception
    {
        // Get the required data model
        CardControlsConfig cardControlsConfig = getDataModel(CardControlsConfig.class);

        // The configured heading is wrapped in an h2 element and the body is appended after it
        // unchanged, so both are rendered as HTML markup inside a minimal html/body page.
        String heading = "<h2>" + cardControlsConfig.getPushNotificationsMoreInfoHeading() + "</h2>";
        // loadData declares utf-8 both in the MIME type and as the encoding argument, so non-ASCII
        // text in the configured strings is decoded correctly.
        String body = cardControlsConfig.getPushNotificationsMoreInfoBody();
        ((WebView) getView().findViewById(R.id.notifications_view_more_info_webview)).loadData("<html><body>" + heading + body + "</body></html>", "text/html; charset=utf-8", "utf-8");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_notifications_info, container, false);
    }

}
