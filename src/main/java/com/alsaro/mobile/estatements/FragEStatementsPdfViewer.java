/*
 * Downloads the selected document with an authenticated Volley request, writes the bytes to
 * statement.pdf in the cache directory and opens that file with PdfRenderer. Each page shown is
 * rendered at twice its size into a bitmap, encoded as a PNG data URI and loaded into a WebView,
 * which provides zooming. The file descriptor, renderer and single open page are held in fields
 * and closed in onDestroy, where the file is also deleted and a pending download cancelled. The
 * first page to show is chosen in onViewCreated from the arguments or saved state and displayed
 * once the download finishes; the previous and next buttons then step through pages.
 */
package com.alsaro.mobile.estatements;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.alsaro.mobile.ErrorManager;
import com.alsaro.mobile.R;
import com.alsaro.mobile.activity.ActivityNavigation;
import com.alsaro.mobile.appinit.InputStreamVolleyRequest;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.authentication.AuthenticateViewModel;
import com.alsaro.mobile.datamanagement.estatementsdata.Document;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Fragment that downloads the selected PDF document and shows it page by page.
 */
public class FragEStatementsPdfViewer extends Fragment {

    /**
     * PdfRenderer allows only one open page at a time, so this field lets the open page be closed
     * before another is opened.
     */
    private PdfRenderer.Page _currentPage;
    private ParcelFileDescriptor _fileDescriptor;
    /**
     * Page to show first once the download completes; it is set in onViewCreated and not changed
     * by paging.
     */
    private int _index;
    /**
     * A non-null renderer marks a finished download, which onResume checks to avoid downloading
     * again.
     */
    private PdfRenderer _pdfRenderer;
    private WebView _pdfContainer;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_estatements_pdf_viewer, container, false);
    }

    @Override
    public void onDestroy() {
        // A download still under way must not answer a fragment that is gone.
        VolleySingleton.getInstance().getRequestQueue().cancelAll(this);
        try {
            // Same cache file name the download writes, so the downloaded copy is removed with the
            // fragment.
            File file = new File(getActivity().getCacheDir(), "statement.pdf");
            file.delete();

            // The page is closed before its renderer, and the renderer before the descriptor it
            // reads from.
            if (_currentPage != null) {
                _currentPage.close();
            }

            if (_pdfRenderer != null) {
                _pdfRenderer.close();
            }
            if (_fileDescriptor != null) {
                _fileDescriptor.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs on every return to the foreground; without this check each return would
        // start another download.
        if (_pdfRenderer != null) {
            //We have already called this to complete, no need to do it again
            return;
        }

        //Start the spinner whilst we download the document
        ActivityNavigation callback = ((ActivityNavigation) getActivity());
        // The cast requires the host activity to be an ActivityNavigation.
        callback.showChildSpinner();

        //Display the selected document
        ViewModelEstatements viewModel = new ViewModelProvider(getParentFragment()).get(ViewModelEstatements.class);
        viewModel.setShareEnabled(true);
        // The selected document must already be set, since its href is appended to the download
        // endpoint below.
        Document document = viewModel.getSelectedDocument().getValue();

        //Now make the network call to get the document
        InputStreamVolleyRequest request = new InputStreamVolleyRequest(
                getString(R.string.endpoint_imagestream_edoc) + document.getHref(),
                response -> {
                    try {
                        File file = new File(getActivity().getCacheDir(), "statement.pdf");

                        InputStream input = new ByteArrayInputStream(response);

                        OutputStream output = new FileOutputStream(file);

                        byte[] data = new byte[1024];
                        int count;

                        // The response bytes are copied to the file in chunks of up to 1024 bytes.
                        while ((count = input.read(data)) != -1) {
                            output.write(data, 0, count);
                        }

                        // Both streams are closed before the file is opened, so every byte is
                        // written out before PdfRenderer reads it.
                        input.close();
                        output.close();

                        // The read-only descriptor stays open for the renderer's lifetime and is
                        // closed in onDestroy.
                        _fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                        _pdfRenderer = new PdfRenderer(_fileDescriptor);
                    } catch (IOException e) {
                        // On failure the renderer stays null, so showPage below returns at once
                        // and the spinner is still hidden.
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }

                    // A restored index beyond the page count shows nothing, because showPage
                    // rejects it.
                    showPage(_index);

                    //Hide the spinner after the page has been shown
                    ActivityNavigation callback1 = ((ActivityNavigation) getActivity());
                    callback1.hideChildSpinner();
                },
                error -> {
                    try {
                        NetworkResponse serverResponse = VolleySingleton.getNetworkResponse(error);

                        //Report it
                        ErrorManager errorManager = new ErrorManager();
                        errorManager.reportEdocVolleyError(getActivity(), "IMG", "GET {pdf}", serverResponse);

                        //And hide the spinner
                        ActivityNavigation callback1 = ((ActivityNavigation) getActivity());
                        callback1.hideChildSpinner();

                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built when Volley asks for them, so the session and user tokens are
                // the ones held by the activity-scoped AuthenticateViewModel at that time.
                Map<String, String> headers = VolleySingleton.getDefaultHeaders();

                AuthenticateViewModel authenticateViewModel = new ViewModelProvider(getActivity()).get(AuthenticateViewModel.class);
                headers.put("CU*Answers-CUID", getString(R.string.cuid));
                headers.put("CU*Answers-Token", authenticateViewModel.getSessionToken());
                headers.put("CU*Answers-User", authenticateViewModel.getUserToken());

                return headers;
            }
        };

        //Use the standard retry policy
        request.setRetryPolicy(VolleySingleton.getStandardRetryPolicy());
        // Tagging the request with this fragment is what lets cancelAll(this) in onDestroy find
        // it.
        request.setTag(this);
        // Add the request to the RequestQueue
        VolleySingleton.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);

        if (_currentPage != null) {
            // The real index of the open page is saved, so after recreation onViewCreated restores
            // that page rather than the starting one.
            bundle.putInt("current_page", _currentPage.getIndex());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        _pdfContainer = view.findViewById(R.id.webview_pdf_container);
        // Pinch zoom without on-screen buttons; the wide viewport and overview mode fit the
        // double-size image to the view width.
        _pdfContainer.getSettings().setBuiltInZoomControls(true);
        _pdfContainer.getSettings().setDisplayZoomControls(false);
        _pdfContainer.getSettings().setLoadWithOverviewMode(true);
        _pdfContainer.getSettings().setUseWideViewPort(true);

        TextView title = view.findViewById(R.id.text_pdf_title);
        // The title stays hidden until showPage sets the page count text.
        title.setVisibility(View.GONE);

        final View back = view.findViewById(R.id.btn_pdf_previous);
        // With no page open this passes -1, which showPage rejects; pressing back on page 0 also
        // yields -1.
        back.setOnClickListener(view12 -> showPage(_currentPage == null ? -1 : _currentPage.getIndex() - 1));

        //Make the back button disabled since we have not loaded it yet
        back.setAlpha((float) 0.4);

        final View next = view.findViewById(R.id.btn_pdf_next);
        // Pressing next on the last page yields the page count itself, which showPage rejects.
        next.setOnClickListener(view1 -> showPage(_currentPage == null ? -1 : _currentPage.getIndex() + 1));

        //Make the next button disabled since we have not loaded it yet
        next.setAlpha((float) 0.4);

        // Saved state wins over the arguments: an argument of 2 and a saved page of 5 gives 5, and
        // with neither the first page, 0, is shown.
        _index = 0;
        if (getArguments() != null) {
            _index = getArguments().getInt("current_page", 0);
        }
        //Restore the page that was shown before the fragment was recreated
        if (savedInstanceState != null) {
            _index = savedInstanceState.getInt("current_page", _index);
        }
    }

    /**
     * Shows page index only when the renderer exists and 0 <= index < page count, otherwise
     * returns with no change to the buttons or title.
     */
    private void showPage(int index) {
        if (_pdfRenderer == null) {
            return;
        }

        // With 3 pages, indexes 0 to 2 pass, while -1 or 3 return here.
        if (_pdfRenderer.getPageCount() <= index || index < 0) {
            return;
        }

        // Close the current page before opening another one.
        //but make sure that the current page is not null
        if (_currentPage != null) {
            _currentPage.close();
            _currentPage = null;
        }

        try {
            // Use `openPage` to open a specific page in PDF.
            _currentPage = _pdfRenderer.openPage(index);

            //Make it more resolute
            Bitmap bitmap = Bitmap.createBitmap(_currentPage.getWidth() * 2, _currentPage.getHeight() * 2, Bitmap.Config.ARGB_8888);

            // With no clip and no transform the whole page is scaled to fill the bitmap.
            _currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            // PNG keeps the rendered text sharp, and Android ignores the quality value for this
            // lossless format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();

            // The PNG is embedded as a base64 data URI, so the WebView needs no file or network
            // access to show it.
            String html = "<img src='data:image/png;base64," + Base64.encodeToString(byteArray, Base64.DEFAULT) + "' align='left' bgcolor='FFFFFF'/>";
            _pdfContainer.loadData(html, "text/html", "utf-8");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);

            // Closing a page that failed to render leaves no page open for the next showPage call.
            if (_currentPage != null) {
                _currentPage.close();
                _currentPage = null;
            }

            AlertDialog.Builder error = new AlertDialog.Builder(getContext());
            error.setTitle(getString(R.string.title_error_page_view));
            error.setMessage(getString(R.string.message_error_page_view));
            error.setPositiveButton(getString(R.string.action_ok), null);
            error.show();
        }

        // The buttons and title are updated even after a failed render; at index 0 of 3 the back
        // button dims to 0.4, next stays at 1.0 and the title reads "1 of 3".
        int pageCount = _pdfRenderer.getPageCount();
        TextView title = getView().findViewById(R.id.text_pdf_title);
        View back = getView().findViewById(R.id.btn_pdf_previous);
        back.setAlpha(index != 0 ? (float) 1.0 : (float) 0.4);

        View next = getView().findViewById(R.id.btn_pdf_next);
        next.setAlpha(index + 1 < pageCount ? (float) 1.0 : (float) 0.4);
        title.setText(String.format("%d of %d", index + 1, pageCount));
        title.setVisibility(View.VISIBLE);
    }
}
