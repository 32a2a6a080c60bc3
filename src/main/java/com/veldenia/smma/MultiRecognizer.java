/*
 * Base wrapper, extended by MultiEnroller and MultiAuthenticator, around a native recognizer
 * spanning several modes. It loads recognizer models and enrollments from paths or byte buffers,
 * starts and stops processing, and feeds data per mode. It also reports users, modes, loaded
 * models, log paths and per-modality state. Every method forwards swigCPtr and this to smmaJNI.
 * Objects are made only from an existing native pointer, and delete hands on to Recognizer after
 * handling this level's pointer.
 */
package com.veldenia.smma;

public class MultiRecognizer extends Recognizer {
  /**
   * Pointer at this class's level, separate from the upcast pointer held by Recognizer. Set to 0
   * by delete().
   */
  private transient long swigCPtr;

  public int canLoad(String[] recognizerTypes, String recognizerInfo) {
    return smmaJNI.MultiRecognizer_canLoad__SWIG_0(swigCPtr, this, recognizerTypes, recognizerInfo);
  }

  public String[] getEnrollmentModelTypes(String recognizerPath) {
    return smmaJNI.MultiRecognizer_getEnrollmentModelTypes__SWIG_0(swigCPtr, this, recognizerPath);
  }

  public String[] getEnrollmentModelVersions(String recognizerPath) {
    return smmaJNI.MultiRecognizer_getEnrollmentModelVersions__SWIG_0(swigCPtr, this, recognizerPath);
  }

  public void load(String[] recognizerTypes, String recognizerPath) {
    smmaJNI.MultiRecognizer_load__SWIG_0(swigCPtr, this, recognizerTypes, recognizerPath);
  }

  public void loadEnrollment(String enrollment, boolean user) {
    // user is passed straight to the native call; the one-argument overload below leaves it out.
    smmaJNI.MultiRecognizer_loadEnrollment__SWIG_0(swigCPtr, this, enrollment, user);
  }

  public void setUseHardwareAcceleration(boolean useHardwareAcceleration, String dllDir) {
    smmaJNI.MultiRecognizer_setUseHardwareAcceleration__SWIG_0(swigCPtr, this, useHardwareAcceleration, dllDir);
  }

  /**
   * The buffer overloads mirror the path-based ones above, taking the recognizer from memory
   * instead of a path.
   */
  public int canLoad(String[] recognizerTypes, byte[] recognizerBuffer) {
    return smmaJNI.MultiRecognizer_canLoad__SWIG_1(swigCPtr, this, recognizerTypes, recognizerBuffer);
  }

  public String[] getEnrollmentModelTypes(byte[] recognizerBuffer) {
    return smmaJNI.MultiRecognizer_getEnrollmentModelTypes__SWIG_1(swigCPtr, this, recognizerBuffer);
  }

  public String[] getEnrollmentModelVersions(byte[] recognizerBuffer) {
    return smmaJNI.MultiRecognizer_getEnrollmentModelVersions__SWIG_1(swigCPtr, this, recognizerBuffer);
  }

  public void load(String[] recognizerTypes, byte[] recognizerBuffer) {
    smmaJNI.MultiRecognizer_load__SWIG_1(swigCPtr, this, recognizerTypes, recognizerBuffer);
  }

  public void loadEnrollment(String enrollment) {
    smmaJNI.MultiRecognizer_loadEnrollment__SWIG_1(swigCPtr, this, enrollment);
  }

  public void setUseHardwareAcceleration(boolean useHardwareAcceleration) {
    smmaJNI.MultiRecognizer_setUseHardwareAcceleration__SWIG_1(swigCPtr, this, useHardwareAcceleration);
  }

  public void loadEnrollment(byte[] enrollmentBuffer, boolean copy) {
    // copy is passed through unchanged; the single-argument overload below leaves it out.
    smmaJNI.MultiRecognizer_loadEnrollment__SWIG_2(swigCPtr, this, enrollmentBuffer, copy);
  }

  public void loadEnrollment(byte[] enrollmentBuffer) {
    smmaJNI.MultiRecognizer_loadEnrollment__SWIG_3(swigCPtr, this, enrollmentBuffer);
  }

  public MultiRecognizer(long cPtr, boolean cMemoryOwn) {
    // Recognizer receives the upcast pointer and the caller's ownership flag. That flag becomes
    // the inherited swigCMemOwn which the subclasses also clear.
    super(smmaJNI.MultiRecognizer_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(MultiRecognizer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // When a subclass's delete has already cleared the flag, this branch is skipped and only
        // the pointer is zeroed.
        swigCMemOwn = false;
        smmaJNI.delete_MultiRecognizer(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public void addMetadata(String key, String value) {
    smmaJNI.MultiRecognizer_addMetadata(swigCPtr, this, key, value);
  }

  public void processData(int mode, DataContainer data) {
    // A null data sends pointer 0, and data is passed alongside so it stays reachable during the
    // call.
    smmaJNI.MultiRecognizer_processData(swigCPtr, this, mode, DataContainer.getCPtr(data), data);
  }

  public void setLogPath(String logPath) {
    smmaJNI.MultiRecognizer_setLogPath(swigCPtr, this, logPath);
  }

  public void start() {
    smmaJNI.MultiRecognizer_start(swigCPtr, this);
  }

  public void stop() {
    smmaJNI.MultiRecognizer_stop(swigCPtr, this);
  }

  public boolean usesMode(int mode) {
    return smmaJNI.MultiRecognizer_usesMode(swigCPtr, this, mode);
  }

  public String getAuthStatePath() {
    return smmaJNI.MultiRecognizer_getAuthStatePath(swigCPtr, this);
  }

  public FaceRecognizerState getFaceRecognizerState() {
    // Built with ownership false and no 0 check, unlike getFeatures, so the returned wrapper does
    // not claim the native state.
    return new FaceRecognizerState(smmaJNI.MultiRecognizer_getFaceRecognizerState(swigCPtr, this), false);
  }

  public DataContainer getFeatures(int mode) {
    long cPtr = smmaJNI.MultiRecognizer_getFeatures(swigCPtr, this, mode);
    // The features come back owned by the caller, or null on a 0 pointer.
    return (cPtr == 0) ? null : new DataContainer(cPtr, true);
  }

  public String getHardwareAccelerationScheme() {
    return smmaJNI.MultiRecognizer_getHardwareAccelerationScheme(swigCPtr, this);
  }

  public String[] getLoadedModelTypes() {
    return smmaJNI.MultiRecognizer_getLoadedModelTypes(swigCPtr, this);
  }

  public String[] getLoadedModelVersions() {
    return smmaJNI.MultiRecognizer_getLoadedModelVersions(swigCPtr, this);
  }

  public String getLogPath() {
    return smmaJNI.MultiRecognizer_getLogPath(swigCPtr, this);
  }

  public int getModes() {
    return smmaJNI.MultiRecognizer_getModes(swigCPtr, this);
  }

  public SWIGTYPE_p_std__mapT_sensory__Mode_std__shared_ptrT_sensory__RecognizerPlugin_t_t getPlugins() {
    // The plugin map is wrapped without ownership, like the state getters.
    return new SWIGTYPE_p_std__mapT_sensory__Mode_std__shared_ptrT_sensory__RecognizerPlugin_t_t(smmaJNI.MultiRecognizer_getPlugins(swigCPtr, this), false);
  }

  public String getSessionLogPath() {
    return smmaJNI.MultiRecognizer_getSessionLogPath(swigCPtr, this);
  }

  public String getSessionMetadata() {
    return smmaJNI.MultiRecognizer_getSessionMetadata(swigCPtr, this);
  }

  public boolean getUseHardwareAcceleration() {
    return smmaJNI.MultiRecognizer_getUseHardwareAcceleration(swigCPtr, this);
  }

  public String getUserProperty(String user, String key) {
    return smmaJNI.MultiRecognizer_getUserProperty(swigCPtr, this, user, key);
  }

  public String[] getUsers() {
    return smmaJNI.MultiRecognizer_getUsers(swigCPtr, this);
  }

  public VoiceRecognizerState getVoiceRecognizerState() {
    // Built the same way as getFaceRecognizerState: without ownership and with no 0 check.
    return new VoiceRecognizerState(smmaJNI.MultiRecognizer_getVoiceRecognizerState(swigCPtr, this), false);
  }

  public boolean isStarted() {
    return smmaJNI.MultiRecognizer_isStarted(swigCPtr, this);
  }

  public void setAuthStatePath(String statePath) {
    smmaJNI.MultiRecognizer_setAuthStatePath(swigCPtr, this, statePath);
  }

}
