/*
 * Shows one banner ad and decides what a tap on it does. The fragment reads the banner JSON that
 * FrontPageAdAdapter put in its arguments and loads the banner image through the shared Volley
 * image loader. It then turns the banner's link type into a navigation value object, which
 * MasterNavLibrarian wraps in a click listener. Missing arguments and JSON errors are sent to
 * Crashlytics, and the page is left without a click action.
 */
package com.alsaro.mobile.customview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.NetworkImageView;
import com.alsaro.mobile.R;
import com.alsaro.mobile.activity.ActivityNavigation;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.homepage.Banner;
import com.alsaro.mobile.masternavaction.MasterNavLibrarian;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class FrontpageAd extends Fragment {

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_frontpage_ad, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try{
            // If there are no arguments, or no stored banner, this throws a NullPointerException
            // or a JSONException. The catch below records it, and the rest of the setup is
            // skipped.
            final String bundleContent = getArguments().getString("BUNDLE_BANNER");
            final JSONObject content = new JSONObject(bundleContent);
            final Banner currBanner = new Banner(content);
            final NetworkImageView adImage = view.findViewById(R.id.frontpageAd_network_image_view);
            adImage.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            adImage.setContentDescription("Credit Union Advertisement");
            adImage.setImageUrl(currBanner.getImageUrl(), VolleySingleton.getInstance().getImageLoader());

            // build the navigation "value" object from the banner
            final JSONObject valueJsonObject = currBanner.toJSONObject();

            // The banner's own JSON is extended in place with type, open_in_app, url or key
            // fields, depending on the link type.
            switch(currBanner.getLinkType()){
                case "app_linking":
                    valueJsonObject.put("type", currBanner.getLinkType());
                    valueJsonObject.put("android_app_id", currBanner.getAppId());
                    break;
                case "form":
                    // Sets require_auth to true only when the banner's value is the exact string
                    // "true". A missing value stores the string "false" rather than a boolean.
                    if(currBanner.getRequireAuth() != null) {
                        valueJsonObject.put("require_auth", currBanner.getRequireAuth().equals("true"));
                    } else {
                        valueJsonObject.put("require_auth", "false");
                    }
                    valueJsonObject.put("open_in_app", true);
                    // An empty feature name means the banner opens its link URL in the app as a
                    // form. A non-empty name opens that feature, and the name serves as both key
                    // and label.
                    if(currBanner.getFeatureName().equals("")) {
                        valueJsonObject.put("type", "form");
                        valueJsonObject.put("url", currBanner.getLinkUrl());
                    } else {
                        valueJsonObject.put("type", "feature");
                        valueJsonObject.put("key", currBanner.getFeatureName());
                        valueJsonObject.put("label", currBanner.getFeatureName());
                    }
                    break;
                case "external":
                    valueJsonObject.put("type", currBanner.getLinkType());
                    valueJsonObject.put("open_in_app", false);
                    valueJsonObject.put("url", currBanner.getLinkUrl());
                    break;
                // Follows the same rules as the "form" case.
                case "inapp":
                    if(currBanner.getRequireAuth() != null) {
                        valueJsonObject.put("require_auth", currBanner.getRequireAuth().equals("true"));
                    } else {
                        valueJsonObject.put("require_auth", "false");
                    }
                    valueJsonObject.put("open_in_app", true);
                    if(currBanner.getFeatureName().equals("")) {
                        valueJsonObject.put("type", "form");
                        valueJsonObject.put("url", currBanner.getLinkUrl());
                    } else {
                        valueJsonObject.put("type", "feature");
                        valueJsonObject.put("key", currBanner.getFeatureName());
                        valueJsonObject.put("label", currBanner.getFeatureName());
                    }
                    break;
                // Both feature spellings open the named feature inside the app with an empty
                // label.
                case "feature_link":
                case "feature_launch":
                    valueJsonObject.put("type", "feature");
                    valueJsonObject.put("open_in_app", true);
                    valueJsonObject.put("key", currBanner.getFeatureName());
                    valueJsonObject.put("label", "");
                    break;
                case "module_launch":
                case "module_link":
                    valueJsonObject.put("type", "module");
                    valueJsonObject.put("open_in_app", true);
                    // the module key is taken from the feature name
                    valueJsonObject.put("key", currBanner.getFeatureName());
                    valueJsonObject.put("label", "");
                    break;
                // Any other link type adds no fields, so the listener receives the banner JSON
                // unchanged.
                default:
                    break;
            }

            // hand the value to the navigation dispatcher with an origin event name and id
            view.setOnClickListener(MasterNavLibrarian.getInstance().createOnClickListener(
                    (ActivityNavigation)getActivity(),
                    this,
                    valueJsonObject,
                    true,
                    "homepage_banner",
                    currBanner.getUniqueId()
            ));

        } catch (JSONException|NullPointerException e){
            // Reports the failure instead of crashing. The image may already be set even though no
            // click listener was attached.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
