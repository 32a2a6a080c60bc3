/*
 * Room access to feature intros by key: single and full-list reads, each blocking or as LiveData,
 * plus bulk insert and clear.
 */
package com.alsaro.mobile.datamanagement.onboarding;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface OnboardingIntroDao
{
  OnboardingIntro getOnboardingIntro(String key);

  LiveData<OnboardingIntro> getLiveOnboardingIntro(String key);

  List<OnboardingIntro> getOnboardingIntroList();

  LiveData<List<OnboardingIntro>> getLiveOnboardingIntroList();

  void insertOnboardingIntroList(List<OnboardingIntro> introList);

  void clearTable();
}
