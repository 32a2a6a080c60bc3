/*
 * Requests runtime permissions through a headless fragment with no view. requestPermissions adds
 * an instance built by newInstance, and attaching it starts the system request. The result goes to
 * the caller's callback, and then the fragment removes itself.
 */
package com.veldenia.perms;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class PermissionsFragment extends Fragment {
  public PermissionsFragment() {
  }

  public String[] getPermissions() {
    // Needs the arguments bundle that newInstance sets; a fragment made only with the empty
    // constructor has no arguments here.
    return getArguments().getStringArray(PERMISSIONS_NAME);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The request code is fixed at 0, so the callback always receives 0 as its code.
    requestPermissions(getPermissions(), 0);
  }

  @Override
  public void onRequestPermissionsResult(int code, String[] perms, int[] results) {
    if (_callback != null) {
      _callback.onRequestPermissionsResult(code, perms, results);
    }
    // commitAllowingStateLoss lets the removal go through even after the activity has saved its
    // state.
    getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
  }

  /**
   * Runs a headless fragment to request the given permissions
   */
  public static void requestPermissions(FragmentActivity activity, String[] perms,
                                        PermissionsCallback callback) {
    PermissionsFragment fragment = newInstance(perms, callback);
    activity.getSupportFragmentManager().beginTransaction()
        .add(fragment, PERMISSIONS_NAME).commit();
  }

  public static PermissionsFragment newInstance(String[] perms, PermissionsCallback callback) {
    PermissionsFragment fragment = new PermissionsFragment();
    fragment._callback = callback;
    Bundle args = new Bundle();
    args.putStringArray(PERMISSIONS_NAME, perms);
    fragment.setArguments(args);
    return fragment;
  }

  public interface PermissionsCallback {
    void onRequestPermissionsResult(int code, String[] perms, int[] results);
  }

  PermissionsCallback _callback;

  protected final static String PERMISSIONS_NAME = "perms";
}
