/*
 * Base for fragments that show a web page in the R.id.webview of their layout. On the first start
 * it loads the URL passed in the arguments and shows the activity spinner. It also installs a
 * chrome client whose file-chooser requests are answered through activity-result launchers: camera
 * capture, photo library and generic file picking. The page's pending file callback is kept in
 * _filePathCallback between the request and the chosen result. Back presses step through web
 * history before letting the activity navigate.
 */
package com.alsaro.mobile.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.alsaro.mobile.R;
import com.alsaro.mobile.Utils;
import com.alsaro.mobile.webclient.CUAWebChromeClient;
import com.alsaro.mobile.webclient.FileRequestType;

import java.io.File;
import java.io.IOException;

public abstract class FragWebBase extends FragmentWebviewBase {
    public static final String BUNDLE_ID_URL = "CONTENT_URL";
    public static final String BUNDLE_ID_TITLE = "CONTENT_TITLE";

    /**
     * Set when the page opens a file chooser. fileUploadResult answers it and clears it, so it is
     * only non-null while a choice is pending.
     */
    private ValueCallback<Uri[]> _filePathCallback;
    private Uri _cameraUri;
    private ActivityResultLauncher _permissionRequestCamera;
    private ActivityResultLauncher _cameraLauncher;
    private ActivityResultLauncher _permissionRequestFile;
    private ActivityResultLauncher _fileUploadLauncher;
    private CUAWebChromeClient _chromeClient;
    private boolean _disableMapsLink = false;
    private boolean _clearHistory = false;

    /**
     * Package-visible so subclasses can skip web history and let the next back press leave the
     * screen.
     */
    boolean _forceBack = false;

    public FragWebBase(){
        super();
    }

    /**
     * Wraps a single picked Uri in the array the page expects. A null Uri, meaning cancelled or
     * failed, is passed through as null.
     */
    private void fileUploadResult(Uri uri){
        if(uri != null){
            Uri[] uris = {uri};
            _filePathCallback.onReceiveValue(uris);
        }else{
            _filePathCallback.onReceiveValue(null);
        }
        _filePathCallback = null;
    }

    public void ClearHistory(boolean flag){
        _clearHistory = flag;
    }

    @Override
    public boolean allowNativeBack() {
        WebView webView = getView().findViewById(R.id.webview);
        // Returns false after stepping back in the page history, telling the caller not to
        // navigate natively. This holds only while _forceBack is unset and history exists.
        if((!_forceBack)&&(webView.canGoBack())) {
            webView.goBack();
            return false;
        }else{
            return true;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launchers must be registered during creation, before the fragment starts, so all four
        // are set up here and only launched later.
        _permissionRequestCamera = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
           if(isGranted){
               try {
                   // The capture target is a temporary PNG in the public Pictures directory. It is
                   // exposed through the FileProvider authority "<package>.provider", which
                   // TakePicture needs in order to write to it.
                   File photoOutputDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                   File photoFile = File.createTempFile("tmp_image_file", ".png", photoOutputDirectory);
                   photoFile.createNewFile();
                   photoFile.deleteOnExit();

                   _cameraUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", photoFile);
                   _cameraLauncher.launch(_cameraUri);
               } catch (IOException exIO) { fileUploadResult(null); }
           }else{
               fileUploadResult(null);
           }
        });

        _permissionRequestFile = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
           if(isGranted)
               _fileUploadLauncher.launch("image/*");
           else
               fileUploadResult(null);
        });


        // On success the saved file's Uri goes to the page.
        _cameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), success ->{
            if(success)
                fileUploadResult(_cameraUri);
            else
                _filePathCallback.onReceiveValue(null);
        });

        _fileUploadLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> fileUploadResult(uri));
    }

    /**
     * The client exists only if onStart loaded the page, so the null check covers fragments
     * destroyed before their first start.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // the client is only created when this fragment set up the web view itself
        if (_chromeClient != null) {
            _chromeClient.detachOnShowFileChooserCallback();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        WebView webView = getView().findViewById(R.id.webview);
        View loadingView = getView().findViewById(R.id.loadingView);

        // A null URL means the web view has not loaded anything yet. A view reused with its page
        // already loaded skips setup and keeps its state.
        if(webView.getUrl() == null){
            getActivityNav().showActivitySpinner();

            Utils.setupWebView(getActivityNav(),webView,null,(view,progress)->{
                 try {
                     // Clears history once, after the reload requested through ClearHistory(true),
                     // so back cannot return to pages from before it.
                     if (_clearHistory) {
                         _clearHistory = false;
                         webView.clearHistory();
                     }

                    if (getActivity() != null) {
                        getActivityNav().hideActivitySpinner();
                    }
                } catch (Exception ignored) {}
            },(view,progress)->{
                // Acts only when the callback's first argument equals the content URL from the
                // arguments.
                if(view.equals(getArguments().getString(BUNDLE_ID_URL))) {
                    if (getActivity() != null) {
                        getActivityNav().hideActivitySpinner();
                    }
                    loadingView.setVisibility(View.VISIBLE);
                }
            });

            webView.getSettings().setSupportMultipleWindows(true);

            _chromeClient = new CUAWebChromeClient();
            _chromeClient.attachOnShowFileChooserCallback((filePathCallBack, fileRequestType)->{
                _filePathCallback = filePathCallBack;

                // ALL and TEXT open the content picker filtered by the request type's value. IMAGE
                // first asks, in a dialog that cannot be dismissed, whether to use the camera, the
                // photo library or cancel.
                switch(fileRequestType){
                    case ALL:
                    case TEXT:
                        _fileUploadLauncher.launch(fileRequestType.getValue());
                        break;
                    case IMAGE:
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle(getString(R.string.file_upload_prompt));
                        builder.setPositiveButton(getString(R.string.label_take_picture),(di,i)->{ _permissionRequestCamera.launch(Manifest.permission.CAMERA);});
                        builder.setNegativeButton(getString(R.string.label_photo_library),(di,i)-> _permissionRequestFile.launch(Manifest.permission.READ_EXTERNAL_STORAGE));
                        builder.setNeutralButton(getString(R.string.label_cancel),(di,i)-> _filePathCallback.onReceiveValue(null));
                        builder.setCancelable(false);
                        builder.show();

                        break;
                }

                // Returning true tells the chrome client the request has been taken over here.
                return true;
            });

            webView.setWebChromeClient(_chromeClient);

            webView.loadUrl(getArguments().getString(BUNDLE_ID_URL));
        }
    }
}
