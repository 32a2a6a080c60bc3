/*
 * Authenticating form of MultiRecognizer. It loads authenticators from paths plus a reader, a byte
 * buffer or a template string, and tunes security overall or per index by level, FAR or FRR. It
 * also sets the combination method and hands back adaptation data and authentication results. Each
 * call forwards swigCPtr and this to smmaJNI, and object results come back as new owning wrappers.
 */
package com.veldenia.smma;

public class MultiAuthenticator extends MultiRecognizer {
  private transient long swigCPtr;

  public MultiAuthenticator(long cPtr, boolean cMemoryOwn) {
    // The base stores an upcast pointer under the same ownership flag. That inherited swigCMemOwn
    // is one field shared across the whole chain.
    super(smmaJNI.MultiAuthenticator_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(MultiAuthenticator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Clearing the shared flag first means MultiRecognizer.delete, reached through
        // super.delete, sees false and skips its own native delete. So only this class frees the
        // object.
        swigCMemOwn = false;
        smmaJNI.delete_MultiAuthenticator(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public MultiAuthenticator() {
    this(smmaJNI.new_MultiAuthenticator(), true);
  }

  public void load(String[] authenticatorPaths, SWIGTYPE_p_std__shared_ptrT_sensory__SerializedReader_t buffer) {
    // A null reader sends pointer 0 to the native load.
    smmaJNI.MultiAuthenticator_load__SWIG_0(swigCPtr, this, authenticatorPaths, SWIGTYPE_p_std__shared_ptrT_sensory__SerializedReader_t.getCPtr(buffer));
  }

  public void setSecurityLevel(int securityLevel) {
    // This overload takes a single level; the two-argument overload below targets the entry at
    // index.
    smmaJNI.MultiAuthenticator_setSecurityLevel__SWIG_0(swigCPtr, this, securityLevel);
  }

  public void load(String[] authenticatorPaths, byte[] buffer) {
    smmaJNI.MultiAuthenticator_load__SWIG_1(swigCPtr, this, authenticatorPaths, buffer);
  }

  public void setSecurityLevel(int index, int securityLevel) {
    smmaJNI.MultiAuthenticator_setSecurityLevel__SWIG_1(swigCPtr, this, index, securityLevel);
  }

  public void load(String[] authenticatorPaths, String template) {
    smmaJNI.MultiAuthenticator_load__SWIG_2(swigCPtr, this, authenticatorPaths, template);
  }

  public void stop() {
    smmaJNI.MultiAuthenticator_stop(swigCPtr, this);
  }

  public AdaptationData getAdaptationData() {
    long cPtr = smmaJNI.MultiAuthenticator_getAdaptationData(swigCPtr, this);
    // Returns null on a 0 pointer. Otherwise the caller's wrapper owns the native object and frees
    // it on delete() or finalization.
    return (cPtr == 0) ? null : new AdaptationData(cPtr, true);
  }

  public AuthenticationResult getAuthenticationResult() {
    long cPtr = smmaJNI.MultiAuthenticator_getAuthenticationResult(swigCPtr, this);
    return (cPtr == 0) ? null : new AuthenticationResult(cPtr, true);
  }

  public int getCombinationMethod() {
    return smmaJNI.MultiAuthenticator_getCombinationMethod(swigCPtr, this);
  }

  public float getSecurityFAR(int index) {
    // FAR and FRR are read and written per index, like the two-argument setSecurityLevel.
    return smmaJNI.MultiAuthenticator_getSecurityFAR(swigCPtr, this, index);
  }

  public float getSecurityFRR(int index) {
    return smmaJNI.MultiAuthenticator_getSecurityFRR(swigCPtr, this, index);
  }

  public boolean hasAuthenticationResult() {
    return smmaJNI.MultiAuthenticator_hasAuthenticationResult(swigCPtr, this);
  }

  public void setCombinationMethod(int method) {
    smmaJNI.MultiAuthenticator_setCombinationMethod(swigCPtr, this, method);
  }

  public void setSecurityFAR(int index, float far) {
    smmaJNI.MultiAuthenticator_setSecurityFAR(swigCPtr, this, index, far);
  }

  public void setSecurityFRR(int index, float frr) {
    smmaJNI.MultiAuthenticator_setSecurityFRR(swigCPtr, this, index, frr);
  }

}
