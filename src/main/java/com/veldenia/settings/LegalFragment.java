/*
 * Shows a static legal screen; the layout is inflated with attachToRoot false because the fragment
 * manager adds the view to its container.
 */
package com.veldenia.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.veldenia.vvutils.R;

public class LegalFragment extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_legal, container, false);
  }
}
