/*
 * Holds one feature intro, built either from a JSON object of the API response or from a database
 * row's five text columns.
 */
package com.alsaro.mobile.datamanagement.onboarding;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class OnboardingIntro
{
  @NonNull private String _featureKey;

  private String _featureName;

  private String _featureDesc;

  private String _iconChar;

  private String _contents;

  public OnboardingIntro(@NonNull String featureKey, String featureName,
                         String featureDesc, String iconChar, String contents)
  {
    _featureKey = featureKey;
    _featureName = featureName;
    _featureDesc = featureDesc;
    _iconChar = iconChar;
    _contents = contents;
  }

  /**
   * Each getString or getJSONArray call throws JSONException if its key is missing. The contents
   * array is kept as its JSON text, e.g. an array of "a" and "b" becomes the string ["a","b"], so
   * it fits one text column.
   */
  public OnboardingIntro(JSONObject jsonObj)
      throws JSONException
  {
    _featureKey = jsonObj.getString("feature_key");
    _featureName = jsonObj.getString("feature_name");
    _featureDesc = jsonObj.getString("feature_description");
    _iconChar = jsonObj.getString("icon_char");
    _contents = jsonObj.getJSONArray("contents").toString();
  }

  public String getContents()
  {
    return _contents;
  }

  public String getFeatureDesc()
  {
    return _featureDesc;
  }

  public String getFeatureKey()
  {
    return _featureKey;
  }

  public String getFeatureName()
  {
    return _featureName;
  }

  public String getIconChar()
  {
    return _iconChar;
  }
}
