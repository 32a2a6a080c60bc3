/*
 * Common base for the app's fragments. It routes screen changes to the hosting
 * ActivityNavigationBase and reads shared data and alert managers from view models scoped to the
 * activity, so all fragments in one activity share them. When stopped, it cancels every Volley
 * request tagged with itself, so requests should pass the fragment as their tag to be cancelled.
 */
package com.alsaro.mobile.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.ActivityNavigationBase;
import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.DataModel;
import com.alsaro.mobile.mobilealerts.BlockedFeature;
import com.alsaro.mobile.mobilealerts.MobileAlertManager;

import java.util.List;

@ContentType(type = "General")
public abstract class FragmentBase extends Fragment {

    public FragmentBase(){
        super();
    }

    public void showScreen(Class<? extends FragmentFullBase> fragClass, int viewId ){
        showScreen(fragClass,viewId,null);
    }

    /**
     * Delegates to the activity with this fragment as the origin. A null bundle means no extras.
     */
    public void showScreen(Class<? extends FragmentFullBase> fragClass, int viewId, Bundle extrasBundle){
        getActivityNav().showScreen(fragClass,this,viewId,extrasBundle);
    }

    /**
     * Subclasses return false when they have handled back themselves.
     */
    public boolean allowNativeBack(){
        return true;
    }

    /**
     * Throws ClassCastException if the host activity is not an ActivityNavigationBase.
     */
    public ActivityNavigationBase getActivityNav(){return ((ActivityNavigationBase) getActivity());}

    public <T extends DataModel> T getDataModel(@NonNull Class<T> classOfT){
        AppViewModel model = new ViewModelProvider(getActivity()).get(AppViewModel.class);
        return model.getDataModel(classOfT);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops callbacks from requests tagged with this fragment after it is no longer visible.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(this);
    }

    /**
     * Returns the alert manager's answer for whether blocking alerts apply to the given features.
     */
    public boolean showBlockingAlerts(List<BlockedFeature> blocked){
        MobileAlertManager alertManager = new ViewModelProvider(getActivity()).get(MobileAlertManager.class);
        return alertManager.showBlockingAlerts(getActivity(),blocked);
    }

    public void showNonBlockingAlerts(){
        MobileAlertManager alertManager = new ViewModelProvider(getActivity()).get(MobileAlertManager.class);
        // Passes this fragment's class so the manager can choose alerts for this screen.
        alertManager.showNonBlockingAlerts(getActivity(),this.getClass());
    }
}
