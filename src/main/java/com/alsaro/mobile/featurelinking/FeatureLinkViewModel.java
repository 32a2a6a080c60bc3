/*
 * Drives deep links to app features by replaying a stack of view clicks. buildFeatureLinkPath
 * turns a feature key into a stack, pushing the target item first and the main-menu button that
 * reveals it on top. Screens then ask hasFeatureLink whether the top step belongs to them, and
 * call runFeatureLink to pop it. If the view can animate, it animates first, and the view is
 * scrolled into sight when it is inside a ScrollView. The final step of a path that names a
 * fragment is shown but not clicked.
 */
package com.alsaro.mobile.featurelinking;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.R;
import com.alsaro.mobile.activity.FragMenuMore;
import com.alsaro.mobile.activity.FragMenuMoveMoney;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavMoreMenu;
import com.alsaro.mobile.datamanagement.navdynamicmenu.NavMoveMoney;
import com.alsaro.mobile.fragment.FragmentBase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeatureLinkViewModel extends ViewModel {
    /**
     * Null until buildFeatureLinkPath or clearFeatureLinks runs. Popping an empty stack here
     * throws EmptyStackException, so callers should check hasFeatureLink first.
     */
    private Stack<FeatureLink> _featureLinks;


    public void runFeatureLink(View view){
        FeatureLink fLink =  _featureLinks.pop();
        runFeatureLink(fLink,view.findViewById(fLink.getViewId()));
    }
    public void runFeatureLink(FragmentActivity activity){
        FeatureLink fLink =  _featureLinks.pop();
        runFeatureLink(fLink,activity.findViewById(fLink.getViewId()));
    }
    /**
     * Takes an already-popped step, so the emptiness checks below test whether this step was the
     * last one.
     */
    private void runFeatureLink(FeatureLink fLink, View view){
        if(view instanceof FeatureLinkAnimator){
            AnimatorSet aSet = ((FeatureLinkAnimator)view).createAnimatorSet();
            aSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // On the last step of a path that names a fragment class, the item is only
                    // highlighted. Every earlier step, and any step without a class, is clicked
                    // once its animation ends.
                    if((_featureLinks.empty())&&(fLink.getFragClass() != null)){
                        return;
                    }

                    view.performClick();
                }
            });
            aSet.start();

            ScrollView scrollView = findScrollViewParent(view);
            if(scrollView != null){
                // Posted so the scroll runs after the current UI work. The 250-pixel offset keeps
                // some content above the view visible.
                scrollView.post(()->{
                    scrollView.scrollTo(0,view.getTop()-250);
                });
            }
        }else if(!((_featureLinks.empty())&&(fLink.getFragClass() != null))){ //if this is a fragment navigation link, don't run it
            view.performClick();
        }
    }

    /**
     * Walks up the parent chain until it finds a ScrollView. Reaching a non-View parent makes the
     * cast throw, and a null parent makes getParent throw; both cases return null.
     */
    private ScrollView findScrollViewParent(View view){
        try{
            if(view instanceof ScrollView){
                return (ScrollView)view;
            }
            return findScrollViewParent((View)view.getParent());
        }catch(Exception ex){
            return null;
        }
    }

    /**
     * Searches every group's "items" for a case-insensitive key match. The returned view id is the
     * key's hashCode, so the menu screen must give that item's view the same id for runFeatureLink
     * to find it.
     */
    private FeatureLink processDynamicMenu(Class<? extends FragmentBase> fragClass, JSONArray menuData, String key) throws Exception {
        for(int idx=0;idx<menuData.length();idx++){
            JSONArray gItems = menuData.getJSONObject(idx).getJSONArray("items");
            for(int i=0; i<gItems.length();i++){
                JSONObject item = gItems.getJSONObject(i);
                if(item.getString("key").equalsIgnoreCase(key)){
                    return new FeatureLink(fragClass, key.hashCode());
                }
            }
        }

        return null;
    }

    private FeatureLink processMoreMenu(FragmentActivity activity, String key) throws Exception {
        AppViewModel model = new ViewModelProvider(activity).get(AppViewModel.class);
        return processDynamicMenu(FragMenuMore.class,model.getDataModel(NavMoreMenu.class).getMenuData(),key);
    }

    private FeatureLink processMoveMoney(FragmentActivity activity, String key) throws Exception {
        AppViewModel model = new ViewModelProvider(activity).get(AppViewModel.class);
        return processDynamicMenu(FragMenuMoveMoney.class,model.getDataModel(NavMoveMoney.class).getMenuData(),key);
    }

    /**
     * For example, a key found in the move-money menu yields the stack [item(FragMenuMoveMoney),
     * menu button]. The button is popped and clicked first; then FragMenuMoveMoney pops the item
     * and highlights it.
     */
    public void buildFeatureLinkPath(FragmentActivity activity, String key){
        _featureLinks = new Stack<>();
        try {
            // view ids of the main menu buttons
            if (key.equalsIgnoreCase("accounts")) {
                _featureLinks.push(new FeatureLink(null, -2137146394));
                return;
            }

            // If mobile deposit is disabled, this key falls through to the dynamic menu lookups
            // below.
            if (key.equalsIgnoreCase("depositcheck")) {
                if(activity.getResources().getBoolean(R.bool.allow_mobile_deposit)) {
                    _featureLinks.push(new FeatureLink(null, 295190826));
                    return;
                }
            }

            // Move money is searched before the more menu, so a key present in both always links
            // to move money.
            FeatureLink fLink = processMoveMoney(activity, key);

            if (fLink != null) {
                _featureLinks.push(fLink);
                _featureLinks.push(new FeatureLink(null, 1081253775));
                return;
            }

            fLink = processMoreMenu(activity, key);
            if (fLink != null) {
                _featureLinks.push(fLink);
                _featureLinks.push(new FeatureLink(null, -218194380));
            }
        }catch(Exception ex){
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    public void clearFeatureLinks(){
        _featureLinks = new Stack<>();
    }

    /**
     * True when the top step has no fragment class or names fragClass. An empty or never-built
     * stack throws inside and yields false.
     */
    public boolean hasFeatureLink(Class<? extends FragmentBase> fragClass){
        boolean hasLink = false;
        try {
            FeatureLink fLink = _featureLinks.peek();
            if ((fLink.getFragClass() == null)||(fLink.getFragClass().equals(fragClass))) {
                hasLink = true;
            }
        }catch(Exception ex){}

        return hasLink;
    }
}
