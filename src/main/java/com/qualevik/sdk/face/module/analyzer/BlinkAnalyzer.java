/*
 * Runs face detection and blink-based liveness on camera frames or still bitmaps through the
 * verification library, returning face rectangles and blink flags in Bundles. setMode initialises
 * the library for video or still mode, and the static ready flag and lock are shared by every
 * instance, so all of them use one library session. stop and onImageSizeChanged end that session,
 * so the next setMode starts again with the current image size. analyze(YUV, Bundle) returns an
 * empty Bundle until some setMode call has succeeded.
 */
package com.qualevik.sdk.face.module.analyzer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;

import com.qualevik.sdk.face.Config;
import com.qualevik.sdk.face.YUV;
import com.qualevik.sdk.face.module.Analyzer;

import visidon.Lib.VerificationAPI;

public class BlinkAnalyzer extends Analyzer
{
	/**
	 * True only after a successful license check and library init; every analyze path returns
	 * nothing while it is false.
	 */
	private static boolean ready;
	private static final Object lock = new Object();

	private Context context;
	private int rotation;
	private int imageWidth = 640;
	private int imageHeight = 480;
	private boolean trackingEnabled;
	private boolean wasBlinking = false;
	private float blinkThreshold = 0.4f;
	private VerificationAPI.a_2 mode = VerificationAPI.a_2.VIDEO;

	@Override
	public String getName()
	{
		return "blink";
	}

	@Override
	public Bundle analyze(YUV yuv, Bundle bundle)
	{
		Bundle result = new Bundle();

		synchronized(lock)
		{
			if (ready && !yuv.isEmpty())
			{
				visidon.Lib.a_2 r = VerificationAPI.f(yuv.getData());
				// The raw score is divided by 100 so it can be compared with the fractional
				// threshold; q = 55 gives 0.55, above the default 0.4.
				float score = (float) r.q / 100f;
				
				result.putParcelable("result.face.position", r.e);
				result.putParcelable("result.face.position.portrait", rotateRect(r.e));
				result.putInt("result.liveness.tracker", (r.e.isEmpty()) ? 0 : 1);
				if (trackingEnabled)
				{
					boolean blinking = score > blinkThreshold;
					
					// Report a blink only on the frame where it starts
					if (wasBlinking && blinking)
					{
						result.putBoolean("result.liveness.action.blink", false);
					}
					else
					{
						result.putBoolean("result.liveness.action.blink", blinking);
					}
					// Keeping the previous state makes a held blink report once; scores 0.5, 0.6,
					// 0.2, 0.5 give true, false, false, true.
					wasBlinking = blinking;
				}
			}
		}
		
		return result;
	}

	@Override
	public void analyze(YUV yuv, Bundle configuration, AnalyzerCallback callback)
	{
		// setMode returns early when the library is already ready in video mode, so repeated calls
		// do not restart it.
		setMode(VerificationAPI.a_2.VIDEO);
		startAnalyzer(yuv, configuration, 1, 0, callback);
	}

	@Override
	public Bundle analyze(Bitmap bitmap)
	{
		Bundle b = new Bundle();
		
		if (bitmap != null)
		{
			setMode(VerificationAPI.a_2.STILL);
			YUV yuv = new YUV(bitmap);
			synchronized (lock)
			{
				if (ready)
				{
					visidon.Lib.a_2 r = VerificationAPI.f(yuv.getData());
					// Still images get only the rotated rectangle, while the video path returns
					// both raw and rotated ones.
					b.putParcelable("result.face.position", rotateRect(r.e));
				}
			}
		}

		return b;
	}

	@Override
	public void onConfigurationChanged(Bundle configuration)
	{
		if (configuration != null)
		{
			// getFloat gives 0 for an absent key, so 0 leaves the threshold unchanged and a
			// negative value restores 0.4.
			float blinkThreshold = configuration.getFloat(Config.BLINK_THRESHOLD);
			
			if (blinkThreshold != 0f)
			{
				if (blinkThreshold > 0f)
				{
					this.blinkThreshold = blinkThreshold;
				}
				else
				{
					this.blinkThreshold = 0.4f;
				}
			}
		}
	}

	// Decodes a hex string into bytes
	static private byte[] hexToBytes(String hex)
	{
		if (hex == null) return null;

		int len = hex.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2)
		{
			data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
					+ Character.digit(hex.charAt(i+1), 16));
		}
		return data;
	}

	public BlinkAnalyzer(Context context, int rotation, boolean trackingEnabled) 
	{
		super();
		this.context = context;
		this.rotation = rotation;
		this.trackingEnabled = trackingEnabled;
	}

	private void setMode(VerificationAPI.a_2 mode)
	{
		if (ready && this.mode == mode)
		{
			return;
		}

		synchronized (lock)
		{
			// If the license check or init fails, ready stays false and later analyze calls return
			// empty Bundles.
			ready = false;
			this.mode = mode;
			// License key for the verification library, hex encoded
			VerificationAPI.c_2 r = VerificationAPI.d(hexToBytes(
					"YOUR_LICENSE_KEY"
					));
			if (r == VerificationAPI.c_2.OK)
			{
				visidon.Lib.b_2  p = new visidon.Lib.b_2(context);
				// The library parameters take the height in c and the width in b.
				p.c = imageHeight;
				p.b = imageWidth;
				p.e = this.mode;
				p.f = VerificationAPI.f_2.MEDIUM;
				p.g = (trackingEnabled) ? VerificationAPI.d_2.HIGH : VerificationAPI.d_2.OFF;
				if (trackingEnabled)
				{
					Log.i("DAON", "Image size: width = " + p.b + " height = " + p.c);
				}
				ready = VerificationAPI.c(p) == VerificationAPI.c_2.OK;
			}
		}
	}

	private Rect rotateRect(Rect rect)
	{
		Rect finalImageRect = new Rect();

		if (rotation == 90)
		{
			// With a 640x480 image, rect (100,50,200,150) becomes (330,100,430,200) in portrait
			// coordinates.
			finalImageRect.left = imageHeight - rect.bottom;
			finalImageRect.top = rect.left;
			finalImageRect.right = finalImageRect.left + rect.height();
			finalImageRect.bottom = finalImageRect.top + rect.width();
		}
		else if (rotation == 270)
		{
			finalImageRect.left = rect.top;
			finalImageRect.top = imageWidth - rect.right;
			finalImageRect.right = finalImageRect.left + rect.height();
			finalImageRect.bottom = finalImageRect.top + rect.width();
		}
		else
		{
			// Any other rotation returns the same Rect object rather than a copy.
			finalImageRect = rect;
		}
		return finalImageRect;
	}

	@Override
	public void onImageSizeChanged(int width, int height) 
	{
		synchronized (lock)
		{
			imageWidth = width;
			imageHeight = height;
			// Clearing ready here makes the next setMode start the library with the new size; the
			// nested lock is reentrant.
			stop();
		}
	}

	@Override
	public void stop()
	{
		super.stop();

		synchronized (lock)
		{
			// The library is shut down only when it was started, so a repeated stop does nothing.
			if (ready)
			{
				ready = false;
				VerificationAPI.e();
			}
		}
	}
}
