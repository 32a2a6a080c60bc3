/*
 * Binds a list of JumpData profiles to RecyclerView rows. Each row shows the member name, the
 * account base last-two value, an icon-font arrow and one of three icon forms: a loaded bitmap, a
 * bundled default icon, or a network image fetched through the shared Volley image loader. The
 * list arrives through setListData and must be set before the RecyclerView asks for a count or
 * binds a row. Each row's ViewHolder routes its click to the single ItemClickListener registered
 * with setClickListener, which gets the adapter position and can read the item back with getItem.
 */
package com.alsaro.mobile.obtaccounts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleySingleton;
import com.alsaro.mobile.customview.CuaCircularNetworkImageView;

import java.util.ArrayList;

public class ProfileListAdapter extends RecyclerView.Adapter<ProfileListAdapter.ViewHolder> {

    private ArrayList<JumpData> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context mContext;

    /**
     * Icon font loaded once from assets in the constructor and applied to every row's arrow text,
     * so rows don't each load it again.
     */
    private Typeface font;


    // the list data is supplied later through setListData
    public ProfileListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        font = Typeface.createFromAsset(mContext.getAssets(), "fonts/fontawesome-webfont.ttf");
    }



    // inflates the row layout from xml when needed
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_profile, parent, false);
        return new ViewHolder(view);


    }


    // binds the data to the views in each row
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JumpData data = mData.get(position);
        // Rows are never recycled, so a divider hidden on the last row below is not carried into
        // another position; nothing in the bind sets it visible again.
        holder.setIsRecyclable(false);
        holder.tv_title.setText(data.memberName);
        // Icon choice, first match wins: a decoded bitmap, then an empty default URL giving the
        // bundled placeholder, else the URL loaded into the network view. Each branch shows one
        // image view and hides the other.
        if (data.profileImage != null) {
            holder.iv_icon.setVisibility(View.VISIBLE);
            holder.niv_icon.setVisibility(View.GONE);
            holder.iv_icon.setBackgroundResource(R.drawable.bg_profile_icon_image);
            holder.iv_icon.setImageBitmap(data.profileImage);
        } else if (data.defaultImageUrl.equals("")){
            holder.iv_icon.setVisibility(View.VISIBLE);
            holder.niv_icon.setVisibility(View.GONE);
            holder.iv_icon.setBackgroundResource(R.drawable.bg_profile_icon_default);
            holder.iv_icon.setImageDrawable(mContext.getDrawable(R.drawable.ic_profile_2));
        } else {
            holder.iv_icon.setVisibility(View.GONE);
            holder.niv_icon.setVisibility(View.VISIBLE);
            holder.niv_icon.setImageUrl(data.defaultImageUrl, VolleySingleton.getInstance().getImageLoader());
        }
        holder.tv_arrow.setTypeface(font);
        holder.tv_last_two.setText(data.accountBaseLastTwo);

        // Hides the divider on the final row only; with 3 items, position 2 equals 3 - 1.
        if (position == getItemCount() - 1) {
            holder.ll_border.setVisibility(View.GONE);
        }
    }


    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }




    // holds the views of one row
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_title;
        ImageView iv_icon;
        CuaCircularNetworkImageView niv_icon;
        TextView tv_arrow;
        TextView tv_last_two;
        View ll_border;

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            niv_icon = itemView.findViewById(R.id.niv_icon);
            tv_arrow = itemView.findViewById(R.id.tv_arrow);
            tv_last_two = itemView.findViewById(R.id.tv_last_two);
            ll_border = itemView.findViewById(R.id.ll_border);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, and the click is dropped when no listener is set
            // or the row is no longer bound to an adapter position.
            if (mClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public JumpData getItem(int id) {
        // id is an adapter position, the same value passed to onItemClick.
        return mData.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // implemented to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setListData(ArrayList<JumpData> data) {
        // Stores the list by reference without calling any notify method, so a list set after
        // binding is only seen on the next refresh.
        mData = data;
    }
}
