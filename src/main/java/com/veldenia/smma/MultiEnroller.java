/*
 * Enrollment form of MultiRecognizer. It loads enrollers from paths plus a reader, bytes or an
 * enrollment path, then tracks a current user, adapts or regenerates enrollments, and saves or
 * returns enrollment and media data. Path-taking overloads work through named files, while
 * byte-array overloads take and return data in memory. Every call forwards swigCPtr and this to
 * smmaJNI. Release follows the same shared-flag order as in MultiAuthenticator.
 */
package com.veldenia.smma;

public class MultiEnroller extends MultiRecognizer {
  private transient long swigCPtr;

  public MultiEnroller(long cPtr, boolean cMemoryOwn) {
    // The base gets the upcast pointer under the same cMemoryOwn; only the derived pointer is kept
    // here.
    super(smmaJNI.MultiEnroller_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(MultiEnroller obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Clearing the inherited flag before the native delete stops the MultiRecognizer.delete
        // reached below from freeing the same object again.
        swigCMemOwn = false;
        smmaJNI.delete_MultiEnroller(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public MultiEnroller() {
    this(smmaJNI.new_MultiEnroller(), true);
  }

  public void load(String[] enrollerPaths, SWIGTYPE_p_std__shared_ptrT_sensory__SerializedReader_t buffer) {
    // A null reader sends pointer 0 to the native load.
    smmaJNI.MultiEnroller_load__SWIG_0(swigCPtr, this, enrollerPaths, SWIGTYPE_p_std__shared_ptrT_sensory__SerializedReader_t.getCPtr(buffer));
  }

  public void loadMedia(String media) {
    smmaJNI.MultiEnroller_loadMedia__SWIG_0(swigCPtr, this, media);
  }

  public void regenerate(String[] enrollerPaths, String regenEnrollmentPath, String user, String prevEnrollmentPath) {
    // The path-based regenerate overloads return nothing. Only the byte-array overloads return the
    // regenerated enrollment as bytes.
    smmaJNI.MultiEnroller_regenerate__SWIG_0(swigCPtr, this, enrollerPaths, regenEnrollmentPath, user, prevEnrollmentPath);
  }

  public void load(String[] enrollerPaths, byte[] buffer) {
    smmaJNI.MultiEnroller_load__SWIG_1(swigCPtr, this, enrollerPaths, buffer);
  }

  public void loadMedia(byte[] mediaBuffer) {
    smmaJNI.MultiEnroller_loadMedia__SWIG_1(swigCPtr, this, mediaBuffer);
  }

  public void regenerate(String[] enrollerPaths, String regenEnrollmentPath, String prevEnrollmentPath) {
    // Same as the overload above but without a user argument.
    smmaJNI.MultiEnroller_regenerate__SWIG_1(swigCPtr, this, enrollerPaths, regenEnrollmentPath, prevEnrollmentPath);
  }

  public void load(String[] enrollerPaths, String enrollment) {
    smmaJNI.MultiEnroller_load__SWIG_2(swigCPtr, this, enrollerPaths, enrollment);
  }

  public byte[] regenerate(String[] enrollerPaths, byte[] regenEnrollmentBytes, byte[] prevEnrollmentBytes, String user) {
    // Takes the regeneration and previous enrollments as bytes and returns the result, so no file
    // is written by this overload's signature.
    return smmaJNI.MultiEnroller_regenerate__SWIG_2(swigCPtr, this, enrollerPaths, regenEnrollmentBytes, prevEnrollmentBytes, user);
  }

  public byte[] regenerate(String[] enrollerPaths, byte[] regenEnrollmentBytes, byte[] prevEnrollmentBytes) {
    return smmaJNI.MultiEnroller_regenerate__SWIG_3(swigCPtr, this, enrollerPaths, regenEnrollmentBytes, prevEnrollmentBytes);
  }

  public void adapt(int modes, String user, AdaptationData adaptationData) {
    // The wrapper is passed with its pointer so it stays reachable during the native call. A null
    // adaptationData sends pointer 0.
    smmaJNI.MultiEnroller_adapt(swigCPtr, this, modes, user, AdaptationData.getCPtr(adaptationData), adaptationData);
  }

  public boolean canAdapt(int modes, String user, AdaptationData adaptationData) {
    // Takes the same modes, user and data as adapt, but returns a boolean instead of acting.
    return smmaJNI.MultiEnroller_canAdapt(swigCPtr, this, modes, user, AdaptationData.getCPtr(adaptationData), adaptationData);
  }

  public void deleteEnrollmentFile(int mode, String user, String path) {
    smmaJNI.MultiEnroller_deleteEnrollmentFile(swigCPtr, this, mode, user, path);
  }

  public byte[] getEnrollmentFile(int mode, String user, String path) {
    // Takes a single mode, while getEnrollmentFilenames takes a modes value.
    return smmaJNI.MultiEnroller_getEnrollmentFile(swigCPtr, this, mode, user, path);
  }

  public String[] getEnrollmentFilenames(int modes, String user) {
    return smmaJNI.MultiEnroller_getEnrollmentFilenames(swigCPtr, this, modes, user);
  }

  public long getMaxTemplates(int mode) {
    // Returns a Java long, matching the long that setMaxTemplates accepts for the same mode.
    return smmaJNI.MultiEnroller_getMaxTemplates(swigCPtr, this, mode);
  }

  public boolean isEnrollmentDone() {
    return smmaJNI.MultiEnroller_isEnrollmentDone(swigCPtr, this);
  }

  public void save(String enrollment) {
    smmaJNI.MultiEnroller_save(swigCPtr, this, enrollment);
  }

  public void saveMedia(String media) {
    smmaJNI.MultiEnroller_saveMedia(swigCPtr, this, media);
  }

  public void setMaxTemplates(int mode, long templates) {
    // The count is passed through unchanged; no range check is made on the Java side.
    smmaJNI.MultiEnroller_setMaxTemplates(swigCPtr, this, mode, templates);
  }

  public void setSecurityLevel(int securityLevel) {
    smmaJNI.MultiEnroller_setSecurityLevel(swigCPtr, this, securityLevel);
  }

  public void setUserProperty(String username, String key, String value) {
    smmaJNI.MultiEnroller_setUserProperty(swigCPtr, this, username, key, value);
  }

  public void start() {
    smmaJNI.MultiEnroller_start(swigCPtr, this);
  }

  public void stop() {
    smmaJNI.MultiEnroller_stop(swigCPtr, this);
  }

  public void unEnrollUser(String user) {
    smmaJNI.MultiEnroller_unEnrollUser(swigCPtr, this, user);
  }

  public String getCurrUser() {
    return smmaJNI.MultiEnroller_getCurrUser(swigCPtr, this);
  }

  public byte[] getEnrollment() {
    return smmaJNI.MultiEnroller_getEnrollment(swigCPtr, this);
  }

  public byte[] getMedia() {
    return smmaJNI.MultiEnroller_getMedia(swigCPtr, this);
  }

  public void setCurrUser(String user) {
    smmaJNI.MultiEnroller_setCurrUser(swigCPtr, this, user);
  }

}
