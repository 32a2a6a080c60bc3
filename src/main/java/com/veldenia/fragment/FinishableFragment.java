package com.veldenia.fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import org.slf4j.LoggerFactory;

/**
 * A fragment that reports completion to its FragmentEventListener. finish() does nothing when no
 * listener is set.
 */
public class FinishableFragment extends Fragment {
  public void finish() {
    if (_listener != null)
      _listener.onFragmentFinished(this);
  }

  /**
   * @return the {@link com.veldenia.fragment.FinishableFragment.FragmentEventListener}, or null if
   * one wasn't set
   */
  FragmentEventListener getFragmentEventListener() {
    return _listener;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A listener set before the first attach is kept across detach. Only a listener found here
    // gets cleared again in onDetach.
    if (_listener == null) {
      // attempt to cache the listener
      // The host activity takes precedence over the parent fragment when both implement the
      // listener.
      if (activity instanceof FragmentEventListener)
        setFragmentEventListener((FragmentEventListener)activity);
      else if (getParentFragment() instanceof FragmentEventListener)
        setFragmentEventListener(((FragmentEventListener)getParentFragment()));
      else
        LoggerFactory.getLogger(getClass()).info("no FragmentEventListener set");
      _clearListener = true;
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Drops the cached listener so the detached fragment no longer references its former host.
    if (_clearListener)
      _listener = null;
  }

  /**
   * Sets the FragmentEventListener and disables automatic caching of the listener. To enable
   * caching again, set the listener to null.
   */
  public void setFragmentEventListener(FragmentEventListener listener) {
    _listener = listener;
    _clearListener = false;
  }

  public interface FragmentEventListener {
    void onFragmentFinished(FinishableFragment fragment);
  }

  FragmentEventListener _listener;
  boolean _clearListener = false;
}
