/*
 * Builds the e-statements landing page: feature banner, heading and text from EStatementsData,
 * then one row and one recents card for each known document type. It reads the app-wide data
 * models from the activity's AppViewModel and the parent fragment's ViewModelEstatements for
 * per-type document lists and selection. Row and card taps only write a selection into that shared
 * model, and the hosting fragment reacts by pushing the next page.
 */
package com.alsaro.mobile.estatements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.android.volley.toolbox.NetworkImageView;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.customview.CuaRowArrow;
import com.alsaro.mobile.datamanagement.AppViewModel;
import com.alsaro.mobile.datamanagement.estatementsdata.Document;
import com.alsaro.mobile.datamanagement.estatementsdata.EStatementTypes;
import com.alsaro.mobile.datamanagement.estatementsdata.EStatementsData;

import java.util.ArrayList;
import java.util.List;

public class FragEstatementsDocTypeList extends Fragment {

    /**
     * A null document leaves the card in whatever visibility the layout gives it. Otherwise the
     * card shows the title and becomes visible, and a tap selects the document with the recent
     * flag set. The header's close action later reads that flag.
     */
    private void configureRecentsCard(int cardId, Document document)
    {
        if(document != null)
        {
            View recentCard = getView().findViewById(cardId);
            TextView tText = recentCard.findViewById(R.id.est_rr_card_Text);
            tText.setText(document.getTitle());
            recentCard.setVisibility(View.VISIBLE);

            recentCard.setOnClickListener(view -> {
                // Uses the parent fragment's store, the same one FragEstatements uses when it
                // hosts this page, so selections reach its observers.
                ViewModelEstatements viewModel = new ViewModelProvider(getParentFragment()).get(ViewModelEstatements.class);
                viewModel.selectDocument(document);
                viewModel.setRecentStatement(true);
            });
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_est_doctype, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing model is handled like empty strings below, and each affected view is hidden.
        EStatementsData dataModel = new ViewModelProvider(this.getActivity()).get(AppViewModel.class).getDataModel(EStatementsData.class);

        // Banner Image
        String imageUrl = dataModel == null ? null : dataModel.getFeatureBannerImg();
        NetworkImageView networkImage = view.findViewById(R.id.est_featurePic);
        // The banner loads through the shared Volley image loader only for a non-empty URL;
        // otherwise the image view is hidden.
        if(imageUrl != null && !imageUrl.isEmpty()){
            networkImage.setImageUrl(imageUrl,VolleySingleton.getInstance().getImageLoader());
        } else {
            networkImage.setVisibility(View.GONE);
        }

        // Feature Header
        String featureHeader = dataModel == null ? null : dataModel.getFeatureHeading();
        TextView featureHeaderView = view.findViewById(R.id.est_featureHeading);
        if(featureHeader != null && !featureHeader.isEmpty()){
            featureHeaderView.setText(featureHeader);
        } else {
            featureHeaderView.setVisibility(View.GONE);
        }

        // Feature Body
        String featureDesc = dataModel == null ? null : dataModel.getEStatementsFeatureDesc();
        TextView featureDescView = view.findViewById(R.id.est_featureDesc);
        if(featureDesc != null && !featureDesc.isEmpty()){
            featureDescView.setText(featureDesc);
        } else {
            featureDescView.setVisibility(View.GONE);
        }

        // DataModel
        EStatementTypes telModels = new ViewModelProvider(getActivity()).get(AppViewModel.class).getDataModel(EStatementTypes.class);
        // A missing types model yields an empty list, which leads to the empty-state branch.
        List<String> docTypes = telModels == null ? new ArrayList<>() : telModels.getDocTypes();

        ViewModelEstatements viewModel = new ViewModelProvider(getParentFragment()).get(ViewModelEstatements.class);
        if(viewModel != null)
        {
        // Returning to this page switches the parent header back to close mode through its
        // share-flag observer.
        viewModel.setShareEnabled(false);

        if(!docTypes.isEmpty())
        {
            // Show doc types and recents
            view.findViewById(R.id.estListEmpty).setVisibility(View.GONE);
            view.findViewById(R.id.estRecentsContainer).setVisibility(View.VISIBLE);
            view.findViewById(R.id.estListHeader).setVisibility(View.VISIBLE);
            view.findViewById(R.id.estListLayout).setVisibility(View.VISIBLE);

            // Each type gets its own observer, and each later emission of a list re-applies the
            // card and row setup.
            for(int a = 0; a < docTypes.size(); a++){
                String docType = docTypes.get(a);
                viewModel.getDocList(docType).observe(getViewLifecycleOwner(), documentList -> {
                    // A null list means no result yet and is ignored. An empty list still shows
                    // the type's row but passes null to the recents card, so that card stays as
                    // laid out.
                    if(documentList !=  null){
                        Document firstDoc = documentList.isEmpty() ? null : documentList.get(0);
                        // Only these exact type names have views. Any other type returned by the
                        // model is observed but shows nothing. For example, "Tax Statements" with
                        // documents [A, B] fills the tax recents card with A's title and shows the
                        // tax row, and a tap on the row selects that type and clears the recent
                        // flag.
                        switch (docType){
                            case "Account Statements": {
                                configureRecentsCard(R.id.estAccountStmtRR, firstDoc);
                                // getView() is safe here because observers bound to the view
                                // lifecycle owner stop once the view is destroyed.
                                CuaRowArrow card = getView().findViewById(R.id.estAccountStmtAV);
                                card.setVisibility(View.VISIBLE);
                                card.setOnClickListener(view1 -> {viewModel.selectDocType(docType); viewModel.setRecentStatement(false);});
                                break;
                            }
                            case "Credit Card Statements": {
                                configureRecentsCard(R.id.estCardStmtRR, firstDoc);
                                CuaRowArrow card = getView().findViewById(R.id.estCardStmtAV);
                                card.setVisibility(View.VISIBLE);
                                card.setOnClickListener(view1 -> {viewModel.selectDocType(docType); viewModel.setRecentStatement(false);});
                                break;
                            }
                            case "Mortgage Statements": {
                                configureRecentsCard(R.id.estMortgageRR, firstDoc);
                                CuaRowArrow card = getView().findViewById(R.id.estMortgageAV);
                                card.setVisibility(View.VISIBLE);
                                card.setOnClickListener(view1 -> {viewModel.selectDocType(docType); viewModel.setRecentStatement(false);});
                                break;
                            }
                            case "Loans Documents": {
                                configureRecentsCard(R.id.estLoanDocRR, firstDoc);
                                CuaRowArrow card = getView().findViewById(R.id.estLoanDocAV);
                                card.setVisibility(View.VISIBLE);
                                card.setOnClickListener(view1 -> {viewModel.selectDocType(docType); viewModel.setRecentStatement(false);});
                                break;
                            }
                            case "Receipts": {
                                configureRecentsCard(R.id.estReceiptRR, firstDoc);
                                CuaRowArrow card = getView().findViewById(R.id.estReceiptAV);
                                card.setVisibility(View.VISIBLE);
                                card.setOnClickListener(view1 -> {viewModel.selectDocType(docType); viewModel.setRecentStatement(false);});
                                break;
                            }
                            case "Member Documents": {
                                configureRecentsCard(R.id.estMemberDocRR, firstDoc);
                                CuaRowArrow card = getView().findViewById(R.id.estMemberDocAV);
                                card.setVisibility(View.VISIBLE);
                                card.setOnClickListener(view1 -> {viewModel.selectDocType(docType); viewModel.setRecentStatement(false);});
                                break;
                            }
                            case "Tax Statements": {
                                configureRecentsCard(R.id.estTaxRR, firstDoc);
                                CuaRowArrow card = getView().findViewById(R.id.estTaxAV);
                                card.setVisibility(View.VISIBLE);
                                card.setOnClickListener(view1 -> {viewModel.selectDocType(docType); viewModel.setRecentStatement(false);});
                                break;
                            }
                            case "Receipt Analysis": {
                                configureRecentsCard(R.id.estReceiptAnalysisRR, firstDoc);
                                CuaRowArrow card = getView().findViewById(R.id.estReceiptAnalysisAV);
                                card.setVisibility(View.VISIBLE);
                                card.setOnClickListener(view1 -> {viewModel.selectDocType(docType); viewModel.setRecentStatement(false);});
                                break;
                            }
                        }
                    }
                });
            }
        }
        else {
            // Show no doc types empty list
            view.findViewById(R.id.estListEmpty).setVisibility(View.VISIBLE);
            view.findViewById(R.id.estRecentsContainer).setVisibility(View.GONE);
            view.findViewById(R.id.estListHeader).setVisibility(View.GONE);
            view.findViewById(R.id.estListLayout).setVisibility(View.GONE);
        }
        }
    }
}
