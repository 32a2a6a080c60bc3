/*
 * Wraps a native 3D face liveness engine held through a single handle, obj_ptr, which a
 * constructor obtains from createJNI and close releases. Callers feed camera frames and rotation
 * readings through the query and append methods, run doLivenessAssessment, and read scores,
 * preview feedback, positioning constraints and cached session data through the getters. Every
 * public call forwards obj_ptr to a native method, so all of them depend on the handle that
 * construction stored. createTemplate reads the cached frames back, recompresses a subset of them,
 * and packs them with a JSON header into one little-endian byte container.
 */
package com.qualevik.face.liveness3d;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.JsonWriter;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class DaonFaceLiveness3D implements Closeable{
    static {
        // Loading happens once, at class initialisation, which is before any native method in this
        // class can be called.
        try { 
        System.loadLibrary("DaonFaceLiveness3D");
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    public static final int INSUFFICIENT_FACES_DETECTED = 2;
    public static final int INSUFFICIENT_FRAMES = 4;
    public static final int FRAME_MISMATCH = 5;
    public static final int NO_MOVEMENT_DETECTED = 3;

	/**
	 * Native engine handle; 0 means no engine, either because construction has not stored one or
	 * because close has released it.
	 */
	private long obj_ptr = 0;
	

	/**
	 * DaonFaceLiveness3D class inherits the <code>close</code> function from
	 * Closeable. When invoking <code>close</code> The DaonFaceLiveness3D object
	 * resources are freed. Calling it again after the resources were freed
	 * does nothing.
	 */
	@Override
	public void close() throws IOException{
		// Returning early on 0 makes close idempotent, so releaseJNI runs at most once for each
		// handle.
		if( obj_ptr==0 )return;
		releaseJNI(obj_ptr);
		// Clearing the handle is what makes a second close a no-op.
		obj_ptr = 0;
	}
	private native void releaseJNI(long obj_ptr);
	
	/**
	 * This native method and the four after it are the sources that createTemplate reads frames,
	 * timestamps and frame size from.
	 */
	private native byte[][] getCachedSessionFramesJNI(long obj_ptr) throws DaonFaceLiveness3DException;
	private native byte[] getCachedSingleFrameJNI(long obj_ptr, int idx_frame) throws DaonFaceLiveness3DException;
	private native double[] getCachedSessionTimestampsJNI(long obj_ptr) throws DaonFaceLiveness3DException;
	private native long getFullFrameWidthJNI(long obj_ptr) throws DaonFaceLiveness3DException;
	private native long getFullFrameHeightJNI(long obj_ptr) throws DaonFaceLiveness3DException;

	public static native String version();

	/**
	 * DaonFaceLiveness3D constructor, which creates a DaonFaceLiveness3D using
	 * models from a folder path.
	 *
	 * When no longer used an instance must be ended with a call of the close method
	 *
	 * @param modelFileFolder folder containing the model files
	 * @exception DaonFaceLiveness3DException
	 *                if the folder is null or on error.
	 * @see DaonFaceLiveness3D#close
	 */
	public DaonFaceLiveness3D(String modelFileFolder) throws DaonFaceLiveness3DException {
		// Checked in Java so that a null folder fails with ERR_WRONG_USAGE before any native code
		// runs.
		if (modelFileFolder == null) {
			throw new DaonFaceLiveness3DException(DaonFaceLiveness3DException.ERR_WRONG_USAGE, "modelDirectory is null");
		}

		obj_ptr = createJNI(null, modelFileFolder );
	}
	/**
	 * DaonFaceLiveness3D constructor, which creates a DaonFaceLiveness3D.
	 * @param assetManager AssetManager object
	 * @param assetFolder asset folder
	 * 
	 * @exception DaonFaceLiveness3DException
	 *                if an argument is null or on error.
	 */
	public DaonFaceLiveness3D( AssetManager assetManager, String assetFolder ) throws DaonFaceLiveness3DException {
		// Both arguments must be non-null; either one being null fails with ERR_WRONG_USAGE and no
		// native engine is created.
		if (assetManager == null || assetFolder==null) {
			throw new DaonFaceLiveness3DException(DaonFaceLiveness3DException.ERR_WRONG_USAGE, "AssetManager or assetFolder is null");
		}

		obj_ptr = createJNI(assetManager, assetFolder );
	}
	
	/**
	 * DaonFaceLiveness3D constructor, which creates a DaonFaceLiveness3D using
	 * the "models" asset folder.
	 * 
	 * @param assetManager AssetManager object
	 * @exception DaonFaceLiveness3DException
	 *                on error.
	 */
	public DaonFaceLiveness3D(AssetManager assetManager) throws DaonFaceLiveness3DException {
		// Unlike the other constructors, a null manager here raises an unchecked
		// NullPointerException, not a DaonFaceLiveness3DException.
		if (assetManager == null)  throw new NullPointerException("AssetManager is null");
		obj_ptr = createJNI(assetManager, "models" );
	}



	/**
	 * The String constructor passes a null manager together with a filesystem folder, while the
	 * asset constructors pass a manager and an asset folder name; the returned handle is stored in
	 * obj_ptr.
	 */
	private native long createJNI(AssetManager assetManager, String assetFolder) throws DaonFaceLiveness3DException;


	private native void queryPreviewFrameDataJNI(long obj_ptr, byte[] imageData, double dTimestamp, 
			int nOrientationCorrectionDegrees) throws DaonFaceLiveness3DException;
	private native void queryPreviewSensorDataJNI(long obj_ptr, double dTimestamp, double dRotVelX, double dRotVelY, double dRotVelZ) throws DaonFaceLiveness3DException;
	private native void appendNewFrameDataJNI(long obj_ptr, byte[] imageData, double dTimestamp, double dRotVelX, double dRotVelY, double dRotVelZ,
	        boolean bDownScaling) throws DaonFaceLiveness3DException;
	private native void clearFrameDataJNI(long obj_ptr) throws DaonFaceLiveness3DException;
	private native void setContinuityJNI(long obj_ptr, int continuity);

	private native int doLivenessAssessmentJNI(long obj_ptr) throws DaonFaceLiveness3DException;
	private native long getNumFrameDataPointsJNI(long obj_ptr) throws DaonFaceLiveness3DException;

	private native void setDevicePlatformJNI(long obj_ptr, int nDevicePlatform) throws DaonFaceLiveness3DException;
	private native void setUprightFrameWidthJNI(long obj_ptr, long nOrientedFrameWidth)  throws DaonFaceLiveness3DException;
	private native void setUprightFrameHeightJNI(long obj_ptr, long nOrientedFrameHeight)   throws DaonFaceLiveness3DException;
	private native void setNativeColorSpaceJNI(long obj_ptr, int colorspace) throws DaonFaceLiveness3DException;
	private native void setNativeRotationJNI(long obj_ptr, int rotation) throws DaonFaceLiveness3DException;
	private native void  setPositioningConstraintEndTiltAngleMiddleJNI(long obj_ptr, double setval) throws DaonFaceLiveness3DException;
	private native void  setPositioningConstraintEndTiltAngleIntervalJNI(long obj_ptr, double setval) throws DaonFaceLiveness3DException;
	private native void setPositioningConstraintStartTiltAngleIntervalJNI(long obj_ptr, double setval) throws DaonFaceLiveness3DException;
	private native void  setPositioningConstraintStartTiltAngleMiddleJNI(long obj_ptr, double setval) throws DaonFaceLiveness3DException;
	private native void setLivenessThresholdJNI(long obj_ptr, double setval) throws DaonFaceLiveness3DException;
	private native void resetLivenessThresholdDefaultsJNI(long obj_ptr) throws DaonFaceLiveness3DException;
	//======================================================================================================================
	// GETTER SECTION
	//======================================================================================================================
	private native float[][] getCachedFeatureTPLsJNI(long obj_ptr) throws DaonFaceLiveness3DException;
	private native double[] getCachedSessionPositioningXJNI(long obj_ptr) throws DaonFaceLiveness3DException;
	private native double[] getCachedSessionPositioningYJNI(long obj_ptr) throws DaonFaceLiveness3DException;
	private native double[] getCachedSessionPositioningZJNI(long obj_ptr) throws DaonFaceLiveness3DException;
	private native double getScoreLivenessJNI(long obj_ptr) throws DaonFaceLiveness3DException;
	private native boolean getScoreLivenessPassJNI(long obj_ptr) throws DaonFaceLiveness3DException;
	private native boolean getPreviewFaceDetectionPassJNI(long obj_ptr) throws DaonFaceLiveness3DException;
	private native int getPreviewFaceDistanceFeedbackJNI(long obj_ptr) throws DaonFaceLiveness3DException;
	private native double getPreviewVirtualPositioningAtStartJNI(long obj_ptr) throws DaonFaceLiveness3DException;
	private native double getPreviewVirtualPositioningAtEndJNI(long obj_ptr) throws DaonFaceLiveness3DException;
	private native boolean getPreviewFaceCenteredPassJNI(long obj_ptr) throws DaonFaceLiveness3DException;
	private native boolean getPreviewFaceQualityPassJNI(long obj_ptr) throws DaonFaceLiveness3DException;
	private native double getLivenessThresholdJNI(long obj_ptr)
			throws DaonFaceLiveness3DException;
	private native double  getPositioningConstraintEndTiltAngleMiddleJNI(long obj_ptr)
			throws DaonFaceLiveness3DException;
	private native double  getPositioningConstraintEndTiltAngleIntervalJNI(long obj_ptr)
			throws DaonFaceLiveness3DException;
	private native double  getPositioningConstraintStartTiltAngleIntervalJNI(long obj_ptr)
			throws DaonFaceLiveness3DException;
	private native double getPositioningConstraintStartTiltAngleMiddleJNI(long obj_ptr)
			throws DaonFaceLiveness3DException;


	/**
	 * Each public method from here on forwards its arguments to the matching native method along
	 * with the current handle and performs no checks of its own, so argument validation and error
	 * codes come from the native side as DaonFaceLiveness3DException.
	 */
	public void queryPreviewFrameData(byte[] imageData, double dTimestamp, int nOrientationCorrectionDegrees) throws DaonFaceLiveness3DException {
		queryPreviewFrameDataJNI( obj_ptr, imageData,  dTimestamp,  nOrientationCorrectionDegrees);
	}

	public void queryPreviewSensorData( double dTimestamp, double dRotVelX, double dRotVelY, double dRotVelZ) throws DaonFaceLiveness3DException {
		queryPreviewSensorDataJNI(obj_ptr, dTimestamp, dRotVelX, dRotVelY, dRotVelZ);
	}

	public void appendNewFrameData( byte[] imageData, double dTimestamp, double dRotVelX, double dRotVelY, double dRotVelZ, boolean bDownScaling )
			throws DaonFaceLiveness3DException {
		appendNewFrameDataJNI(obj_ptr, imageData, dTimestamp, dRotVelX, dRotVelY, dRotVelZ, bDownScaling) ;
	}

	public void clearFrameData() throws DaonFaceLiveness3DException {
		clearFrameDataJNI(obj_ptr) ;
	}

	public void setContinuity(int nContinuity) throws DaonFaceLiveness3DException {
		setContinuityJNI(obj_ptr, nContinuity) ;
	}
	
	public int doLivenessAssessment() throws DaonFaceLiveness3DException {
		return doLivenessAssessmentJNI(obj_ptr);
	}
	
	public long getNumFrameDataPoints() throws DaonFaceLiveness3DException {
		return getNumFrameDataPointsJNI(obj_ptr) ;
	}
	
	public void setDevicePlatform(int nDevicePlatform) throws DaonFaceLiveness3DException {
		setDevicePlatformJNI(obj_ptr, nDevicePlatform) ;
	}
	public void setUprightFrameWidth( long nOrientedFrameWidth) throws DaonFaceLiveness3DException {
		setUprightFrameWidthJNI(obj_ptr, nOrientedFrameWidth) ;
	}
	public void setUprightFrameHeight( long nOrientedFrameHeight) throws DaonFaceLiveness3DException {
		setUprightFrameHeightJNI(obj_ptr, nOrientedFrameHeight) ;
	}
	public void setNativeColorSpace( int colorspace) throws DaonFaceLiveness3DException {
		setNativeColorSpaceJNI(obj_ptr, colorspace) ;
	}
	
	public void setNativeRotation( int rotation) throws DaonFaceLiveness3DException {
		setNativeRotationJNI(obj_ptr, rotation) ;
	}

	public void  setPositioningConstraintEndTiltAngleMiddle(double setval) throws DaonFaceLiveness3DException{
		setPositioningConstraintEndTiltAngleMiddleJNI(obj_ptr, setval);

	}
	public void  setPositioningConstraintEndTiltAngleInterval(double setval) throws DaonFaceLiveness3DException{
		setPositioningConstraintEndTiltAngleIntervalJNI(obj_ptr, setval);
	}
	public void setPositioningConstraintStartTiltAngleInterval(double setval) throws DaonFaceLiveness3DException{
		setPositioningConstraintStartTiltAngleIntervalJNI(obj_ptr, setval);

	}
	public void  setPositioningConstraintStartTiltAngleMiddle(double setval) throws DaonFaceLiveness3DException{
		setPositioningConstraintStartTiltAngleMiddleJNI(obj_ptr, setval);

	}
	public void setLivenessThreshold(double setval) throws DaonFaceLiveness3DException {
		setLivenessThresholdJNI(obj_ptr, setval); 
	}
	public void resetLivenessThresholdDefaults() throws DaonFaceLiveness3DException {
		resetLivenessThresholdDefaultsJNI(obj_ptr); 
	}
	
	//======================================================================================================================
	// GETTER SECTION
	//======================================================================================================================
	
	public float[][] getCachedFeatureTPLs() throws DaonFaceLiveness3DException {
		return getCachedFeatureTPLsJNI(obj_ptr) ;
	}
	public double[] getCachedSessionPositioningX() throws DaonFaceLiveness3DException {
		return getCachedSessionPositioningXJNI(obj_ptr) ;
	}
	public double[] getCachedSessionPositioningY() throws DaonFaceLiveness3DException {
		return getCachedSessionPositioningYJNI(obj_ptr) ;
	}
	public double[] getCachedSessionPositioningZ() throws DaonFaceLiveness3DException {
		return getCachedSessionPositioningZJNI(obj_ptr) ;
	}
	public double getScoreLiveness() throws DaonFaceLiveness3DException {
		return getScoreLivenessJNI(obj_ptr) ;
	}
	public boolean getScoreLivenessPass() throws DaonFaceLiveness3DException {
		return getScoreLivenessPassJNI(obj_ptr) ;
	}
	public boolean getPreviewFaceDetectionPass() throws DaonFaceLiveness3DException {
		return getPreviewFaceDetectionPassJNI(obj_ptr) ;
	}
	public int getPreviewFaceDistanceFeedback() throws DaonFaceLiveness3DException {
		return getPreviewFaceDistanceFeedbackJNI(obj_ptr) ;
	}
	public double getPreviewVirtualPositioningAtStart() throws DaonFaceLiveness3DException {
		return getPreviewVirtualPositioningAtStartJNI(obj_ptr) ;
	}
	public double getPreviewVirtualPositioningAtEnd() throws DaonFaceLiveness3DException {
		return getPreviewVirtualPositioningAtEndJNI(obj_ptr) ;
	}
	public boolean getPreviewFaceCenteredPass() throws DaonFaceLiveness3DException {
		return getPreviewFaceCenteredPassJNI(obj_ptr) ;
	}
	public boolean getPreviewFaceQualityPass() throws DaonFaceLiveness3DException {
		return getPreviewFaceQualityPassJNI(obj_ptr) ;
	}
	public double getLivenessThreshold() throws DaonFaceLiveness3DException {
		return getLivenessThresholdJNI(obj_ptr);
	}
	
	public double getPositioningConstraintEndTiltAngleInterval() throws DaonFaceLiveness3DException {
		return getPositioningConstraintEndTiltAngleIntervalJNI(obj_ptr);
	}
	public double getPositioningConstraintEndTiltAngleMiddle() throws DaonFaceLiveness3DException {
		return getPositioningConstraintEndTiltAngleMiddleJNI(obj_ptr);
	}
	public double getPositioningConstraintStartTiltAngleInterval() throws DaonFaceLiveness3DException {
		return getPositioningConstraintStartTiltAngleIntervalJNI(obj_ptr);
	}
	public double getPositioningConstraintStartTiltAngleMiddle() throws DaonFaceLiveness3DException {
		return getPositioningConstraintStartTiltAngleMiddleJNI(obj_ptr);
	}

	public byte[][] getCachedSessionFrames() throws DaonFaceLiveness3DException {
		return getCachedSessionFramesJNI(obj_ptr);
	}
	public byte[] getCachedSingleFrame(int idx_frame) throws DaonFaceLiveness3DException {
		return getCachedSingleFrameJNI(obj_ptr, idx_frame);
	}
	public double[] getCachedSessionTimestamps() throws DaonFaceLiveness3DException {
		return getCachedSessionTimestampsJNI(obj_ptr);
	}
	/**
	 * Returned as a long; createTemplate casts it and the height to int for Bitmap creation.
	 */
	public long getFullFrameWidth() throws DaonFaceLiveness3DException {
		return getFullFrameWidthJNI(obj_ptr);
	}
	public long getFullFrameHeight() throws DaonFaceLiveness3DException {
		return getFullFrameHeightJNI(obj_ptr);
	}

    /**
	 * Creates a .web3dfl file from the frame data of this DaonLiveness3D session,
	 * with the frames compressed as JPEG at quality 60.
	 *
	 * @return the generated web3dfl file as a byte array
	 * @throws DaonFaceLiveness3DException
	 *             in case of error
	 */
    public byte[] createTemplate() throws DaonFaceLiveness3DException {
        // Delegates with JPEG quality 60, so the output is never PNG.
        return createTemplate( 60);
    }

	/**
	 * Creates a .web3dfl file from the frame data of this DaonLiveness3D session.
	 * At most about 30 frames are stored; for longer sessions frames are skipped
	 * at a regular interval.
	 *
	 * @param quality
	 * 		  the JPEG quality to use for image compression: values above 100 are used as 100,
	 * 		  -1 selects PNG, other negative values are used as 0
	 * @return the generated web3dfl file as a byte array
	 * @throws DaonFaceLiveness3DException
	 *             in case of error
	 */
	public byte[] createTemplate(int quality) throws DaonFaceLiveness3DException {
    	// Normalises quality before any frame is read; for example, 150 becomes JPEG at 100, -1
    	// becomes PNG with quality 100, and -5 becomes JPEG at 0.
    	boolean forcePNG=false;
    	if  (quality>100){
    		quality=100;
		} else if  (quality<0){
    		if  (quality==-1) {
				forcePNG = true;
				quality=100;
			} else {
				quality=0;
			}
		}
        // The frame count is cast from long to int and drives the loop below, which also indexes
        // timestamps by frame, so the timestamp array must have at least this many entries.
        int nbFrames= (int) this.getNumFrameDataPoints();
        double[] timestamps = this.getCachedSessionTimestamps();
        int width = (int) getFullFrameWidth();
        int height = (int) getFullFrameHeight();

        // Caps how many frames go into the output; the same value sizes both lists.
        final int MAX_FRAMES_STORED = 30;
        final ArrayList<byte[]> imagesData = new ArrayList<>(MAX_FRAMES_STORED);
        final ArrayList<Double> usedTimstamps = new ArrayList<>(MAX_FRAMES_STORED);
        // Determine how many frames to skip between stored frames
        int skipConsecutiveFrames=0;
        // The loop step is skip+1, which is always larger than nbFrames/30, so at most 30 frames
        // are kept; with 75 frames, skip is 2 and the loop keeps indices 0, 3, ..., 72, which is
        // 25 frames, while with 30 or fewer frames every frame is kept.
        if (nbFrames>MAX_FRAMES_STORED) {
        	skipConsecutiveFrames = (nbFrames / MAX_FRAMES_STORED);
		}

        // Running total of compressed image bytes, needed later to size the output buffer exactly.
        int nbFramesBytes=0;
        int fidx=0;
        while (fidx<nbFrames){
			// Each cached frame is treated as packed 3-byte RGB pixels; Bitmap.createBitmap throws
			// if width*height exceeds the number of pixels derived here.
			byte[] accFrame = this.getCachedSingleFrame(fidx);
			// convert from RGB triplets into an opaque argb int32
			int npixels=accFrame.length/3;
			// Alpha 0xFF makes every pixel fully opaque in the ARGB_8888 bitmap.
			int HasAlphaChannel=0xFF;
			int[] pixels = new int[npixels];
			for (int i = 0; i < accFrame.length; i += 3) {
				// Masking with 0xff turns the signed byte into 0..255; without it, a byte of -1
				// would sign-extend and overwrite the alpha and other channels when shifted and
				// ORed.
				int red = accFrame[i] & 0xff;
				int green = accFrame[i+1] & 0xff;
				int blue = accFrame[i+2] & 0xff;
				// For example, red 0x12, green 0x34 and blue 0x56 pack into 0xFF123456.
				int rgb = HasAlphaChannel << 24 | red << 16 | green << 8 | blue;
				pixels[(i/3) ] = rgb;
			}
			Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
			ByteArrayOutputStream bs = new ByteArrayOutputStream(40*1024);
			if (forcePNG)  {
				// PNG is lossless, so Android ignores the quality argument here; the value 100
				// only matters for the jpegLevels header field.
				bitmap.compress(Bitmap.CompressFormat.PNG, quality, bs);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bs);
			}
			// Frees each bitmap's pixel memory right after compression, so that only one decoded
			// frame is alive at a time.
			bitmap.recycle();
			byte[] buf = bs.toByteArray();

			imagesData.add(buf);
			nbFramesBytes+=buf.length;
			// Records the timestamp of the kept frame, not of the skipped frames, so timestamps
			// stay aligned with imagesData.
			usedTimstamps.add(timestamps[fidx]);
			fidx+=skipConsecutiveFrames+1;// skip as many frames as required
		}
		// From this point nbFrames means the number of stored frames, which the header, the buffer
		// size and the frame loop all rely on.
		nbFrames=imagesData.size();
        StringWriter out = new StringWriter();
        JsonWriter writer = new JsonWriter(out);
		// Writes a JSON header with mime, width, height, client, nbFrames, timestamps and
		// jpegLevels; each array has one entry per stored frame.
		try {
			writer.beginObject();
			if (forcePNG) {
				writer.name("mime").value("image/png");
			} else {
				writer.name("mime").value("image/jpeg");
			}
			writer.name("width").value(width);
			writer.name("height").value(height);
			writer.name("client").value("Android native DaonFaceLiveness3D");
			writer.name("nbFrames").value(nbFrames);
			writer.name("timestamps");
			writer.beginArray();
            for (int i=0; i<nbFrames; ++i) {
            	// Math.round on the unboxed double yields a long, so each timestamp is written as
            	// the nearest whole number.
            	writer.value(Math.round(usedTimstamps.get(i)));
			}
			writer.endArray();
			writer.name("jpegLevels");
			writer.beginArray();
			for (int i=0; i<nbFrames; ++i) {
				// The same normalised quality is repeated for every frame, including the value 100
				// when PNG was forced.
				writer.value(quality);
			}
			writer.endArray();
			writer.endObject();
		} catch (IOException e) {
			e.printStackTrace();
		}

        String data = out.getBuffer().toString();
		// The header length field must count UTF-8 bytes rather than characters, so it is taken
		// from this array.
		byte[] header = data.getBytes(StandardCharsets.UTF_8);

        // The 8-byte magic, three 4-byte ints, the header, a 4-byte frame-section size, and a
        // 4-byte length per frame plus the image bytes; for example, a 150-byte header and two
        // images of 1000 and 1200 bytes give 8+12+150+4+8+2200 = 2382 bytes.
        byte[] magicVal = "Web3DFL.".getBytes();
        // Store magic word
        final ByteBuffer fBuffer = ByteBuffer.allocate(8+4+4+4+header.length+4+(4*nbFrames)+nbFramesBytes );
		// All int fields, including the version numbers, the header size, the section size and the
		// per-frame lengths, are written little-endian.
		fBuffer.order(ByteOrder.LITTLE_ENDIAN);
    	// The ASCII magic word is exactly 8 bytes, which matches the 8 reserved at the start of
    	// the allocation.
    	fBuffer.put(magicVal);
		//	Store main version number
		fBuffer.putInt(2);
		//	Store minor version number
		fBuffer.putInt(1);
		//	Store header size in bytes
		fBuffer.putInt(header.length);
		//	Store header
		fBuffer.put(header);
		//	Store total size of the frame section (length fields and images)
		fBuffer.putInt(nbFrames*4+nbFramesBytes);
		//	Store frames
        for (int i=0; i<nbFrames; ++i) {
        	// Frames are written in kept order, each one prefixed with its length, so a reader can
        	// walk the section without an index table.
        	byte[] currImg = imagesData.get(i);
        	fBuffer.putInt(currImg.length);
			// Store the compressed image
			fBuffer.put(currImg);
        }
        // end of file
		((Buffer) fBuffer).flip();
		// Because the allocation matched the bytes written, the remaining count after the flip
		// equals the whole buffer, and the copy returns the complete file.
		byte[] output = new byte[fBuffer.remaining()];
		fBuffer.get(output);
		return output;
	}
}
