/*
 * Adapts a list of offers to RecyclerView cards. onCreateViewHolder inflates each card and caches
 * its views, and onBindViewHolder fills in the title, body and network icon. A tap on the optional
 * learn-more view passes the offer to the listener. The list and the listener are supplied through
 * setters, and the item count is zero until a list is set.
 */
package com.alsaro.mobile.widget.savvymoney;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.datamanagement.savvymoney.SavvyMoneyOffer;

import java.util.ArrayList;

public class SavvyMoneyOffersListAdapter extends RecyclerView.Adapter<SavvyMoneyOffersListAdapter.ViewHolder> {
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView _tv_title;
        TextView _tv_body;
        NetworkImageView _niv_icon;
        View _learn_more;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            _tv_title = itemView.findViewById(R.id.tv_title);
            _tv_body = itemView.findViewById(R.id.tv_body);
            // The icon is fetched through the Volley image loader shared from VolleySingleton when
            // bound.
            _niv_icon = itemView.findViewById(R.id.niv_icon);
            _learn_more = itemView.findViewById(R.id.cl_learn_more);
        }
    }
    private ArrayList<SavvyMoneyOffer> _mList;
    private SavvyMoneyOffersOnClickListener _savvyMoneyOffersOnClickListener;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SavvyMoneyOffer offer = _mList.get(position);
        holder._tv_title.setText(offer.getShortDescription());
        holder._tv_body.setText(offer.getDescription());
        holder._niv_icon.setImageUrl(offer.getIcon(), VolleySingleton.getInstance().getImageLoader());
        // findViewById returns null if the inflated layout has no learn-more view, so such cards
        // get no click handling.
        if (holder._learn_more != null) {
            holder._learn_more.setOnClickListener(view -> {
                // Looks up the offer by the position captured at bind time, at the moment of the
                // click, and needs a listener set before any tap.
                _savvyMoneyOffersOnClickListener.onLearnMoreClick(_mList.get(position));
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the view itself.
        View v = inflater.inflate(R.layout.cl_savvy_money_cards, parent, false);
        return new ViewHolder(v);
    }

    SavvyMoneyOffersListAdapter() {
    }

    @Override
    public int getItemCount() {
        return _mList != null
                ? _mList.size()
                : 0;
    }

    public void setList(ArrayList<SavvyMoneyOffer> mList) {
        // Keeps the given list reference and sends no change notification.
        this._mList = mList;
    }

    public void setSavvyMoneyOffersOnClickListener(SavvyMoneyOffersOnClickListener listener) {
        this._savvyMoneyOffersOnClickListener = listener;
    }

    public interface SavvyMoneyOffersOnClickListener {
        void onLearnMoreClick(SavvyMoneyOffer offer);
    }
}
