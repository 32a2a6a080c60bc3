/*
 * Classifies one contact record from JSON as email or SMS and keeps its value for sending, plus a
 * masked form for display. Email needs both phone fields 0 and a non-empty email; SMS needs both
 * non-zero and an empty email; anything else is UNKNOWN with an empty value.
 */
package com.alsaro.mobile.authentication;

import org.json.JSONException;
import org.json.JSONObject;

public class TwoFaContactMethod {

    private final TwoFaContactType _contactType;
    private final String _value;

    public TwoFaContactMethod(JSONObject rawMethod) throws JSONException {
        int areaCode = rawMethod.getInt("AreaCode");
        int phoneNumber = rawMethod.getInt("PhoneNumber");
        String email = rawMethod.getString("Email");

        //determine type of method
        if (areaCode == 0 && phoneNumber == 0 && !email.isEmpty()) {
            _contactType = TwoFaContactType.EMAIL;
            _value = email;
        } else if (areaCode != 0 && phoneNumber != 0 && email.isEmpty()) {
            _contactType = TwoFaContactType.SMS;
            // The numbers are joined as text, e.g. 616 and 5551234 give "6165551234".
            _value = String.format("%s%s", areaCode, phoneNumber);
        } else {
            _contactType = TwoFaContactType.UNKNOWN;
            _value = "";
        }
    }

    public String getValue() {
        return _value;
    }

    public TwoFaContactType getContactType() {
        return _contactType;
    }

    public String getFormattedValue() {
        switch (_contactType) {
            case SMS:
                // show last four digits of provided phone number
                return _value.substring(_value.length() - 4);
            case EMAIL:
                // mask all characters before '@' except the first and the last
                return _value.replaceAll("(?<=.)[^@\\n](?=[^@\\n]*?[^@\\n]@)", "*");
        }

        return _value;
    }

}
