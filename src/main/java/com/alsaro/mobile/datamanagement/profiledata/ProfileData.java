/*
 * Holds the current member's profile record, mainly an avatar image kept as the bytes of Base64
 * text plus its MIME type, and moves it between the server, a Room table and on-screen bitmaps.
 * Server responses reach populateData, which stores the image and configuration flag and then
 * writes the row on a background thread through insertData. A 500 error instead makes processError
 * start loadLocalData, which refills the fields from the saved row. forceLoadProfileImage fetches
 * without saving, and updateProfileImage uploads a scaled PNG. getLargeProfileImage and
 * getSmallProfileIcon decode the stored Base64 and pass it through scaleBitmap, cropToSquare and
 * rounded-corner drawing.
 */
package com.alsaro.mobile.datamanagement.profiledata;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.ColumnInfo;
import androidx.room.Ignore;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.ApiGuardSingleton;
import com.alsaro.mobile.appinit.VolleyDelegate;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.DataModelRoom;
import com.alsaro.mobile.datamanagement.DatabaseAccess;
import com.alsaro.mobile.datamanagement.JsonOmniRequest;
import com.alsaro.mobile.datamanagement.olbdata.OlbData;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This represents all the profile data returned for the current member. It mostly consists
 * of the member's avatar image.
 */
public class ProfileData extends DataModelRoom {

    /**
     * Filled from the stored row by loadLocalData and the read query; populateData does not set
     * it.
     */
    @ColumnInfo(name = "member_number")
    protected int _memberNumber;

    /**
     * MIME type string. The render methods only handle "image/jpeg" and "image/png"; any other
     * value, including the "" written for an empty server image, gives a null bitmap.
     */
    @ColumnInfo(name = "image_type")
    protected String _imageType;

    /**
     * Holds the bytes of Base64 text, not raw image data. The writers in this class store either
     * the server's Base64 unchanged or Base64 they produce, and the convert methods decode it
     * before BitmapFactory reads it. A zero-length array means no image.
     */
    @ColumnInfo(name = "_profileImage")
    protected byte _profileImage[];

    /**
     * 1 when the server's MemberConfigurationIsStored was true and 0 otherwise, as converted in
     * populateData.
     */
    @ColumnInfo(name = "member_configuration_is_stored")
    protected int _memberConfigurationIsStored;

    @ColumnInfo(name = "member_name")
    protected String _memberName;

    /**
     * Not read from the server here. The constructor starts it as false, and the read query
     * restores it through setAccountJumped.
     */
    @ColumnInfo(name = "_account_jumped")
    protected boolean _accountJumped;

    public ProfileData() {}

    public void setProfileImage(byte[] img) {
        _profileImage = img;
    }

    /**
     * The read query calls this with the stored column values. _accountJumped starts as false here
     * and is set afterwards by the caller.
     */
    @Ignore
    public ProfileData(int id,
                       Date loadedOn,
                       int memberNumber,
                       byte profileImage[],
                       String imgType,
                       int memberConfigurationIsStored,
                       String memberName) {
        super(id, loadedOn);
        _memberNumber = memberNumber;
        _profileImage = profileImage;
        _imageType = imgType;
        _memberConfigurationIsStored = memberConfigurationIsStored;
        _memberName = memberName;
        _accountJumped = false;
    }

    /**
     * Re-encodes the bitmap as JPEG at quality 80 and keeps the bytes of the Base64 text. The
     * stored form then matches what the server sends and what convertBase64JPGToBitmap decodes.
     */
    public void setProfileImage(Bitmap image) {
        String base64Str;
        byte[] byteArr;

        // compress image
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        byteArr = byteArrayOutputStream.toByteArray();

        // convert to string
        _imageType = "image/jpeg";
        base64Str = Base64.encodeToString(byteArr, Base64.DEFAULT);
        _profileImage = base64Str.getBytes();
    }

    /**
     * Cuts a centred square whose side is the shorter dimension. For 160x80 the else branch gives
     * an 80x80 crop at x (160-80)/2 = 40, y 0. For 80x160 the first branch gives 80x80 at x 0, y
     * 40, since the portrait height expression reduces to the width. Equal sides take the else
     * branch with both offsets 0.
     */
    public static Bitmap cropToSquare(Bitmap bitmap){
        int width  = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth, newHeight;

        if(height > width){
            // picture is portrait
            newWidth = width;
            newHeight = height - (height - width);
        }else{
            // Picture is landscape
            newWidth = height;
            newHeight = height;
        }

        return Bitmap.createBitmap(
                bitmap,
                Math.max((width - height) / 2, 0),
                Math.max((height - width) / 2, 0),
                newWidth,
                newHeight
        );
    }

    // scale the image so that either width or height is less than
    // or equal to its parameter
    public static Bitmap scaleBitmap(Bitmap bm, int maxHeight, int maxWidth) {
        // imgHeight holds the bitmap's width and imgWidth its height, and the arithmetic below
        // uses them in that sense.
        int imgHeight = bm.getWidth();
        int imgWidth = bm.getHeight();

        int width;
        int height;

        // When the bitmap is taller than it is wide, the width is pinned to maxWidth and the
        // height is scaled by the aspect ratio; otherwise the height is pinned to maxHeight. For a
        // 400x200 bitmap with limits 80, 80, the else branch gives height 80 and width (int)(80 *
        // 400/200f) = 160. The shorter side lands on the limit and the longer side may exceed it.
        if (imgHeight < imgWidth) {
            width = maxWidth;

            height = (int) (width * (imgWidth / (float) imgHeight));
        } else {
            height = maxHeight;
            width = (int) (height * (imgHeight / (float) imgWidth));
        }

        // FILL maps the whole source rect onto the target rect, scaling each axis on its own.
        // Because the target keeps the aspect ratio, the only distortion is the int truncation.
        // The filter flag in createBitmap smooths the scaled result.
        Matrix matrix = new Matrix();
        matrix.setRectToRect(
                new RectF(0, 0, bm.getWidth(), bm.getHeight()),
                new RectF(0, 0, width, height),
                Matrix.ScaleToFit.FILL
        );

        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }

    protected String apiArea() {
        return "OLB";
    }

    /**
     * Area and context name this endpoint for the superclass. The context has the same "METHOD
     * endpoint" form that updateProfileImage builds for its error report.
     */
    protected String apiContext(Context cx) {
        return "GET " + cx.getString(R.string.endpoint_profiledata);
    }

    /**
     * args is not read, and volleyHeaders passes null. The URL comes from the OlbData held in the
     * activity-scoped AppViewModel.
     */
    protected String apiUrl(FragmentActivity fragmentActivity, Bundle args) {
        // Build the Url
        OlbData olbdata = new ViewModelProvider(fragmentActivity).get(AppViewModel.class).getDataModel(OlbData.class);
        return olbdata.buildOlbUrl(fragmentActivity, R.string.endpoint_profiledata);
    }

    /**
     * Returns null for null input. Otherwise it Base64-decodes the input, and BitmapFactory
     * returns null when the bytes are not a decodable image. BitmapFactory detects the format
     * itself, so this method and convertBase64PNGToBitmap decode alike.
     */
    public Bitmap convertBase64JPGToBitmap(byte[] base64Image){
        Bitmap bitmap = null;
        if(base64Image != null) {
            byte[] imageInByte = Base64.decode(base64Image, Base64.DEFAULT);
            if (imageInByte != null)
                bitmap = BitmapFactory.decodeByteArray(imageInByte, 0, imageInByte.length);
        }
        return bitmap;
    }

    public Bitmap convertBase64PNGToBitmap(byte[] base64Image){
        Bitmap bitmap = null;
        if(base64Image != null) {
            byte[] imageInByte = Base64.decode(base64Image, Base64.DEFAULT);
            if (imageInByte != null)
                bitmap = BitmapFactory.decodeByteArray(imageInByte, 0, imageInByte.length);
        }
        return bitmap;
    }

    /**
     * Returns the Base64 text as a String instead of storing it, unlike setProfileImage.
     */
    public String convertBitmapToJpeg(Bitmap bitmap){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    public String convertBitmapToPng(Bitmap bitmap){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Expects Base64 text, not a path: the string's bytes go straight to the Base64 decoder.
     */
    public Bitmap convertPNGToBitmap(String str64){
        byte[] bytes = str64.getBytes();
        return convertBase64PNGToBitmap(bytes);
    }
    /**
     * Fetches the image into this object only; nothing is written to the database. cb runs after a
     * success and after an error response, also when reading ImageData or ImageType throws.
     */
    public void forceLoadProfileImage(final FragmentActivity act, Callable cb) {
        // The URL is built here for the request, and getHeaders rebuilds the same URL to obtain
        // the guard headers.
        AppViewModel avm = new ViewModelProvider(act).get(AppViewModel.class);
        OlbData olb = avm.getDataModel(OlbData.class);

        final ProfileData thisObj = this;

        VolleySingleton.getInstance().addToRequestQueue(
                new JsonOmniRequest(
                        Request.Method.GET,
                        olb.buildOlbUrl(act, R.string.endpoint_profiledata),
                        null,
                        response -> {
                            try {
                                String imgStr = response.getString("ImageData");
                                String type = response.getString("ImageType");

                                // An empty ImageData clears the image to a zero-length array and
                                // the type to "", which the render methods turn into null bitmaps.
                                if (!imgStr.isEmpty())
                                {
                                    thisObj.setProfileImage(imgStr.getBytes());
                                    thisObj.setImageType(type);
                                }
                                else
                                {
                                    thisObj.setProfileImage(new byte[0]);
                                    thisObj.setImageType("");
                                }

                            } catch (Exception ex) {
                                FirebaseCrashlytics.getInstance().recordException(ex);
                            }
                            // The separate try keeps an exception from cb from escaping into
                            // Volley's response delivery; it is only recorded.
                            try {
                                cb.call();
                            } catch (Exception ex) {
                                FirebaseCrashlytics.getInstance().recordException(ex);
                            }
                        },
                        error -> {
                            try {

                                cb.call();

                            } catch (Exception ex) {
                                FirebaseCrashlytics.getInstance().recordException(ex);
                            }
                        })
                {
                    // Volley calls getHeaders when it sends the request, so the session and user
                    // tokens are read at send time, not when the request is queued. The guard's
                    // map for the URL comes first, and the app key and both tokens are added to
                    // it, replacing any keys with the same names.
                    @NonNull
                    @Override
                    public  Map<String, String> getHeaders() {
                        AppViewModel avm = new ViewModelProvider(act).get(AppViewModel.class);
                        OlbData olbData = avm.getDataModel(OlbData.class);

                        AuthenticateViewModel authViewModel = new ViewModelProvider(act).get(AuthenticateViewModel.class);

                        String url = olb.buildOlbUrl(act, R.string.endpoint_profiledata);

                        ApiGuardSingleton apiGuard = ApiGuardSingleton.Companion.getInstance();
                        Map <String, String> headers = apiGuard.getOlbHeaders(url);

                        headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
                        headers.put("CU*Answers-Token", authViewModel.getSessionToken());
                        headers.put("CU*Answers-User", authViewModel.getUserToken());

                        return headers;
                    }

                }.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(act)
        );
    }

    public boolean getAccountJumped() {return _accountJumped; }
    public String getImageType() {return _imageType;}
    /**
     * Requires a non-null _imageType, because switching on a null String throws
     * NullPointerException. A failed decode also ends as null, because getRoundedRectBitmap
     * records the resulting exception and returns null.
     */
    public Bitmap getLargeProfileImage() {
        Bitmap faces = null;
        switch (_imageType) {
            case "image/jpeg":
                faces = convertBase64JPGToBitmap(_profileImage);
                faces = getRoundedRectBitmap(faces,80); // large square
                break;
            case "image/png":
                faces = convertBase64PNGToBitmap(_profileImage);
                faces = getRoundedRectBitmap(faces,80); // large square
                break;
        }
        return faces;
    }

    public int getMemberConfigurationIsStored() {return _memberConfigurationIsStored;}
    public String getMemberName() {return _memberName;}
    public int getMemberNumber() {return _memberNumber;}
    public byte[] getProfileImage() { return _profileImage; }

    /**
     * A null array and a zero-length array both count as no image; forceLoadProfileImage writes
     * the zero-length case.
     */
    public boolean getProfileImageExists() { return getProfileImage() != null && getProfileImage().length > 0; }
    /**
     *
     * @param bitmap the Bitmap to be resized
     * @param size target height and width of the final image, also used as the corner radius
     * @return the rounded image, or null if it could not be created
     */
    public Bitmap getRoundedRectBitmap(Bitmap bitmap, int size) {
        Bitmap resultBitmap = null;
        try {
            // Trace for size 80 and a 400x200 input: scaleBitmap gives 160x80, cropToSquare gives
            // 80x80, and the result canvas is 80x80 ARGB_8888 with transparency.
            bitmap = scaleBitmap(bitmap, size, size);
            bitmap = cropToSquare(bitmap);

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            /*
             *  Create a new bitmap and a new canvas to draw into
             *  that new bitmap
             */
            resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(resultBitmap);
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, width, height);
            final RectF rectF = new RectF(rect);

            // Enabling anti-aliasing
            paint.setAntiAlias(true);

            // Rendering the rounded rectangle
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // The rounded rect, with corner radius equal to size, marks the pixels to keep on the
            // cleared canvas.
            canvas.drawRoundRect(rectF, (float) size, (float) size, paint);

            // SRC_IN keeps the bitmap's pixels only where the rounded rect already painted, so the
            // corners stay transparent. Source and destination rects are the same because the
            // cropped bitmap already has the canvas's size.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
        } catch (NullPointerException | OutOfMemoryError e) {
            // A null input from a failed decode shows up here as NullPointerException, and large
            // inputs can raise OutOfMemoryError. Both are recorded, and resultBitmap is returned
            // as it stands, which is null when the failure came before it was created.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return resultBitmap;
    }
    /**
     * Same path as getLargeProfileImage at size 34.
     */
    public Bitmap getSmallProfileIcon() {
        Bitmap faces = null;
        switch (_imageType) {
            case "image/jpeg":
                faces = convertBase64JPGToBitmap(_profileImage);
                faces = getRoundedRectBitmap(faces,34); // small round image
                break;
            case "image/png":
                faces = convertBase64PNGToBitmap(_profileImage);
                faces = getRoundedRectBitmap(faces,34); // small round image
                break;
        }
        return faces;
    }

    /**
     * Room forbids database access on the main thread by default, so the insert runs on a new
     * thread and this call returns before the row is written. REPLACE overwrites the row with this
     * object's id, while the read query only loads _id 0.
     */
    public void insertData() {
        final ProfileData thisObj = this;

        Thread thread = new Thread(()-> {
            DatabaseAccess.getInstance().getDatabase().profileDataDao().insertProfileData(thisObj);
        });
        thread.start();
    }

    public void loadLocalData()
    {
        final ProfileData thisObj = this;

        // Copies the stored row into this object on a new thread, so the fields change some time
        // after the call returns. With no stored row the query returns null, the field access
        // throws, and the exception is recorded. _accountJumped is not copied.
        Thread thread = new Thread(()-> {

            try {

                ProfileData odata = DatabaseAccess.getInstance().
                        getDatabase().
                        profileDataDao().
                        getProfileData();

                thisObj.setProfileImage(odata._profileImage);
                thisObj.setImageType(odata._imageType);
                thisObj.setMemberName(odata._memberName);
                thisObj.setMemberNumber(odata._memberNumber);
                thisObj.setMemberConfigurationIsStored(odata._memberConfigurationIsStored);
            }
            catch (Exception ex)
            {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        });
        thread.start();
    }
    protected void populateData(final JSONObject response) throws Exception
    {
        super.populateData(response);

        try
        {
            // An empty JSON object is treated as having no profile, and nothing is stored. For
            // missing keys, getString and getBoolean throw JSONException, which is recorded below.
            if (response.length() == 0)
                return;

            String type = response.getString("ImageType");
            String imgStr = response.getString("ImageData");

            // The flag is parsed before the empty-image check but is only stored when an image is
            // present. An empty ImageData returns without writing the flag or saving a row.
            boolean isStored = response.getBoolean("MemberConfigurationIsStored");
            int _configurationIsStored = (isStored ? 1 : 0);

            if (imgStr.isEmpty())
                return;

            // JPEG Base64 is kept as sent. PNG is decoded and re-encoded by set_profile_image_png,
            // ending in the same Base64-bytes form. Any other type leaves the image unchanged but
            // still stores the flag and saves the row.
            if (type.equals("image/jpeg"))
            {
                setProfileImage(imgStr.getBytes());
                setImageType("image/jpeg");
            }
            else if (type.equals("image/png"))
            {
                set_profile_image_png(convertPNGToBitmap(imgStr));
                setImageType("image/png");
            }

            setMemberConfigurationIsStored(_configurationIsStored);
            insertData();
        }
        catch (JSONException ex)
        {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * A 500 response counts as allowed. The saved row is loaded in the background, and ALLOWED is
     * returned at once, before those fields are filled.
     */
    @Override
    protected LoadDataResult processError(FragmentActivity fragmentActivity, NetworkResponse response, boolean isNetworkError) {
        switch (response.statusCode) {

            case 500:
                // internal server error: fall back to the locally stored data
                loadLocalData();
                return LoadDataResult.ALLOWED;

            default:
                // everything else is handled by the superclass
                return super.processError(fragmentActivity, response, isNetworkError);
        }
    }
    public void setAccountJumped(boolean val) { _accountJumped = val; }
    public void setImageType(String str) { _imageType = str; }
    public void setMemberConfigurationIsStored(int val) { _memberConfigurationIsStored = val; }
    public void setMemberName(String nm) { _memberName = nm; }
    public void setMemberNumber(int num) { _memberNumber = num;}
    /**
     * PNG counterpart of setProfileImage(Bitmap): the same Base64-bytes storage, with type
     * image/png.
     */
    public void set_profile_image_png(Bitmap image) {
        String base64Str;
        byte[] byteArr;

        // compress image
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        image.compress(android.graphics.Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        byteArr = byteArrayOutputStream.toByteArray();

        // convert to string
        _imageType = "image/png";
        base64Str = Base64.encodeToString(byteArr, Base64.DEFAULT);
        _profileImage = base64Str.getBytes();
    }

    // This sends a JSON object that the server will read as base64 PNG.
    // We will automatically resize the image.
    public void updateProfileImage(final FragmentActivity act, Object tag, boolean hasImg, Bitmap bm, VolleyDelegate delegate) {
        try {
            JSONObject data = new JSONObject();

            // Pins the shorter side to 300 without cropping. For example, a 600x400 bitmap becomes
            // 450x300 before PNG and Base64 encoding.
            bm = this.scaleBitmap(bm, 300, 300);
            String base64 = convertBitmapToPng(bm);

            data.put("ImageData", base64);
            data.put("ImageType", "image/png");

            int method = Request.Method.POST;
            // The error report builds its context from the same flag, PUT when hasImg is true and
            // POST otherwise.
            if (hasImg)
                method = Request.Method.PUT;

            AppViewModel avm = new ViewModelProvider(act).get(AppViewModel.class);

            OlbData olb = avm.getDataModel(OlbData.class);
            String apiUrl = olb.buildOlbUrl(act, R.string.endpoint_profiledata);

            VolleySingleton.getInstance().addToRequestQueue(
                    new JsonObjectRequest(method,
                            apiUrl,
                            data, response -> {
                        // The delegate gets 200 only when Result equals "ok", ignoring case. A
                        // missing key or any other value gives 0. The locally stored image is not
                        // changed by this upload.
                        int result = 0;
                        try {
                            String res = response.getString("Result");
                            if (res.equalsIgnoreCase("ok"))
                                result = 200;
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }
                        delegate.processFinish(result, null);
                    },
                            error -> {
                        // Failures are reported without a dialog, and the delegate receives 0, the
                        // same code as an unrecognised success body.
                        NetworkResponse response = VolleySingleton.getNetworkResponse(error);

                        ErrorManager eman = new ErrorManager();
                        eman.setShowAlertDialog(false);

                        String context = String.format("%s %s", (hasImg)?"PUT":"POST", act.getString(R.string.endpoint_profiledata));
                        eman.reportVolleyError(act, "OLB", context, response);
                        delegate.processFinish(0, null);
                    }) {
                        @Override
                        public  Map<String, String> getHeaders() throws AuthFailureError {
                            AppViewModel avm = new ViewModelProvider(act).get(AppViewModel.class);
                            OlbData olbData = avm.getDataModel(OlbData.class);

                            AuthenticateViewModel authViewModel = new ViewModelProvider(act).get(AuthenticateViewModel.class);

                            String url = olb.buildOlbUrl(act, R.string.endpoint_profiledata);

                            ApiGuardSingleton apiGuard = ApiGuardSingleton.Companion.getInstance();
                            Map <String, String> headers = apiGuard.getOlbHeaders(url);

                            headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
                            headers.put("CU*Answers-Token", authViewModel.getSessionToken());
                            headers.put("CU*Answers-User", authViewModel.getUserToken());

                            return headers;
                        }
                    }.setRetryPolicy(VolleySingleton.getStandardRetryPolicy()).setTag(tag)
            );
        }
        catch (Exception e) {
            // If building the body or the request throws, for example on a null bm, the exception
            // is recorded, no request is queued and the delegate is not called.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Headers for requests the superclass sends: the guard headers for the endpoint URL, plus the
     * app key, session token and user token.
     */
    @Override
    protected Map<String, String> volleyHeaders(FragmentActivity fa) {
        AppViewModel avm = new ViewModelProvider(fa).get(AppViewModel.class);
        OlbData olbData = avm.getDataModel(OlbData.class);
        AuthenticateViewModel authViewModel = new ViewModelProvider(fa).get(AuthenticateViewModel.class);

        String url = apiUrl(fa, null);

        ApiGuardSingleton apiGuard = ApiGuardSingleton.Companion.getInstance();
        Map <String, String> headers = apiGuard.getOlbHeaders(url);

        headers.put("CU*Answers-AppKey", olbData.getOlbApiKeyString());
        headers.put("CU*Answers-Token", authViewModel.getSessionToken());
        headers.put("CU*Answers-User", authViewModel.getUserToken());

        return headers;
    }
}
