/*
 * A fragment that inflates a fixed layout and does nothing when its data models load; its static
 * session-clearing and notification hooks return immediately. getCardhubGuid lazily creates a
 * random UUID, stores it in the default shared preferences, and returns that same stored id on
 * every later call.
 */
package com.alsaro.mobile.cardhub;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.R;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.alsaro.mobile.mobilealerts.BlockedFeature;
import com.alsaro.mobile.mobilealerts.BlockedFeatureTags;
import com.google.firebase.messaging.RemoteMessage;

import java.util.UUID;

@ContentType(type = "Fiserv_Cardhub")
@BlockedFeatureTags(tags = { BlockedFeature.CARDHUB_ALL })
public class FragCardhub extends FragmentFullBase {
	public static void clearCardhubSession(){
		return;
	}
	
	public static void notifyCardhubOfNotificationReceived(Context ctx, @NonNull RemoteMessage notificationData) throws Exception{
		return;
	}
	
	/**
	 * Get or generate the GUID stored for this device
	 * @param ctx The context
	 * @return The device Id
	 */
	public static synchronized String getCardhubGuid(Context ctx){
		// The method is synchronized, so two threads cannot both see the key missing and each
		// store a different new id.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		String id = pref.getString("CARDHUB_DEVICE_ID", "");
		// A missing key reads back as the default, which is treated as "no id yet".
		if (id.isEmpty()){
			id = UUID.randomUUID().toString();
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("CARDHUB_DEVICE_ID", id);
			// apply() writes to disk asynchronously, but the in-memory preferences hold the new id
			// at once, so the next call reads it back instead of generating another.
			editor.apply();
		}
		return id;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		return inflater.inflate(R.layout.frag_cardhub, container, false);
	}

	@Override
	public void dataModelsConfirmedLoaded() {
		return;
	}
}
