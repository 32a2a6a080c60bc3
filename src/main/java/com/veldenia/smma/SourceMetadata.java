/*
 * Handle for a native metadata object, built with or without a tag. getTag and toString read it
 * back through smmaJNI, and delete frees the native object at most once when it is owned.
 */
package com.veldenia.smma;

public class SourceMetadata {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public SourceMetadata(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SourceMetadata obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        smmaJNI.delete_SourceMetadata(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SourceMetadata(String tag) {
    this(smmaJNI.new_SourceMetadata__SWIG_0(tag), true);
  }

  public SourceMetadata() {
    this(smmaJNI.new_SourceMetadata__SWIG_1(), true);
  }

  public String getTag() {
    return smmaJNI.SourceMetadata_getTag(swigCPtr, this);
  }

  public String toString() {
    // Printing this object or concatenating it with a string makes a native call with the stored
    // pointer.
    return smmaJNI.SourceMetadata_toString(swigCPtr, this);
  }

}
