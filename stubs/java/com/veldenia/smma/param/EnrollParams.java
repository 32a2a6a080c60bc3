// Stand-in for com.veldenia.smma.param.EnrollParams, the settings that build the recognizer of the
// vendor's native engine (not served). makeRecognizer gives a stand-in MultiEnroller with no model
// loaded. The stand-in holds no licence of the engine: its version says so, and its expiry is one
// that has already passed (0 would mean "never expires").
package com.veldenia.smma.param;

import android.content.Context;

import com.veldenia.smma.MultiEnroller;
import com.veldenia.smma.MultiRecognizer;

public class EnrollParams {
  /** 1 ms after the epoch: already expired. */
  private static final long EXPIRED = 1L;

  public EnrollParams(Context context) {
  }

  public MultiRecognizer makeRecognizer() {
    return new MultiEnroller();
  }

  public long getSmmaExpiration() {
    return EXPIRED;
  }

  public String getSmmaVersion() {
    return "stand-in (no engine)";
  }
}
