/*
 * Reads the device address book through the contacts content provider and turns it into JSON with
 * id, name, phones, emails and an optional Base64 photo. getContact resolves one picked URI to an
 * id and builds that contact with separate per-id queries, while getAllContacts first loads every
 * phone and email row into maps keyed by contact id and then joins them in a single pass over all
 * contacts, dropping those that have neither. Phone numbers are kept only with 7 to 11 digits and
 * emails only when they match emailPattern; each cursor is closed in a finally or catch block.
 */
package bridge.contacts;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import bridge.BridgeException;
import bridge.JsonUtils;

/**
 * Reads contacts into JSON. Names, email addresses and phone numbers are HTML-escaped.
 */
class ContactReader {
    /**
     * Matched against the whole string, so surrounding text makes an address fail; the top-level
     * domain part needs 2 to 64 letters.
     */
    private static final Pattern emailPattern = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}");
    private final String phonesKey = "phones";
    private final String emailsKey = "emails";

    /**
     * Phone row held between collectPhones and getAllContacts; the number is stored unescaped and
     * escaped only when written to JSON.
     */
    class PhoneEntry {
        String phoneNumber;
        String typeLabel;

        public PhoneEntry(String phone, String label) {
            this.phoneNumber = phone;
            this.typeLabel = label;
        }
    }

    private final Uri contactsUri = ContactsContract.Contacts.CONTENT_URI;

    private boolean isValidEmail(String email) {
        return emailPattern.matcher(email).matches();
    }

    /**
     * Counts digits only, ignoring spaces, signs and brackets: "+1 (555) 123-4567" gives 11 digits
     * and passes, "+44 20 7946 0958" gives 12 and fails, and null fails.
     */
    private boolean isValidPhone(String phone) {
        if (phone == null) {
            return false;
        }
        String numStr = phone.replaceAll("[^0-9]", "");
        return numStr.length() >= 7 && numStr.length() <= 11;
    }

    /**
     * Requires a name plus at least one phone or email; a missing "name" key makes getString
     * throw, which lands in the catch and returns false.
     */
    private boolean hasContactData(JSONObject contact) {
        try {
            if (contact == null || contact.getString("name") == null) {
                return false;
            }
            JSONArray phones = contact.optJSONArray("phones");
            if (phones != null) {
                if (phones.length() > 0) {
                    return true;
                }
            }
            JSONArray emails = contact.optJSONArray("emails");
            return emails != null && emails.length() > 0;
        } catch (JSONException ex) {
            return false;
        }
    }

    /**
     * Looks up display_name for one _id in the Contacts table; returns null when no row or column
     * is found, otherwise the HTML-escaped name.
     */
    private String queryDisplayName(String contactId, Context context) {
        String name = null;
        String[] projection = {"display_name"};
        String selection = "_id = ?";
        String[] selectionArgs = {contactId};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(this.contactsUri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                int labelColumn = cursor.getColumnIndex("display_name");
                if (labelColumn > -1) {
                    name = cursor.getString(labelColumn);
                    if (name != null) {
                        name = TextUtils.htmlEncode(name);
                    }
                }
            }
            return name;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns null when the contact has no phone rows, but an empty array when rows exist and none
     * pass isValidPhone.
     */
    private JSONArray queryPhones(String contactId, Context context) throws BridgeException {
        String[] PHONE_PROJECTION = {"contact_id", "data2", "data1"};
        String whereName = "contact_id";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONE_PROJECTION, whereName + " = ?", new String[]{contactId}, null);
            if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
            JSONArray phones = new JSONArray();
            do {
                JSONObject phone = new JSONObject();
                CharSequence label = null;
                int phoneCol = cursor.getColumnIndex("data1");
                if (phoneCol > -1) {
                    if (cursor.getString(phoneCol) != null) {
                        String phoneNumber = cursor.getString(phoneCol);
                        if (isValidPhone(phoneNumber)) {
                            try {
                                int labelColumn = cursor.getColumnIndex("data2");
                                if (labelColumn > -1) {
                                    // data2 holds the numeric phone type; a null or non-numeric
                                    // value makes parseInt throw, so the catch labels it "Custom".
                                    label = ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), Integer.parseInt(cursor.getString(labelColumn)), "");
                                }
                            } catch (Exception e) {
                                label = "Custom";
                            }
                            // label stays null only when the data2 column is absent, in which case
                            // the entry has a number but no type.
                            if (label != null) {
                                JsonUtils.put(phone, "type", (Object) label);
                            }
                            JsonUtils.put(phone, "number", (Object) TextUtils.htmlEncode(phoneNumber));
                            phones.put(phone);
                        }
                    }
                }
            } while (cursor.moveToNext());
            if (cursor != null) {
                cursor.close();
            }
            return phones;
        } catch (Throwable th) {
            // Closes the cursor on any failure, including one from JsonUtils.put, and rethrows it
            // unchanged.
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    /**
     * Scans every phone row of every contact in one query and groups them by contact_id; columns
     * are read by position, so the projection order contact_id, data1, data2 must match the
     * indices used below.
     */
    private void collectPhones(Context context, Map<Long, List<PhoneEntry>> phones) {
        Cursor pCur = null;
        try {
            pCur = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{"contact_id", "data1", "data2"}, null, null, null);
            if (pCur != null) {
                while (pCur.moveToNext()) {
                    long contactId = pCur.getLong(0);
                    String phoneNumber = pCur.getString(1);
                    // A null number fails isValidPhone, so no entry ever holds a null phoneNumber,
                    // which the digit comparison below relies on.
                    if (isValidPhone(phoneNumber)) {
                        String label = null;
                        try {
                            label = ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(), Integer.parseInt(pCur.getString(2)), "").toString();
                        } catch (Exception e) {
                            label = "Custom";
                        }
                        boolean contactFound = false;
                        List<PhoneEntry> list = null;
                        if (phones.containsKey(contactId)) {
                            list = (List) phones.get(contactId);
                            for (PhoneEntry entry : list) {
                                // Duplicates are judged on digits alone, so "555-123-4567" and
                                // "(555) 123 4567" count as one and only the first row's number
                                // and label are kept.
                                if (entry.phoneNumber.replaceAll("[^0-9]", "").equals(phoneNumber.replaceAll("[^0-9]", ""))) {
                                    contactFound = true;
                                }
                            }
                        } else {
                            // A contact whose phone numbers are all invalid never gets a key, so
                            // getAllContacts sees null for it rather than an empty list.
                            list = new ArrayList<>();
                            phones.put(Long.valueOf(contactId), list);
                        }
                        if (!contactFound) {
                            list.add(new PhoneEntry(phoneNumber, label));
                        }
                    }
                }
            }
        } finally {
            if (pCur != null) {
                pCur.close();
            }
        }
    }

    /**
     * Same shape as queryPhones: null without rows, and possibly an empty array when no address
     * passes the pattern.
     */
    private JSONArray queryEmails(String contactId, Context context) throws BridgeException {
        String[] PHONE_PROJECTION = {"contact_id", "data1"};
        String whereName = "contact_id";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, PHONE_PROJECTION, whereName + " = ?", new String[]{contactId}, null);
            if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
                return null;
            }
            JSONArray emails = new JSONArray();
            do {
                JSONObject email = new JSONObject();
                int emailCol = cursor.getColumnIndex("data1");
                if (emailCol > -1) {
                    if (cursor.getString(emailCol) != null) {
                        // Escaping happens before validation, so the pattern is applied to the
                        // escaped text.
                        String emailAddress = TextUtils.htmlEncode(cursor.getString(emailCol));
                        if (isValidEmail(emailAddress)) {
                            JsonUtils.put(email, "address", (Object) emailAddress);
                            emails.put(email);
                        }
                    }
                }
            } while (cursor.moveToNext());
            return emails;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Groups all email rows by contact_id in one query; unlike phones, addresses are escaped here
     * and repeated addresses are kept.
     */
    private void collectEmails(Context context, Map<Long, List<String>> emails) {
        Cursor pCur = null;
        try {
            pCur = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, new String[]{"contact_id", "data1"}, null, null, null);
            if (pCur != null) {
                // The loop also ends if the cursor has fewer than two columns, since column 1 is
                // read below.
                while (pCur.moveToNext() && pCur.getColumnCount() > 1) {
                    long contactId = pCur.getLong(0);
                    // A null address becomes an empty string, which fails the pattern and is
                    // skipped.
                    String email = !pCur.isNull(1) ? TextUtils.htmlEncode(pCur.getString(1)) : "";
                    if (isValidEmail(email)) {
                        List<String> emailsList = null;
                        if (emails.containsKey(contactId)) {
                            emailsList = (List) emails.get(contactId);
                        } else {
                            emailsList = new ArrayList<>();
                            emails.put(contactId, emailsList);
                        }
                        emailsList.add(email);
                    }
                }
            }
        } finally {
            if (pCur != null) {
                pCur.close();
            }
        }
    }

    /**
     * Reads the stored photo blob from the contact's photo sub-directory, where data15 holds the
     * image bytes; a null or non-numeric contactId makes parseLong throw.
     */
    private String queryPhoto(String contactId, Context context) {
        String encodedImage = null;
        Uri photoUri = ContentUris.withAppendedId(this.contactsUri, Long.parseLong(contactId));
        Uri photoBytesUri = Uri.withAppendedPath(photoUri, "photo");
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(photoBytesUri, new String[]{"data15"}, null, null, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                byte[] imageBytes = cursor.getBlob(0);
                if (imageBytes != null) {
                    // Flag 2 is Base64.NO_WRAP, so the output has no line breaks.
                    encodedImage = Base64.encodeToString(imageBytes, 2);
                }
            }
            return encodedImage;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Decodes the image at photo_uri and re-encodes it as JPEG at quality 95 before Base64; a null
     * URI or an IOException yields null and the photo is left out.
     */
    private String encodePhoto(Context context, String photoUriString) {
        String encodedImage = null;
        Bitmap bitmap = null;
        if (photoUriString != null) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(photoUriString));
            } catch (IOException e) {
                // an unreadable photo is simply left out
            }
        }
        if (bitmap != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, bos);
            encodedImage = Base64.encodeToString(bos.toByteArray(), 2);
        }
        return encodedImage;
    }

    /**
     * Each part comes from its own query; phones, emails and photo are added only when their query
     * returns non-null, while name is passed to JsonUtils.put even when null.
     */
    private JSONObject buildContactJson(String contactId, Context context) throws BridgeException {
        JSONObject entry = new JSONObject();
        JsonUtils.put(entry, "id", (Object) contactId);
        JsonUtils.put(entry, "name", (Object) queryDisplayName(contactId, context));
        JSONArray phones = queryPhones(contactId, context);
        if (phones != null) {
            JsonUtils.put(entry, "phones", (Object) phones);
        }
        JSONArray emails = queryEmails(contactId, context);
        if (emails != null) {
            JsonUtils.put(entry, "emails", (Object) emails);
        }
        String photo = queryPhoto(contactId, context);
        if (photo != null) {
            JsonUtils.put(entry, "photo", (Object) photo);
        }
        return entry;
    }

    /**
     * Reads the _id of the picked row; if the cursor is empty or lacks _id, contactId stays null
     * and buildContactJson receives null.
     */
    JSONObject getContact(Uri contactUri, Context context) throws BridgeException {
        String contactId = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contactUri, new String[]{"_id"}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("_id");
                    if (columnIndex > -1) {
                        contactId = cursor.getString(columnIndex);
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        JSONObject payload = buildContactJson(contactId, context);
        JSONObject root = new JSONObject();
        // The single contact is wrapped under "contact", matching the "contacts" key
        // getAllContacts uses for its list.
        JsonUtils.put(root, "contact", (Object) payload);
        return root;
    }

    /**
     * Phones and emails are collected before the contacts query so each contact is joined by map
     * lookups instead of a query per contact.
     */
    JSONObject getAllContacts(Context context) throws BridgeException {
        Cursor cursor = null;
        JSONObject obj = new JSONObject();
        JSONArray contacts = new JSONArray();
        Map<Long, List<String>> emails = new HashMap<>();
        Map<Long, List<PhoneEntry>> phones = new HashMap<>();
        try {
            collectPhones(context, phones);
            collectEmails(context, emails);
            // Columns are read by position 0, 1, 2, so this projection order must stay as it is.
            cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{"_id", "display_name", "photo_uri"}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                long contactId = cursor.getLong(0);
                String name = cursor.getString(1);
                String thumbnailPhotoUri = cursor.getString(2);
                // Each contact with a photo_uri has its image decoded and recompressed here,
                // before the phone and email check below may drop the contact.
                String encodedImage = encodePhoto(context, thumbnailPhotoUri);
                List<PhoneEntry> phoneList = (List) phones.get(Long.valueOf(contactId));
                List<String> emailList = (List) emails.get(Long.valueOf(contactId));
                JSONObject contact = new JSONObject();
                // id is stored as a number here, whereas getContact stores the string read from
                // its cursor.
                JsonUtils.put(contact, "id", (Object) Long.valueOf(contactId));
                if (name != null) {
                    name = TextUtils.htmlEncode(name);
                }
                JsonUtils.put(contact, "name", (Object) name);
                if (phoneList != null) {
                    JSONArray phoneArray = new JSONArray();
                    for (PhoneEntry phoneNumLabel : phoneList) {
                        JSONObject phone = new JSONObject();
                        JsonUtils.put(phone, "type", (Object) phoneNumLabel.typeLabel);
                        JsonUtils.put(phone, "number", (Object) TextUtils.htmlEncode(phoneNumLabel.phoneNumber));
                        phoneArray.put(phone);
                    }
                    JsonUtils.put(contact, "phones", (Object) phoneArray);
                }
                if (emailList != null) {
                    JSONArray emailArray = new JSONArray();
                    for (String email2 : emailList) {
                        JSONObject emailObj = new JSONObject();
                        JsonUtils.put(emailObj, "address", (Object) email2);
                        emailArray.put(emailObj);
                    }
                    JsonUtils.put(contact, "emails", (Object) emailArray);
                }
                if (encodedImage != null) {
                    JsonUtils.put(contact, "photo", (Object) encodedImage);
                }
                // Contacts with no valid phone or email, or whose name check fails, are left out
                // of the list.
                if (hasContactData(contact)) {
                    contacts.put(contact);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        JsonUtils.put(obj, "contacts", (Object) contacts);
        return obj;
    }
}
