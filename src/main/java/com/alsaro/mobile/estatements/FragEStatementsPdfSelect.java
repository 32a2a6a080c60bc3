/*
 * Lists the documents of the selected type and passes the tapped one to the shared
 * ViewModelEstatements. That view model is taken from the parent fragment, so this fragment must
 * be hosted as a child of a fragment that owns it. The list is read once when the view is created,
 * not observed, and an empty or missing list shows an error text in place of the list. Sharing is
 * switched off while this screen is shown.
 */
package com.alsaro.mobile.estatements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaro.mobile.R;
import com.alsaro.mobile.customview.CuaAdapterArrow;
import com.alsaro.mobile.customview.CuaAdapterPacket;
import com.alsaro.mobile.datamanagement.estatementsdata.Document;

import java.util.List;

/**
 * Fragment that lists the documents of the selected type so the user can pick one.
 *
 * @see RecyclerView
 *
 */
public class FragEStatementsPdfSelect extends Fragment {

    /**
     * Kept as a field only so onDestroy can detach its callback; it stays null when there was
     * nothing to list.
     */
    private CuaAdapterArrow _adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_estatements_pdf_select, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (_adapter != null) {
            _adapter.detachCallback();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Show the documents of the selected type
        ViewModelEstatements viewModel = new ViewModelProvider(getParentFragment()).get(ViewModelEstatements.class);
        //Do not allow to share document yet
        viewModel.setShareEnabled(false);
        // getValue reads a snapshot of the list, so documents that arrive later do not refresh
        // this screen.
        List<Document> documents = viewModel.getDocList(viewModel.getSelectedDocType().getValue()).getValue();
        if (documents == null || documents.isEmpty()) {
            view.findViewById(R.id.text_pdf_error).setVisibility(View.VISIBLE);
            view.findViewById(R.id.layout_pdf_list).setVisibility(View.GONE);
        } else {
            // One packet per document in the same order, so a row's position is also that
            // document's index in the list.
            CuaAdapterPacket[] packets = new CuaAdapterPacket[documents.size()];

            for (int i = 0; i < documents.size(); i++) {
                CuaAdapterPacket packet = new CuaAdapterPacket();
                packet.title = documents.get(i).getTitle();
                packets[i] = packet;
            }

            RecyclerView recyclerView = view.findViewById(R.id.view_select_pdf_gallery);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setItemAnimator(null);

            _adapter = new CuaAdapterArrow(packets);
            // The tap handler reads the list again at tap time and guards against null or empty;
            // tapping the third row passes anInt 2 and selects documents1.get(2), which is right
            // only while the list keeps the order used to build the packets.
            _adapter.attachCallback((anInt, packet) -> {
                //Select the document the user tapped
                ViewModelEstatements viewModel1 = new ViewModelProvider(getParentFragment()).get(ViewModelEstatements.class);
                List<Document> documents1 = viewModel1.getDocList(viewModel1.getSelectedDocType().getValue()).getValue();
                if (documents1 != null && !documents1.isEmpty()) {
                    viewModel1.selectDocument(documents1.get(anInt));
                }
            });

            recyclerView.setAdapter(_adapter);
        }
    }
}
