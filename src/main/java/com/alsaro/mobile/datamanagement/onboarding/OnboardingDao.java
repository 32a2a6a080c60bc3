/*
 * Room access to the single onboarding row: blocking read, observable read, insert.
 */
package com.alsaro.mobile.datamanagement.onboarding;

import androidx.lifecycle.LiveData;

public interface OnboardingDao
{
  Onboarding getOnboarding();

  LiveData<Onboarding> getLiveOnboarding();

  void insertOnboarding(Onboarding obj);
}
