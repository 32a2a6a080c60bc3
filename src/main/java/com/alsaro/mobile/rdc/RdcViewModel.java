/*
 * Runs a remote check deposit. The view model holds the captured front and back photos and the
 * deposit form values, and depositCheck hands both bitmaps to an AsyncTask that builds a multipart
 * POST and reports the outcome. The task reads the member number, control id and session from the
 * activity-scoped AppViewModel when it is created. It compresses the photos on a background
 * thread, sends a JSON metadata part plus two JPEG parts, and parses the JSON reply. Back on the
 * main thread it clears the in-progress flag and calls exactly one method of the DepositCompleted
 * callback.
 */
package com.alsaro.mobile.rdc;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.R;
import com.alsaro.mobile.analytics.Analytics;
import com.alsaro.mobile.customview.CuaAlertDialog;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.memberinfo.MemberInfo;
import com.alsaro.mobile.datamanagement.rdc.RdcData;
import com.alsaro.mobile.datamanagement.rdc.RdcSession;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import io.fotoapparat.result.BitmapPhoto;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class RdcViewModel extends ViewModel {

    /**
     * The screens using this view model fill in these form values and the photos below, and the
     * upload task reads them while building the request, so they must be set before depositCheck
     * is called.
     */
    public String _accountType;
    public String _accountDesc;
    private boolean _depositInProcess;

    /**
     * Set from the reply's itemstatus field only after an accepted deposit; clearAllData leaves it
     * untouched.
     */
    public String _status;

    public BitmapPhoto _checkFront;
    public BitmapPhoto _checkBack;
    public String _amount;
    public String _subAccount;

    /**
     * Outcome listener for one upload; onPostExecute calls exactly one of these methods, on the
     * main thread.
     */
    public interface DepositCompleted{
        void onSuccess();
        void onRejection(String message);
        void onErrorServer(String message);
        void onErrorNetwork();
    }

    /**
     * Strings go back to empty rather than null, which keeps the replace and replaceAll calls in
     * the upload working on them after a reset.
     */
    public void clearAllData(){
        _depositInProcess = false;
        _amount = "";
        _subAccount = "";
        _accountType = "";
        _accountDesc = "";
        _checkFront = null;
        _checkBack = null;
    }

    public void depositCheck(FragmentActivity activity, DepositCompleted depositCompleted) {

        // Both sides are required; if either photo is missing, no request is made and a generic
        // error dialog is shown, with no callback method called.
        if (_checkFront != null && _checkBack != null) {
            new UploadTask(activity, depositCompleted).execute(_checkFront.bitmap, _checkBack.bitmap);
        }
        else {
            CuaAlertDialog dialog = new CuaAlertDialog(activity);
            dialog.setCenterClickListener(() -> {
                dialog.dismiss();
                return null;
            });
            dialog.showAcknowledgement(
                    activity.getString(R.string.alert_dialog_error_title)
                    , activity.getString(R.string.alert_dialog_error_content)
                    , activity.getString(R.string.alert_dialog_SA_closeBtn));
            dialog.setIcon(activity.getResources().getDrawable(R.drawable.alert_dialog_icon_error));
            dialog.setIconVisible(true);
        }
    }
    public boolean isDepositInProcess(){ return _depositInProcess;}

    /**
     * Close failures are swallowed so that cleanup in the upload's finally block cannot replace
     * the result or exception already reached.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * One-shot task where params[0] is the front bitmap and params[1] the back; doInBackground
     * leaves its results in fields that onPostExecute reads.
     */
    private class UploadTask extends AsyncTask<Bitmap, Void, Void> {

        /**
         * Sentinel placed in rejectExpl when the request fails with an IOException, so
         * onPostExecute can tell a network failure from a rejection reported by the server.
         */
        final String NETWORK_ERROR = "NETWORK_ERROR";
        boolean boolResult;
        String errorMsg;
        String rejectExpl;
        int responseCode;

        FragmentActivity _activity;
        int _member_number;
        String _control_Id;
        String _session;
        DepositCompleted _callback;

        /**
         * Runs on the caller's thread, so the member number, control id and session are captured
         * from the activity's AppViewModel before any background work starts.
         */
        public UploadTask(FragmentActivity activity, DepositCompleted depositCompleted){

            _activity = activity;
            _callback = depositCompleted;

            ViewModelProvider provider = new ViewModelProvider(_activity);
            AppViewModel appViewModel = provider.get(AppViewModel.class);
            _member_number = appViewModel.getDataModel(MemberInfo.class).getMemberNumber();

            RdcData rdcData = provider.get(AppViewModel.class).getDataModel(RdcData.class);
            _control_Id = rdcData.getControlId();

            RdcSession rdcSession = provider.get(AppViewModel.class).getDataModel(RdcSession.class);
            _session = rdcSession.getSession();
        }

        @Override
        protected void onPreExecute(){
            // Marks the view model busy on the main thread before the upload begins; onPostExecute
            // clears it whatever the outcome.
            _depositInProcess = true;
        }

        @Override
        protected Void doInBackground(Bitmap... params) {

            // If either bitmap is null, nothing is sent, boolResult stays false and rejectExpl
            // stays null, so onPostExecute reports a server error with a null message.
            if (params[0] != null && params[1] != null) {

                try {

                    //Compress both images to JPEG
                    ByteArrayOutputStream checkFrontStream = new ByteArrayOutputStream();
                    // JPEG at quality 90; the byte arrays are built up front because their sizes
                    // feed the fixed content length computed below.
                    params[0].compress(Bitmap.CompressFormat.JPEG, 90, checkFrontStream);
                    byte[] checkFrontByteArray = checkFrontStream.toByteArray();

                    ByteArrayOutputStream checkBackStream = new ByteArrayOutputStream();
                    params[1].compress(Bitmap.CompressFormat.JPEG, 90, checkBackStream);
                    byte[] checkBackByteArray = checkBackStream.toByteArray();

                    //Prep meta data for upload
                    JSONObject metaData = new JSONObject();
                    metaData.put("action", "SAVEDEPOSIT_AE");
                    // A dollar sign is stripped, so "$125.50" is sent as "125.50".
                    metaData.put("amount", _amount.replace("$", ""));
                    metaData.put("depaccounttype",_accountType);
                    // The member number and sub-account are joined as text: member 12345 with
                    // sub-account "01" gives "1234501".
                    metaData.put("depaccount", String.valueOf(_member_number) + _subAccount);
                    metaData.put("account", _member_number);
                    metaData.put("controlid", _control_Id);
                    metaData.put("host", "1.1.1.1");
                    metaData.put("session", _session);
                    // Every character other than ASCII letters, digits and whitespace is dropped,
                    // so "Savings (Main)" becomes "Savings Main".
                    metaData.put("depaccountname", _accountDesc.replaceAll("[^a-zA-Z0-9\\s]", ""));
                    metaData.put("memo", "");

                    // One random UUID prefixes both file names so the two images share an id; the
                    // same names go in the JSON files array and in each part's filename.
                    String imageId = UUID.randomUUID().toString();
                    String frontImageName = imageId + "_front.jpg";
                    String backImageName = imageId + "_back.jpg";

                    JSONArray filesNameJsonArray = new JSONArray();
                    filesNameJsonArray.put(frontImageName);
                    filesNameJsonArray.put(backImageName);
                    metaData.put("files", filesNameJsonArray);

                    //Set up proper format to upload
                    String boundary = "**********eDOC_Boundary**********";

                    // The body is written in this order: JSON part header, JSON text, front part
                    // header, front JPEG, back part header, back JPEG, then the closing boundary;
                    // each later header starts with CRLF to end the previous part's content.
                    String jsonFieldsString =
                            "--" + boundary + "\r\n" +
                                    "Content-Disposition: form-data; name=\"" + "JSON" + "\"" + "\r\n" +
                                    "\r\n";

                    String jsonString = metaData.toString();
                    final int jsonStringLength = jsonString.length();

                    String data = "\r\n--"+boundary+"\r\n" +
                            "Content-Disposition: form-data; name=\"" + "uploadedfile" + "\"; filename=\"" + frontImageName + "\"\r\n" +
                            "content-transfer-encoding: binary\r\n" +
                            "Content-Type: application/octet-stream\r\n" +
                            "\r\n";
                    String data2 = "\r\n--"+boundary+"\r\n" +
                            "Content-Disposition: form-data; name=\"" + "uploadedfile" + "\"; filename=\"" + backImageName + "\"\r\n" +
                            "content-transfer-encoding: binary\r\n" +
                            "Content-Type: application/octet-stream\r\n" +
                            "\r\n";

                    String postString = "\r\n" + "--" + boundary + "--";
                    final int postLength = postString.length();

                    //Calculate length of all data
                    final int filesLength = (checkFrontByteArray.length + checkBackByteArray.length);
                    final int jsonDataLength = (jsonFieldsString.length() + jsonStringLength);
                    final int dataLength = (data+data2).length();
                    // Must equal the number of bytes written below, because fixed-length streaming
                    // mode makes the connection reject a body shorter or longer than declared.
                    final int totalLength = filesLength + jsonDataLength + dataLength + postLength;

                    HttpURLConnection connection =  (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(_activity.getString(R.string.edoc_server_production) + _activity.getString(R.string.edoc_endpoint)).openConnection());
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Cache-Control", "no-cache");
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    connection.setFixedLengthStreamingMode(totalLength);
                    connection.setUseCaches(false);
                    connection.setDoOutput(true);
                    connection.setDoInput(true);

                    DataOutputStream output = null;
                    InputStream input = null;
                    try {
                    output = new DataOutputStream(connection.getOutputStream());
                    output.write(jsonFieldsString.getBytes("UTF-8"));
                    output.write(jsonString.getBytes("UTF-8"));

                    output.write(data.getBytes("UTF-8"));
                    output.write(checkFrontByteArray);
                    output.write(data2.getBytes("UTF-8"));
                    output.write(checkBackByteArray);

                    output.write(postString.getBytes("UTF-8"));
                    output.flush();

                    connection.connect();

                    // For an HTTP error status, getInputStream throws an IOException, so such
                    // replies end in the network-error path rather than being parsed.
                    input = new BufferedInputStream(connection.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(input));
                    StringBuilder total = new StringBuilder();

                    String line;

                    responseCode = connection.getResponseCode();

                    while ((line = reader.readLine()) != null) {
                        total.append(line).append('\n');
                    }

                    reader.close();
                    final String returnString = total.toString();

                    JSONObject jsonResult = new JSONObject(returnString);

                    // A missing or non-boolean result counts as failure, and the error and
                    // rejectexplanation strings then default to empty.
                    boolResult = jsonResult.optBoolean("result", false);
                    if (!boolResult) {
                        errorMsg = jsonResult.optString("error", "");
                        rejectExpl = jsonResult.optString("rejectexplanation","");
                    }
                    else{
                        // getString throws when itemstatus is absent, and the generic catch turns
                        // that into a failure with no rejection text.
                        _status = jsonResult.getString("itemstatus");
                    }

                    } finally {
                        closeQuietly(output);
                        closeQuietly(input);
                        connection.disconnect();
                    }
                }
                catch (IOException e){
                    // Any I/O failure, whether opening the connection, writing the body or reading
                    // the reply, is recorded and tagged with the network sentinel.
                    FirebaseCrashlytics.getInstance().recordException(e);

                    boolResult = false;
                    rejectExpl = NETWORK_ERROR;

                }catch (Exception  ex) {

                    // Other failures, such as an unparsable reply, leave rejectExpl as it was,
                    // normally null, so they surface as a server error.
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    boolResult = false;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result){
            // Success wins. Otherwise, a non-empty rejectExpl means either the network sentinel or
            // a server rejection, and anything else is a server error. A rejection passes errorMsg
            // to the callback, not the rejection explanation.
            _depositInProcess = false;

            if (boolResult){
                Analytics.logEvent(_activity, "check_deposit", "success", "");
                _callback.onSuccess();

            }
            else if (rejectExpl != null && !rejectExpl.isEmpty()) {

                if (rejectExpl.equals(NETWORK_ERROR)){
                    Analytics.logEvent(_activity, "check_deposit", "network_error", "");
                    _callback.onErrorNetwork();
                }
                else {
                    Analytics.logEvent(_activity, "check_deposit", "check_rejection", "");
                    _callback.onRejection(errorMsg);
                }
            }
            else{
                Analytics.logEvent(_activity, "check_deposit", "edoc_error", "");
                _callback.onErrorServer(errorMsg);
            }
        }
    }
}
