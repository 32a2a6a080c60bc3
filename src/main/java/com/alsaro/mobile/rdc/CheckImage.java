/*
 * A layout that fetches a check image with a POST request through the shared Volley queue and
 * shows the decoded bitmap in its child image view. When the fetch or the decode fails, it reveals
 * the error text instead. Either way it hides the loading indicator. getBitmap reads back whatever
 * bitmap the image view currently holds.
 */
package com.alsaro.mobile.rdc;

import com.alsaro.mobile.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.alsaro.mobile.appinit.InputStreamRequest;
import com.alsaro.mobile.appinit.VolleySingleton;

import org.json.JSONObject;

public class CheckImage extends RelativeLayout {
	public CheckImage(Context context) {
		super(context);
	}

	public CheckImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckImage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Returns null rather than throwing when the image view has no drawable or holds a non-bitmap
	 * drawable, because the catch absorbs the resulting exception.
	 */
	public Bitmap getBitmap() {
		ImageView image = (ImageView)findViewById(R.id.fragmet_rdc_check_ev_image);

		try {
			return ((BitmapDrawable)image.getDrawable()).getBitmap();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The body is sent as the JSON object's string form, and the response arrives as raw bytes.
	 */
	public void getCheckImage(Activity context, String url, JSONObject jsonBody) {
		InputStreamRequest request = new InputStreamRequest(Request.Method.POST, url, jsonBody.toString(),
				response -> {
					// decodeByteArray yields null when the bytes are not a decodable image, and
					// that case is treated like a failed request.
					Bitmap b = BitmapFactory.decodeByteArray(response, 0, response.length);

					if (b != null) {
						ImageView image = findViewById(R.id.fragmet_rdc_check_ev_image);
						image.setImageBitmap(b);
					} else {
						findViewById(R.id.fragmet_rdc_check_tv_error).setVisibility(View.VISIBLE);
					}

					// The loading indicator is hidden on both the success and the decode-failure
					// paths.
					findViewById(R.id.fragment_rdc_check_pb_loading).setVisibility(View.GONE);
				}, error -> {
				findViewById(R.id.fragment_rdc_check_pb_loading).setVisibility(View.GONE);
				findViewById(R.id.fragmet_rdc_check_tv_error).setVisibility(View.VISIBLE);
			});
		request.setRetryPolicy(VolleySingleton.getStandardRetryPolicy());
		// Tagging with the activity lets Volley's queue cancel every request carrying that tag at
		// once.
		request.setTag(context);
		VolleySingleton.getInstance().addToRequestQueue(request);
	}
}
