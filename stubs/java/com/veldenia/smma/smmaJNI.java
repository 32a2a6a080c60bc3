// Stand-in for the JNI bridge of the recognizer library behind com.veldenia.smma (a vendor native
// engine, libsmma, that no registry serves; the first commit holds only its SWIG wrapper classes).
// Each "native" object is a plain Java object in a handle table: a handle is what the wrappers keep
// as swigCPtr, 0 is null. Image descriptors, containers, metadata, paths, flags, user properties and
// security settings are really kept; the centre-gradient image is really computed from its input.
// What needs the engine's models (loading them, enrolling, authenticating, features, adaptation)
// loads and finds nothing: no model types, no enrollment, no result.
package com.veldenia.smma;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class smmaJNI {

  // ---- handle table ----

  private static final Map<Long, Object> objects = new ConcurrentHashMap<Long, Object>();
  /**
   * Handles are keys counted up from 1 in this table, not native addresses as a SWIG JNI class
   * passes, so 0 is never handed out and is left to mean null.
   */
  private static final AtomicLong nextHandle = new AtomicLong(1);

  static long put(Object o) {
    long handle = nextHandle.getAndIncrement();
    objects.put(handle, o);
    return handle;
  }

  /**
   * A handle that was never issued or has been deleted throws NullPointerException here, and a
   * handle of another kind throws ClassCastException from the cast. A native bridge would pass
   * such a pointer to C++ unchecked.
   */
  static <T> T get(long handle, Class<T> type) {
    Object o = objects.get(handle);
    if (o == null)
      throw new NullPointerException("Attempt to dereference null or deleted " + type.getSimpleName());
    return type.cast(o);
  }

  /**
   * Deleting drops only the table entry. Deleting a handle that is not in the table does nothing,
   * where the native bridge would free memory at that address.
   */
  static void delete(long handle) {
    objects.remove(handle);
  }

  // ---- the objects behind the handles ----

  static class Image {
    int cols, rows, type, orientation;
    boolean mirror;

    Image(int cols, int rows, int type, boolean mirror, int orientation) {
      this.cols = cols;
      this.rows = rows;
      this.type = type;
      this.mirror = mirror;
      this.orientation = orientation;
    }
  }

  static class ImageData {
    Image descriptor;
    byte[] data;
  }

  static class Metadata {
    String tag;
  }

  static class RecognizerState {
    boolean started;
    boolean useHardwareAcceleration;
    String logPath = "";
    String authStatePath = "";
    final Map<String, String> metadata = new LinkedHashMap<String, String>();
    final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
  }

  static class EnrollerState extends RecognizerState {
    String currUser = "";
    int securityLevel;
    final Map<Integer, Long> maxTemplates = new HashMap<Integer, Long>();
  }

  static class AuthenticatorState extends RecognizerState {
    int combinationMethod;
    int securityLevel;
    final Map<Integer, Integer> securityLevels = new HashMap<Integer, Integer>();
    final Map<Integer, Float> far = new HashMap<Integer, Float>();
    final Map<Integer, Float> frr = new HashMap<Integer, Float>();
  }

  // ---- DataDescriptor / ImageDescriptor ----

  /** A smart-pointer upcast: a second handle to the same descriptor, deleted on its own. */
  public static long ImageDescriptor_SWIGSmartPtrUpcast(long cPtr) {
    return cPtr == 0 ? 0 : put(get(cPtr, Image.class));
  }

  public static void delete_DataDescriptor(long cPtr) {
    delete(cPtr);
  }

  public static void delete_ImageDescriptor(long cPtr) {
    delete(cPtr);
  }

  public static long new_ImageDescriptor__SWIG_0() {
    return put(new Image(0, 0, 0, false, 0));
  }

  public static long new_ImageDescriptor__SWIG_1(int cols, int rows, int type, boolean mirror, int orientation) {
    return put(new Image(cols, rows, type, mirror, orientation));
  }

  public static long new_ImageDescriptor__SWIG_2(int cols, int rows, int type, boolean mirror) {
    return put(new Image(cols, rows, type, mirror, 0));
  }

  public static long new_ImageDescriptor__SWIG_3(int cols, int rows, int type) {
    return put(new Image(cols, rows, type, false, 0));
  }

  public static long new_ImageDescriptor__SWIG_4(int cols, int rows) {
    return put(new Image(cols, rows, 0, false, 0));
  }

  public static long new_ImageDescriptor__SWIG_5(long sourcePtr, ImageDescriptor source) {
    Image s = get(sourcePtr, Image.class);
    return put(new Image(s.cols, s.rows, s.type, s.mirror, s.orientation));
  }

  public static int ImageDescriptor_getCols(long cPtr, ImageDescriptor self) {
    return get(cPtr, Image.class).cols;
  }

  public static boolean ImageDescriptor_getMirror(long cPtr, ImageDescriptor self) {
    return get(cPtr, Image.class).mirror;
  }

  public static int ImageDescriptor_getOrientation(long cPtr, ImageDescriptor self) {
    return get(cPtr, Image.class).orientation;
  }

  public static int ImageDescriptor_getRows(long cPtr, ImageDescriptor self) {
    return get(cPtr, Image.class).rows;
  }

  public static int ImageDescriptor_getType(long cPtr, ImageDescriptor self) {
    return get(cPtr, Image.class).type;
  }

  public static void ImageDescriptor_setCols(long cPtr, ImageDescriptor self, int cols) {
    get(cPtr, Image.class).cols = cols;
  }

  public static void ImageDescriptor_setImageType(long cPtr, ImageDescriptor self, int imageType) {
    get(cPtr, Image.class).type = imageType;
  }

  public static void ImageDescriptor_setMirror(long cPtr, ImageDescriptor self, boolean mirror) {
    get(cPtr, Image.class).mirror = mirror;
  }

  public static void ImageDescriptor_setOrientation(long cPtr, ImageDescriptor self, int orientation) {
    get(cPtr, Image.class).orientation = orientation;
  }

  public static void ImageDescriptor_setRows(long cPtr, ImageDescriptor self, int rows) {
    get(cPtr, Image.class).rows = rows;
  }

  // ---- ImageContainer ----

  public static long ImageContainer_getImageDescriptor(long cPtr, ImageContainer self) {
    return put(get(cPtr, ImageData.class).descriptor);
  }

  public static byte[] ImageContainer_getData(long cPtr, ImageContainer self) {
    return get(cPtr, ImageData.class).data;
  }

  public static void delete_ImageContainer(long cPtr) {
    delete(cPtr);
  }

  // ---- ImageUtils ----

  public static void delete_ImageUtils(long cPtr) {
    delete(cPtr);
  }

  /**
   * As the __SWIG_1 form, written to outputFilename as a PNG.
   */
  public static void ImageUtils_makeCenterGradientImage__SWIG_0(long rows, long cols, int edgeColor, int centerColor, String outputFilename) {
    ImageData image = makeCenterGradient((int) rows, (int) cols, edgeColor, centerColor);
    Bitmap bitmap = Bitmap.createBitmap(image.descriptor.cols, image.descriptor.rows, Bitmap.Config.ARGB_8888);
    bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(image.data));
    try {
      OutputStream out = new FileOutputStream(outputFilename);
      try {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      } finally {
        out.close();
      }
    } catch (IOException e) {
      throw new RuntimeException(e);
    } finally {
      bitmap.recycle();
    }
  }

  /**
   * An image of rows x cols pixels, centerColor at the centre fading to edgeColor at the edges of
   * the inscribed ellipse and edgeColor outside it. Its data is RGBA bytes with premultiplied
   * alpha, as Bitmap.copyPixelsFromBuffer takes for ARGB_8888.
   */
  public static long ImageUtils_makeCenterGradientImage__SWIG_1(long rows, long cols, int edgeColor, int centerColor) {
    return put(makeCenterGradient((int) rows, (int) cols, edgeColor, centerColor));
  }

  static ImageData makeCenterGradient(int rows, int cols, int edgeColor, int centerColor) {
    if (rows <= 0 || cols <= 0)
      throw new IllegalArgumentException("image size " + cols + "x" + rows);
    ImageData image = new ImageData();
    image.descriptor = new Image(cols, rows, 0, false, 0);
    image.data = new byte[rows * cols * 4];
    double cx = cols / 2.0, cy = rows / 2.0;
    int i = 0;
    for (int y = 0; y < rows; y++) {
      double dy = (y + 0.5 - cy) / cy;
      for (int x = 0; x < cols; x++) {
        double dx = (x + 0.5 - cx) / cx;
        double t = Math.min(1.0, Math.sqrt(dx * dx + dy * dy));
        int a = mix(centerColor >>> 24, edgeColor >>> 24, t);
        int r = mix((centerColor >> 16) & 0xff, (edgeColor >> 16) & 0xff, t);
        int g = mix((centerColor >> 8) & 0xff, (edgeColor >> 8) & 0xff, t);
        int b = mix(centerColor & 0xff, edgeColor & 0xff, t);
        image.data[i++] = (byte) (r * a / 255);
        image.data[i++] = (byte) (g * a / 255);
        image.data[i++] = (byte) (b * a / 255);
        image.data[i++] = (byte) a;
      }
    }
    return image;
  }

  private static int mix(int from, int to, double t) {
    return (int) Math.round(from + (to - from) * t);
  }

  // ---- SourceMetadata ----

  public static void delete_SourceMetadata(long cPtr) {
    delete(cPtr);
  }

  public static long new_SourceMetadata__SWIG_0(String tag) {
    Metadata m = new Metadata();
    m.tag = tag;
    return put(m);
  }

  public static long new_SourceMetadata__SWIG_1() {
    return new_SourceMetadata__SWIG_0("");
  }

  public static String SourceMetadata_getTag(long cPtr, SourceMetadata self) {
    return get(cPtr, Metadata.class).tag;
  }

  public static String SourceMetadata_toString(long cPtr, SourceMetadata self) {
    return "SourceMetadata(tag=" + get(cPtr, Metadata.class).tag + ")";
  }

  // ---- Recognizer / MultiRecognizer ----

  public static void delete_Recognizer(long cPtr) {
    delete(cPtr);
  }

  /** A plain upcast: the same object under the same handle. */
  public static long MultiRecognizer_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static void delete_MultiRecognizer(long cPtr) {
    delete(cPtr);
  }

  private static RecognizerState rec(long cPtr) {
    return get(cPtr, RecognizerState.class);
  }

  /** The stand-in reads no models, so none can be loaded. */
  public static int MultiRecognizer_canLoad__SWIG_0(long cPtr, MultiRecognizer self, String[] recognizerTypes, String recognizerInfo) {
    rec(cPtr);
    return 0;
  }

  public static int MultiRecognizer_canLoad__SWIG_1(long cPtr, MultiRecognizer self, String[] recognizerTypes, byte[] recognizerBuffer) {
    rec(cPtr);
    return 0;
  }

  public static String[] MultiRecognizer_getEnrollmentModelTypes__SWIG_0(long cPtr, MultiRecognizer self, String recognizerPath) {
    rec(cPtr);
    return new String[0];
  }

  public static String[] MultiRecognizer_getEnrollmentModelTypes__SWIG_1(long cPtr, MultiRecognizer self, byte[] recognizerBuffer) {
    rec(cPtr);
    return new String[0];
  }

  public static String[] MultiRecognizer_getEnrollmentModelVersions__SWIG_0(long cPtr, MultiRecognizer self, String recognizerPath) {
    rec(cPtr);
    return new String[0];
  }

  public static String[] MultiRecognizer_getEnrollmentModelVersions__SWIG_1(long cPtr, MultiRecognizer self, byte[] recognizerBuffer) {
    rec(cPtr);
    return new String[0];
  }

  /** Loads nothing: the models are the engine's. */
  public static void MultiRecognizer_load__SWIG_0(long cPtr, MultiRecognizer self, String[] recognizerTypes, String recognizerPath) {
    rec(cPtr);
  }

  public static void MultiRecognizer_load__SWIG_1(long cPtr, MultiRecognizer self, String[] recognizerTypes, byte[] recognizerBuffer) {
    rec(cPtr);
  }

  public static void MultiRecognizer_loadEnrollment__SWIG_0(long cPtr, MultiRecognizer self, String enrollment, boolean user) {
    rec(cPtr);
  }

  public static void MultiRecognizer_loadEnrollment__SWIG_1(long cPtr, MultiRecognizer self, String enrollment) {
    rec(cPtr);
  }

  public static void MultiRecognizer_loadEnrollment__SWIG_2(long cPtr, MultiRecognizer self, byte[] enrollmentBuffer, boolean copy) {
    rec(cPtr);
  }

  public static void MultiRecognizer_loadEnrollment__SWIG_3(long cPtr, MultiRecognizer self, byte[] enrollmentBuffer) {
    rec(cPtr);
  }

  public static void MultiRecognizer_setUseHardwareAcceleration__SWIG_0(long cPtr, MultiRecognizer self, boolean useHardwareAcceleration, String dllDir) {
    rec(cPtr).useHardwareAcceleration = useHardwareAcceleration;
  }

  public static void MultiRecognizer_setUseHardwareAcceleration__SWIG_1(long cPtr, MultiRecognizer self, boolean useHardwareAcceleration) {
    rec(cPtr).useHardwareAcceleration = useHardwareAcceleration;
  }

  public static void MultiRecognizer_addMetadata(long cPtr, MultiRecognizer self, String key, String value) {
    rec(cPtr).metadata.put(key, value);
  }

  /** The engine's work: with no model loaded there is nothing to process the data with. */
  public static void MultiRecognizer_processData(long cPtr, MultiRecognizer self, int mode, long dataPtr, DataContainer data) {
    rec(cPtr);
  }

  public static void MultiRecognizer_setLogPath(long cPtr, MultiRecognizer self, String logPath) {
    rec(cPtr).logPath = logPath;
  }

  public static void MultiRecognizer_start(long cPtr, MultiRecognizer self) {
    rec(cPtr).started = true;
  }

  public static void MultiRecognizer_stop(long cPtr, MultiRecognizer self) {
    rec(cPtr).started = false;
  }

  public static boolean MultiRecognizer_usesMode(long cPtr, MultiRecognizer self, int mode) {
    return (MultiRecognizer_getModes(cPtr, self) & mode) != 0;
  }

  public static String MultiRecognizer_getAuthStatePath(long cPtr, MultiRecognizer self) {
    return rec(cPtr).authStatePath;
  }

  public static long MultiRecognizer_getFaceRecognizerState(long cPtr, MultiRecognizer self) {
    rec(cPtr);
    return 0;
  }

  public static long MultiRecognizer_getFeatures(long cPtr, MultiRecognizer self, int mode) {
    rec(cPtr);
    return 0;
  }

  public static String MultiRecognizer_getHardwareAccelerationScheme(long cPtr, MultiRecognizer self) {
    rec(cPtr);
    return "";
  }

  public static String[] MultiRecognizer_getLoadedModelTypes(long cPtr, MultiRecognizer self) {
    rec(cPtr);
    return new String[0];
  }

  public static String[] MultiRecognizer_getLoadedModelVersions(long cPtr, MultiRecognizer self) {
    rec(cPtr);
    return new String[0];
  }

  public static String MultiRecognizer_getLogPath(long cPtr, MultiRecognizer self) {
    return rec(cPtr).logPath;
  }

  /** The modes of the loaded models: none. */
  public static int MultiRecognizer_getModes(long cPtr, MultiRecognizer self) {
    rec(cPtr);
    return 0;
  }

  public static long MultiRecognizer_getPlugins(long cPtr, MultiRecognizer self) {
    rec(cPtr);
    return 0;
  }

  public static String MultiRecognizer_getSessionLogPath(long cPtr, MultiRecognizer self) {
    return rec(cPtr).logPath;
  }

  /** The metadata added so far, one key=value a line. */
  public static String MultiRecognizer_getSessionMetadata(long cPtr, MultiRecognizer self) {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, String> e : rec(cPtr).metadata.entrySet()) {
      if (sb.length() > 0)
        sb.append('\n');
      sb.append(e.getKey()).append('=').append(e.getValue());
    }
    return sb.toString();
  }

  public static boolean MultiRecognizer_getUseHardwareAcceleration(long cPtr, MultiRecognizer self) {
    return rec(cPtr).useHardwareAcceleration;
  }

  public static String MultiRecognizer_getUserProperty(long cPtr, MultiRecognizer self, String user, String key) {
    Map<String, String> props = rec(cPtr).users.get(user);
    return props == null || props.get(key) == null ? "" : props.get(key);
  }

  public static String[] MultiRecognizer_getUsers(long cPtr, MultiRecognizer self) {
    return rec(cPtr).users.keySet().toArray(new String[0]);
  }

  public static long MultiRecognizer_getVoiceRecognizerState(long cPtr, MultiRecognizer self) {
    rec(cPtr);
    return 0;
  }

  public static boolean MultiRecognizer_isStarted(long cPtr, MultiRecognizer self) {
    return rec(cPtr).started;
  }

  public static void MultiRecognizer_setAuthStatePath(long cPtr, MultiRecognizer self, String statePath) {
    rec(cPtr).authStatePath = statePath;
  }

  // ---- MultiAuthenticator ----

  public static long MultiAuthenticator_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static void delete_MultiAuthenticator(long cPtr) {
    delete(cPtr);
  }

  public static long new_MultiAuthenticator() {
    return put(new AuthenticatorState());
  }

  private static AuthenticatorState auth(long cPtr) {
    return get(cPtr, AuthenticatorState.class);
  }

  public static void MultiAuthenticator_load__SWIG_0(long cPtr, MultiAuthenticator self, String[] authenticatorPaths, long bufferPtr) {
    auth(cPtr);
  }

  public static void MultiAuthenticator_load__SWIG_1(long cPtr, MultiAuthenticator self, String[] authenticatorPaths, byte[] buffer) {
    auth(cPtr);
  }

  public static void MultiAuthenticator_load__SWIG_2(long cPtr, MultiAuthenticator self, String[] authenticatorPaths, String template) {
    auth(cPtr);
  }

  public static void MultiAuthenticator_setSecurityLevel__SWIG_0(long cPtr, MultiAuthenticator self, int securityLevel) {
    auth(cPtr).securityLevel = securityLevel;
  }

  public static void MultiAuthenticator_setSecurityLevel__SWIG_1(long cPtr, MultiAuthenticator self, int index, int securityLevel) {
    auth(cPtr).securityLevels.put(index, securityLevel);
  }

  public static void MultiAuthenticator_stop(long cPtr, MultiAuthenticator self) {
    auth(cPtr).started = false;
  }

  public static long MultiAuthenticator_getAdaptationData(long cPtr, MultiAuthenticator self) {
    auth(cPtr);
    return 0;
  }

  /** No model, so no authentication ever produces a result. */
  public static long MultiAuthenticator_getAuthenticationResult(long cPtr, MultiAuthenticator self) {
    auth(cPtr);
    return 0;
  }

  public static int MultiAuthenticator_getCombinationMethod(long cPtr, MultiAuthenticator self) {
    return auth(cPtr).combinationMethod;
  }

  public static float MultiAuthenticator_getSecurityFAR(long cPtr, MultiAuthenticator self, int index) {
    Float v = auth(cPtr).far.get(index);
    return v == null ? 0f : v;
  }

  public static float MultiAuthenticator_getSecurityFRR(long cPtr, MultiAuthenticator self, int index) {
    Float v = auth(cPtr).frr.get(index);
    return v == null ? 0f : v;
  }

  public static boolean MultiAuthenticator_hasAuthenticationResult(long cPtr, MultiAuthenticator self) {
    auth(cPtr);
    return false;
  }

  public static void MultiAuthenticator_setCombinationMethod(long cPtr, MultiAuthenticator self, int method) {
    auth(cPtr).combinationMethod = method;
  }

  public static void MultiAuthenticator_setSecurityFAR(long cPtr, MultiAuthenticator self, int index, float far) {
    auth(cPtr).far.put(index, far);
  }

  public static void MultiAuthenticator_setSecurityFRR(long cPtr, MultiAuthenticator self, int index, float frr) {
    auth(cPtr).frr.put(index, frr);
  }

  // ---- MultiEnroller ----

  public static long MultiEnroller_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  public static void delete_MultiEnroller(long cPtr) {
    delete(cPtr);
  }

  public static long new_MultiEnroller() {
    return put(new EnrollerState());
  }

  private static EnrollerState enr(long cPtr) {
    return get(cPtr, EnrollerState.class);
  }

  public static void MultiEnroller_load__SWIG_0(long cPtr, MultiEnroller self, String[] enrollerPaths, long bufferPtr) {
    enr(cPtr);
  }

  public static void MultiEnroller_load__SWIG_1(long cPtr, MultiEnroller self, String[] enrollerPaths, byte[] buffer) {
    enr(cPtr);
  }

  public static void MultiEnroller_load__SWIG_2(long cPtr, MultiEnroller self, String[] enrollerPaths, String enrollment) {
    enr(cPtr);
  }

  public static void MultiEnroller_loadMedia__SWIG_0(long cPtr, MultiEnroller self, String media) {
    enr(cPtr);
  }

  public static void MultiEnroller_loadMedia__SWIG_1(long cPtr, MultiEnroller self, byte[] mediaBuffer) {
    enr(cPtr);
  }

  public static void MultiEnroller_regenerate__SWIG_0(long cPtr, MultiEnroller self, String[] enrollerPaths, String regenEnrollmentPath, String user, String prevEnrollmentPath) {
    enr(cPtr);
  }

  public static void MultiEnroller_regenerate__SWIG_1(long cPtr, MultiEnroller self, String[] enrollerPaths, String regenEnrollmentPath, String prevEnrollmentPath) {
    enr(cPtr);
  }

  /** Regenerating an enrollment takes the engine's models: the result is empty. */
  public static byte[] MultiEnroller_regenerate__SWIG_2(long cPtr, MultiEnroller self, String[] enrollerPaths, byte[] regenEnrollmentBytes, byte[] prevEnrollmentBytes, String user) {
    enr(cPtr);
    return new byte[0];
  }

  public static byte[] MultiEnroller_regenerate__SWIG_3(long cPtr, MultiEnroller self, String[] enrollerPaths, byte[] regenEnrollmentBytes, byte[] prevEnrollmentBytes) {
    enr(cPtr);
    return new byte[0];
  }

  public static void MultiEnroller_adapt(long cPtr, MultiEnroller self, int modes, String user, long adaptationDataPtr, AdaptationData adaptationData) {
    enr(cPtr);
  }

  public static boolean MultiEnroller_canAdapt(long cPtr, MultiEnroller self, int modes, String user, long adaptationDataPtr, AdaptationData adaptationData) {
    enr(cPtr);
    return false;
  }

  public static void MultiEnroller_deleteEnrollmentFile(long cPtr, MultiEnroller self, int mode, String user, String path) {
    enr(cPtr);
  }

  public static byte[] MultiEnroller_getEnrollmentFile(long cPtr, MultiEnroller self, int mode, String user, String path) {
    enr(cPtr);
    return new byte[0];
  }

  public static String[] MultiEnroller_getEnrollmentFilenames(long cPtr, MultiEnroller self, int modes, String user) {
    enr(cPtr);
    return new String[0];
  }

  public static long MultiEnroller_getMaxTemplates(long cPtr, MultiEnroller self, int mode) {
    Long v = enr(cPtr).maxTemplates.get(mode);
    return v == null ? 0 : v;
  }

  public static boolean MultiEnroller_isEnrollmentDone(long cPtr, MultiEnroller self) {
    enr(cPtr);
    return false;
  }

  public static void MultiEnroller_save(long cPtr, MultiEnroller self, String enrollment) {
    enr(cPtr);
  }

  public static void MultiEnroller_saveMedia(long cPtr, MultiEnroller self, String media) {
    enr(cPtr);
  }

  public static void MultiEnroller_setMaxTemplates(long cPtr, MultiEnroller self, int mode, long templates) {
    enr(cPtr).maxTemplates.put(mode, templates);
  }

  public static void MultiEnroller_setSecurityLevel(long cPtr, MultiEnroller self, int securityLevel) {
    enr(cPtr).securityLevel = securityLevel;
  }

  public static void MultiEnroller_setUserProperty(long cPtr, MultiEnroller self, String username, String key, String value) {
    Map<String, Map<String, String>> users = enr(cPtr).users;
    Map<String, String> props = users.get(username);
    if (props == null) {
      props = new LinkedHashMap<String, String>();
      users.put(username, props);
    }
    props.put(key, value);
  }

  public static void MultiEnroller_start(long cPtr, MultiEnroller self) {
    enr(cPtr).started = true;
  }

  public static void MultiEnroller_stop(long cPtr, MultiEnroller self) {
    enr(cPtr).started = false;
  }

  public static void MultiEnroller_unEnrollUser(long cPtr, MultiEnroller self, String user) {
    enr(cPtr).users.remove(user);
  }

  public static String MultiEnroller_getCurrUser(long cPtr, MultiEnroller self) {
    return enr(cPtr).currUser;
  }

  public static byte[] MultiEnroller_getEnrollment(long cPtr, MultiEnroller self) {
    enr(cPtr);
    return new byte[0];
  }

  public static byte[] MultiEnroller_getMedia(long cPtr, MultiEnroller self) {
    enr(cPtr);
    return new byte[0];
  }

  public static void MultiEnroller_setCurrUser(long cPtr, MultiEnroller self, String user) {
    enr(cPtr).currUser = user;
  }
}
