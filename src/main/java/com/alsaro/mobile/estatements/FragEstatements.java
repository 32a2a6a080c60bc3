/*
 * Gates and hosts the e-statements screen, whose pages are child fragments swapped in one
 * container and driven by a shared ViewModelEstatements. checkForAccess and handleDenial are
 * static: the first decides entry from member info and settings, and the second shows the matching
 * dialog when entry is refused. Once the data models load, dataModelsConfirmedLoaded starts one
 * statement-list load per document type and shows a spinner until every type has reported. It then
 * shows the type list page. onViewCreated turns later doc-type and document selections into new
 * back-stack pages, and turns the share flag into the header's share or close mode.
 */
package com.alsaro.mobile.estatements;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.alsaro.mobile.Annotations.ContentType;
import com.alsaro.mobile.Annotations.RequiredDataModel;
import com.alsaro.mobile.R;
import com.alsaro.mobile.activity.ActivityNavigation;
import com.alsaro.mobile.activity.RequiresPrecheck;
import com.alsaro.mobile.customview.CuaAlertDialog;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.estatementsdata.Document;
import com.alsaro.mobile.datamanagement.estatementsdata.EStatementTypes;
import com.alsaro.mobile.datamanagement.estatementsdata.EStatementsData;
import com.alsaro.mobile.datamanagement.memberinfo.MemberInfo;
import com.alsaro.mobile.datamanagement.membersettings.MemberSettings;
import com.alsaro.mobile.fragment.FragmentFullBase;
import com.alsaro.mobile.masternavaction.MasterNavLibrarian;
import com.alsaro.mobile.mobilealerts.BlockedFeature;
import com.alsaro.mobile.mobilealerts.BlockedFeatureTags;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@ContentType(type = "eStatements")
@RequiredDataModel(models = {MemberSettings.class, MemberInfo.class, EStatementsData.class, EStatementTypes.class}, secure = true)
@BlockedFeatureTags(tags = {BlockedFeature.ESTATEMENTS_ALL})
public class FragEstatements extends FragmentFullBase implements RequiresPrecheck {
    // Set only by the header's custom action, just before back is triggered; allowNativeBack then
    // pops the whole child stack instead of one page.
    private boolean _forceClose = false;
    // Doc types whose statement list has not yet reported back; the spinner stays up while this is
    // non-empty. Guarded by onDocTypeFinish being synchronized.
    private final List<String> _activeCalls = new ArrayList<>();

    // Returns true only when both models are present, the email address is not flagged invalid,
    // and the member is enrolled. A missing model gives false, and so does any exception, which is
    // also recorded to Crashlytics.
    public static boolean checkForAccess(FragmentActivity activity)
    {
        try {
            MemberInfo memberInfo = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(MemberInfo.class);
            MemberSettings memberSettings = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(MemberSettings.class);
            if(memberInfo != null && memberSettings != null) {
                if (!memberInfo.getHasInvalidEmailAddress() && memberSettings.getEnrolledForEStatements()) {
                    return true;
                }
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

        return false;
    }

    // Picks one of three dialogs. Missing models give a plain acknowledgement. Otherwise the
    // invalid-email check comes first, so a member with a bad address who is also not enrolled
    // sees the email dialog. Left buttons only dismiss, and right buttons dismiss and then launch
    // the named module.
    public static void handleDenial(FragmentActivity activity)
    {
        MemberSettings memberSettings = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(MemberSettings.class);
        MemberInfo memberInfo = new ViewModelProvider(activity).get(AppViewModel.class).getDataModel(MemberInfo.class);

        if(memberSettings != null && memberInfo != null)
        {
            // Member needs valid email address
            if(memberInfo.getHasInvalidEmailAddress())
            {
                CuaAlertDialog dialog = new CuaAlertDialog(activity);
                dialog.setLeftClickListener(() -> {
                    dialog.dismiss();
                    return null;
                });
                dialog.setRightClickListener(() -> {
                    dialog.dismiss();
                    // The cast assumes the hosting activity is an ActivityNavigation.
                    MasterNavLibrarian.getInstance().launchModule((ActivityNavigation)activity, "personal-information");
                    return null;
                });

                dialog.showAlert(activity.getString(R.string.ess_invalidemail_title), activity.getString(R.string.ess_invalidemail_msg), activity.getString(R.string.ess_invalidemail_cancel), activity.getString(R.string.btn_ok));
            }
            // Member needs to enroll
            else {
                CuaAlertDialog dialog = new CuaAlertDialog(activity);
                dialog.setLeftClickListener(() -> {
                    dialog.dismiss();
                    return null;
                });
                dialog.setRightClickListener(() -> {
                    dialog.dismiss();
                    MasterNavLibrarian.getInstance().launchModule((ActivityNavigation) activity, "e-statements");
                    return null;
                });

                dialog.showAlert(activity.getString(R.string.ess_notenrolled_title), activity.getString(R.string.ess_notenrolled_msg), activity.getString(R.string.ess_invalidemail_cancel), activity.getString(R.string.ess_notenrolled_enroll));
            }
        }
        // Default to saying settings are unavailable
        else {
            CuaAlertDialog dialog = new CuaAlertDialog(activity);
            dialog.setCenterClickListener(() -> {
                dialog.dismiss();
                return null;
            });

            dialog.showAcknowledgement(activity.getString(R.string.ess_unavailable_title), activity.getString(R.string.ess_unavailable_msg), activity.getString(R.string.btn_ok));
        }
    }

    // Called on every emission of a doc type's list, not only the first. Removing an entry that is
    // already gone leaves the list unchanged, so the spinner is hidden once the last pending type
    // reports.
    private synchronized void onDocTypeFinish(String docType){
        _activeCalls.remove(docType);
        if(_activeCalls.isEmpty()){
            getActivityNav().hideActivitySpinner();
        }
    }
    // Header mode for browsing pages: the custom icon closes the whole feature, and the close
    // action steps back one page and blanks the title.
    private void updateHeaderClose(String title)
    {
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/MaterialIconsRound-Regular.otf");
        CuaHeader header = getView().findViewById(R.id.eactionHeader);
        header.setTitle(title);
        header.setCustomTextIcon(getString(R.string.icomoon_assistant), typeFace, getString(R.string.close));
        header.setCustomAction(view -> {
            // Must be set before onBackPressed so allowNativeBack sees it during the same back
            // handling.
            _forceClose = true;
            getActivityNav().onBackPressed();
        });
        header.setCloseAction((view) -> {
            getActivityNav().onBackPressed();
            header.setTitle("");
        });
    }

    // Header mode for the PDF viewer: the custom icon shares the cached PDF, and the close action
    // steps back.
    private void updateHeaderShare(String title)
    {
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(),"fonts/fontawesome-webfont.ttf");
        CuaHeader header = getView().findViewById(R.id.eactionHeader);

        header.setTitle(title);
        header.setCustomTextIcon(getString(R.string.icomoon_share),  typeFace, getString(R.string.share));
        header.setCustomAction(view -> {
            File localFile = new File(getActivity().getCacheDir(), "statement.pdf");

            // With no cached file the tap does nothing.
            if(localFile.exists()){
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                Uri uri = FileProvider.getUriForFile(getContext(), "com.example.bankapp.provider", localFile);
                // The receiving app gets read access to the content URI only through this grant.
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                shareIntent.setType("application/pdf");
                startActivity(Intent.createChooser(shareIntent, "Share PDF"));
            }
        });

        header.setCloseAction((view) -> {
            getActivityNav().onBackPressed();

            ViewModelEstatements viewModel = new ViewModelProvider(this).get(ViewModelEstatements.class);
            // The title is blanked only when the open document came from a recents card.
            if(viewModel.isRecentStatement())
            {
                header.setTitle("");
            }
        });
    }

    @Override
    public boolean allowNativeBack() {
        // The child stack is emptied before returning true, so the native back then leaves this
        // fragment instead of stepping one child page.
        if(_forceClose)
        {
            // Pop the whole child back stack inclusively
            getChildFragmentManager().popBackStack(null, 1);
        }

        return true;
    }

    @Override
    public void dataModelsConfirmedLoaded() throws Exception {
        // The spinner is hidden either by onDocTypeFinish when the last load reports, or just
        // below if there were no doc types.
        getActivityNav().showActivitySpinner();
        EStatementTypes eStatementTypesModel = getDataModel(EStatementTypes.class);
        ViewModelEstatements viewModel = new ViewModelProvider(this).get(ViewModelEstatements.class);

        for(String docType  : eStatementTypesModel.getDocTypes()){
            viewModel.loadStatementList(getActivity(), this,  docType, eStatementTypesModel.getDocTypeHref(docType));
            // The type is added before its observer is registered, so it is already pending when
            // the first callback can remove it.
            _activeCalls.add(docType);
            viewModel.getDocList(docType).observe(getViewLifecycleOwner(), documentList -> {
                onDocTypeFinish(docType);
            });
        }
        // No doc types means nothing was added and no callback will come, so the spinner is hidden
        // here.
        if(_activeCalls.isEmpty()){
            getActivityNav().hideActivitySpinner();
        }

        // The first page is placed without animation and without a back-stack entry, so back from
        // a later page returns to it.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(0,0,0,0);
        fragmentTransaction.replace(R.id.estContainer, new FragEstatementsDocTypeList());
        fragmentTransaction.commit();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_est, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        updateHeaderClose(getString(R.string.nav_estatements));

        ViewModelEstatements viewModel = new ViewModelProvider(this).get(ViewModelEstatements.class);

        // Each selection pushes a new child page onto the back stack, so back returns to the page
        // before it. A selection already held when the view is created is replayed once on
        // observe; the restored child stack already shows its page, so that replay is skipped.
        final boolean[] skipDocTypeReplay = {viewModel.getSelectedDocType().getValue() != null};
        // One-element arrays let the observer lambdas clear a flag that Java requires to be
        // effectively final.
        final boolean[] skipDocumentReplay = {viewModel.getSelectedDocument().getValue() != null};
        viewModel.getSelectedDocType().observe(getViewLifecycleOwner(), docType -> {
            if(skipDocTypeReplay[0]) {
                skipDocTypeReplay[0] = false;
                return;
            }
            // Show doc type listing
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
            transaction.replace(R.id.estContainer, new FragEStatementsPdfSelect());
            transaction.addToBackStack(null);
            transaction.commit();
        });

        viewModel.getSelectedDocument().observe(getViewLifecycleOwner(), document -> {
            if(skipDocumentReplay[0]) {
                skipDocumentReplay[0] = false;
                return;
            }
            // Show doc pdf viewer
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
            transaction.replace(R.id.estContainer, new FragEStatementsPdfViewer());
            transaction.addToBackStack(null);
            transaction.commit();
        });

        // Reset before observing, so the header starts in close mode and the observer immediately
        // applies it.
        viewModel.setShareEnabled(false);
        viewModel.isShareEnabled().observe(getViewLifecycleOwner(), isShareEnabled -> {
            if(isShareEnabled) {
                // The title falls back to an empty string when no document is selected.
                updateHeaderShare(viewModel.getSelectedDocument() == null || viewModel.getSelectedDocument().getValue() == null ? "" : viewModel.getSelectedDocument().getValue().getTitle() );
            }
            else {
                updateHeaderClose(viewModel.getSelectedDocType() == null ? "" : viewModel.getSelectedDocType().getValue());
            }
        });
    }
}
