/*
 * Holds the feature intros returned by the "feature-intros" request, keyed by feature key, and
 * picks which intro overlay to show. populateData parses a response and saves it to Room on a
 * worker thread, while getRoomObject rebuilds the same state from the two tables. Keys the user
 * has already seen are kept apart in default SharedPreferences under "featureKeyShownList".
 * markIntroAsShown adds to that set, and shouldShow checks it together with the loaded intros.
 */
package com.alsaro.mobile.datamanagement.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.ActivityNavigationBase;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.DataModel;
import com.alsaro.mobile.datamanagement.DataModelRoom;
import com.alsaro.mobile.datamanagement.DatabaseAccess;
import com.alsaro.mobile.datamanagement.PrimaryDatabase;
import com.alsaro.mobile.onboarding.OverlayOnboarding;
import com.alsaro.mobile.onboarding.OverlayOnboardingBubble;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class Onboarding extends DataModelRoom
{
  /**
   * Maps feature key to intro. It is null until populateData or getRoomObject fills it, and a
   * later intro with the same key replaces an earlier one.
   */
  private Map<String, OnboardingIntro> _intros;

  public Onboarding(){}
  public Onboarding(int id, Date loadedOnDate)
  {
    super(id, loadedOnDate);
  }

  /**
   * Gives a new empty set when nothing was ever stored; the returned set must not be modified in
   * place.
   */
  private Set<String> getFeatureKeyShownSet(Activity activity)
  {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);

    return sp.getStringSet("featureKeyShownList", new HashSet<>());
  }

  /**
   * Rebuilds the object from the single onboarding row plus every stored intro. Any exception
   * makes it return null. That includes the case where no onboarding row exists and the intro map
   * cannot be attached, so callers should read null as nothing cached.
   */
  public static DataModel getRoomObject(PrimaryDatabase datbase)
  {
    Onboarding obj;
    try
    {
      obj = datbase.onboardingDao().getOnboarding();
      List<OnboardingIntro> listIntros = datbase.onboardingIntroDao().getOnboardingIntroList();
      HashMap<String, OnboardingIntro> intros = new HashMap<>();
      for(OnboardingIntro intro : listIntros)
      {
        intros.put(intro.getFeatureKey(), intro);
      }
      obj._intros = intros;
    }
    catch(Exception ex)
    {
      obj = null;
    }
    return obj;
  }

  private void setFeatureKeyShownSet(Activity activity, Set<String> featureKeySet)
  {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
    SharedPreferences.Editor editor = sp.edit();
    editor.putStringSet("featureKeyShownList", featureKeySet);
    editor.apply();
  }

  @Override
  protected String apiArea()
  {
    return "CUP";
  }

  @Override
  protected String apiContext(Context ctx)
  {
    return "GET feature-intros";
  }

  @Override
  protected String apiUrl(FragmentActivity fragment, Bundle args)
  {
    //URL format string resource filled with its configured parts
    return String.format(fragment.getString(2132018626),
        fragment.getString(2132018377),
        fragment.getString(2132017507),
        fragment.getString(2132017292),
        fragment.getString(2132018531));
  }

  public OnboardingIntro getOnboardingIntro(String featureKey)
  {
    return _intros.get(featureKey);
  }

  /**
   * Returns a new list, so callers may change it without touching the map; its order follows
   * HashMap iteration and is not stable.
   */
  public List<OnboardingIntro> getOnboardingIntros()
  {
    return new ArrayList<>(_intros.values());
  }

  /**
   * Adding a key that is already present leaves the stored set unchanged. apply saves in the
   * background, but the in-memory preferences change at once, so an immediate shouldShow already
   * sees the key.
   */
  public void markIntroAsShown(Activity activity, String featureKey)
  {
    //get previous feature keys shown
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
    // The set from getStringSet must not be changed in place, so it is copied below before the key
    // is added.
    Set<String> set = sp.getStringSet("featureKeyShownList", new HashSet<>());

    //add key of the one to mark as shown
    Set<String> newSet = new HashSet<>(set);
    newSet.add(featureKey);

    //write shown keys back
    SharedPreferences.Editor editor = sp.edit();
    editor.putStringSet("featureKeyShownList", newSet);
    editor.apply();
  }

  @Override
  protected void populateData(JSONObject jsonRoot)
      throws Exception
  {
    // Parent parsing runs first; the row saved below uses the inherited id and load date.
    super.populateData(jsonRoot);

    //get intros
    _intros = new HashMap<>();
    // getJSONArray throws if "data" is missing, so such a response fails here before anything is
    // saved.
    JSONArray jaIntros = jsonRoot.getJSONArray("data");
    for(int i=0; i<jaIntros.length(); i++)
    {
      OnboardingIntro intro = new OnboardingIntro(jaIntros.getJSONObject(i));
      _intros.put(intro.getFeatureKey(), intro);
    }

    //store into database
    new Thread(() -> {
      // This runs on its own thread so the caller is not blocked by database writes. The
      // onboarding row is replaced first. The intro table is then emptied before the new list goes
      // in, so intros no longer sent by the server do not survive. Each of the three calls commits
      // separately.
      PrimaryDatabase database = (PrimaryDatabase)DatabaseAccess.getInstance().getDatabase();
      database.onboardingDao().insertOnboarding(Onboarding.this);
      database.onboardingIntroDao().clearTable();
      database.onboardingIntroDao().insertOnboardingIntroList(new ArrayList<>(_intros.values()));
    }).start();
  }

  /**
   * Returns true only when intros are loaded, the key is among them and it is not yet marked
   * shown. Example: intros {"search","balloon_profile"} with shown set {"search"} gives false for
   * "search", true for "balloon_profile" and false for "other".
   */
  public boolean shouldShow(Activity activity, String featureKey)
  {
    Set<String> setFeatureKeys = getFeatureKeyShownSet(activity);
    return _intros != null
        && _intros.containsKey(featureKey)
        && !setFeatureKeys.contains(featureKey);
  }

  /**
   * Shows at most one overlay and returns whether it did. The profile bubble takes priority over
   * the requested feature and passes that key along as the next feature. Neither branch records
   * any key as shown.
   */
  public boolean showOnboardingIntro(ActivityNavigationBase activity,
                         String nextFeatureKey)
  {
    //if user is authenticated and hasn't been shown the profile onboarding bubble then show it
    AuthenticateViewModel viewModel = new ViewModelProvider(activity).get(AuthenticateViewModel.class);
    if(viewModel.isAuthenticated()
        && shouldShow(activity, "balloon_profile"))
    {
      Bundle args = new Bundle();
      args.putString("BUNDLE_ID_ONBOARDING_FEATURE_KEY",
          "balloon_profile");
      args.putString("BUNDLE_ID_ONBOARDING_NEXT_FEATURE", nextFeatureKey);

      OverlayOnboardingBubble fragment = new OverlayOnboardingBubble();
      fragment.setArguments(args);
      //enter and exit animation resources
      activity.showOverlay(fragment, R.anim.overlay_slide_in, R.anim.overlay_slide_out);
      return true;
    }

    //if the feature should be shown then show it
    if(shouldShow(activity, nextFeatureKey))
    {
      Bundle args = new Bundle();
      args.putString("BUNDLE_ID_ONBOARDING_FEATURE_KEY",
          nextFeatureKey);

      OverlayOnboarding fragment = new OverlayOnboarding();
      fragment.setArguments(args);
      activity.showOverlay(fragment, R.anim.overlay_slide_in, R.anim.overlay_slide_out);
      return true;
    }

    return false;
  }

  @Override
  protected Map<String, String> volleyHeaders(FragmentActivity fragment)
  {
    // The three headers below are put on the map from getDefaultHeaders, replacing any entry of
    // the same name.
    Map<String, String> headers = VolleySingleton.getDefaultHeaders();
    headers.put("Authorization", "Bearer " + fragment.getString(2132017509));
    headers.put("CUPublisher-API-Version", fragment.getString(2132017508));

    //get current locale
    Locale current = Locale.getDefault();
    // Sends only the language code, e.g. "en" for a default locale of en_US, without the region.
    headers.put("Accept-Language", current.getLanguage());
    return headers;
  }
}
