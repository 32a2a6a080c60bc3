package com.alsaro.mobile.mobilealerts;

/**
 * Each constant maps to the blocked_feature string sent by the API. Matching is exact and
 * case-sensitive, so renaming a string means alerts sent with the old value no longer match.
 */
public enum BlockedFeature
{
	// App
	APP_LOGIN("app_login"),

	// Remote Deposit Capture
	RDC_ALL("all_rdc"),
	RDC_CHECK_DEPOSIT("rdc_check_deposit"),
	RDC_CHECK_DEPOSIT_HISTORY("rdc_check_deposit_history"),
	RDC_REGISTRATION("rdc_registration"),

	// DAON
	DAON_ALL("all_daon"),
	DAON_FACE_VERIFICATION("daon_face_verification"),
	DAON_VOICE_VERIFICATION("daon_voice_verification"),
	DAON_FINGERPRINT_VERIFICATION("daon_fingerprint_verification"),
	DAON_PIN_VERIFICATION("daon_pin_verification"),
	DAON_FACE_ENROLLMENT("daon_face_enrollment"),
	DAON_VOICE_ENROLLMENT("daon_voice_enrollment"),
	DAON_FINGERPRINT_ENROLLMENT("daon_fingerprint_enrollment"),
	DAON_PIN_ENROLLMENT("daon_pin_enrollment"),

	// Card Controls
	CARDCONTROLS_ALL("all_cardcontrols"),
	CARDCONTROLS_CARD_DETAILS("cardcontrols_card_details"),
	CARDCONTROLS_TRANSACTION_HISTORY("cardcontrols_transaction_history"),
	CARDCONTROLS_CARD_LOCKING("cardcontrols_card_locking"),

	// Push Notifications
	PUSH_NOTIFICATIONS_ALL("all_push_notifications"),

	// Web Features
	ESTATEMENTS_ALL("all_estatements"),
	MESSAGE_CENTER_ALL("all_message_center"),
	CREDIT_SCORES_ALL("all_credit_scores"),
	CARDHUB_ALL("all_fiserv_cardhub"),
	ZELLE_ALL("all_zelle");

	private final String _value;
	/**
	 * A Blocked Feature corresponds to a blocked_feature string value coming from the API
	 */
	BlockedFeature(String value)
	{
		_value = value;
	}
	/**
	 * Converts a string value into a BlockedFeature
	 * @param value The value to convert
	 * @return The BlockedFeature that corresponds to the given value
	 */
	public static BlockedFeature toFeature(String value)
	{
		// Scans every constant. Returns null when no value equals the input, including when the
		// input is null.
		for (BlockedFeature feature: values())
		{
			if (feature.getValue().equals(value))
			{
				return feature;
			}
		}
		return null;
	}
	/**
	 * Returns the value of this BlockedFeature
	 * @return The blocked_feature string value as specified by the API
	 */
	public String getValue()
	{
		return _value;
	}
}
