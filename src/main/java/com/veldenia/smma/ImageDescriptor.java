/*
 * Java handle for a native image descriptor holding columns, rows, a type, a mirror flag and an
 * orientation. Every getter and setter forwards the stored pointer to smmaJNI, so the values live
 * on the native side. Every constructor ends in the pointer constructor, which also hands the
 * DataDescriptor base its own upcast pointer. delete() releases this level's handle before the
 * base's.
 */
package com.veldenia.smma;

public class ImageDescriptor extends DataDescriptor {
  /**
   * Set to 0 by delete(), after which getCPtr returns 0 for this object.
   */
  private transient long swigCPtr;
  /**
   * Ownership flag for swigCPtr only. It is kept apart from the base's flag because the base is
   * always handed true.
   */
  private transient boolean swigCMemOwnDerived;

  public ImageDescriptor(long cPtr, boolean cMemoryOwn) {
    // The base gets its own upcast pointer, with ownership fixed at true whatever cMemoryOwn says.
    super(smmaJNI.ImageDescriptor_SWIGSmartPtrUpcast(cPtr), true);
    swigCMemOwnDerived = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ImageDescriptor obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwnDerived) {
        // Cleared before the native delete, so a later call (such as finalize after an explicit
        // delete) does not free the pointer twice.
        swigCMemOwnDerived = false;
        smmaJNI.delete_ImageDescriptor(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs even when this object owned nothing, so the base always gets the chance to release its
    // upcast pointer.
    super.delete();
  }

  public ImageDescriptor() {
    this(smmaJNI.new_ImageDescriptor__SWIG_0(), true);
  }

  public ImageDescriptor(int cols, int rows, int type, boolean mirror, int orientation) {
    this(smmaJNI.new_ImageDescriptor__SWIG_1(cols, rows, type, mirror, orientation), true);
  }

  public ImageDescriptor(int cols, int rows, int type, boolean mirror) {
    this(smmaJNI.new_ImageDescriptor__SWIG_2(cols, rows, type, mirror), true);
  }

  public ImageDescriptor(int cols, int rows, int type) {
    this(smmaJNI.new_ImageDescriptor__SWIG_3(cols, rows, type), true);
  }

  public ImageDescriptor(int cols, int rows) {
    this(smmaJNI.new_ImageDescriptor__SWIG_4(cols, rows), true);
  }

  public ImageDescriptor(ImageDescriptor source) {
    // A null source passes pointer 0 to the native copy constructor, with the source object
    // alongside it.
    this(smmaJNI.new_ImageDescriptor__SWIG_5(ImageDescriptor.getCPtr(source), source), true);
  }

  public int getCols() {
    return smmaJNI.ImageDescriptor_getCols(swigCPtr, this);
  }

  public boolean getMirror() {
    return smmaJNI.ImageDescriptor_getMirror(swigCPtr, this);
  }

  public int getOrientation() {
    return smmaJNI.ImageDescriptor_getOrientation(swigCPtr, this);
  }

  public int getRows() {
    return smmaJNI.ImageDescriptor_getRows(swigCPtr, this);
  }

  public int getType() {
    return smmaJNI.ImageDescriptor_getType(swigCPtr, this);
  }

  public void setCols(int cols) {
    smmaJNI.ImageDescriptor_setCols(swigCPtr, this, cols);
  }

  public void setImageType(int imageType) {
    smmaJNI.ImageDescriptor_setImageType(swigCPtr, this, imageType);
  }

  public void setMirror(boolean mirror) {
    smmaJNI.ImageDescriptor_setMirror(swigCPtr, this, mirror);
  }

  public void setOrientation(int orientation) {
    smmaJNI.ImageDescriptor_setOrientation(swigCPtr, this, orientation);
  }

  public void setRows(int rows) {
    smmaJNI.ImageDescriptor_setRows(swigCPtr, this, rows);
  }

}
