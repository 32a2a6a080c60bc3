/*
 * Shows a web page whose inflated view is cached per URL in an activity-scoped WebviewViewModel.
 * Recreating the fragment for the same URL reuses the loaded page instead of reloading it.
 */
package com.alsaro.mobile.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.alsaro.mobile.R;

public class FragWebview extends FragWebBase {

    public FragWebview(){
        super();
    }

    /**
     * Substring test. For example, a stored URL ".../loans/apply" matches the value "loans".
     */
    public boolean isCurrentWebview(String value){
        String key = getArguments().getString(BUNDLE_ID_URL);
        return (key != null)&&(key.contains(value));
    }

    @Override
    public void dataModelsConfirmedLoaded() throws Exception {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String url = getArguments().getString(BUNDLE_ID_URL);
        WebviewViewModel model = ViewModelProviders.of(getActivity()).get(WebviewViewModel.class);
        View view = model.getView(url);

        // A cached view built for another context, such as a previous activity, is replaced by a
        // fresh one under the same URL.
        if(view == null || view.getContext() != inflater.getContext()){
            view = inflater.inflate(R.layout.fragment_webview, container,false);
            model.addView(url,view);
        }

        // A view can have only one parent, so a cached view still attached elsewhere is detached
        // before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if(parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here frees the cached view to be attached by the next instance.
        ViewGroup parent = (ViewGroup) getView().getParent();
        if (parent != null)
            parent.removeView(getView());
    }

    /**
     * The flag makes FragWebBase clear history once after this load, so back does not return to
     * the page before the reload.
     */
    public void reloadUrl(){
        ClearHistory(true);
        WebView webView = getView().findViewById(R.id.webview);
        webView.loadUrl(getArguments().getString(BUNDLE_ID_URL));
    }
}
