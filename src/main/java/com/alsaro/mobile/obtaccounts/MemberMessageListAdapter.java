/*
 * Binds MemberMessage items into cards with a remote icon, a title, a body and two buttons. A tap
 * on either button removes that message from the list in place and hands it to the listener's
 * primary or secondary method. The adapter keeps the caller's list reference, so each removal also
 * changes the caller's list. setMemberMessageList sends no change notification, so the list should
 * be set before the adapter is attached.
 */
package com.alsaro.mobile.obtaccounts;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.alsaro.mobile.R;
import com.alsaro.mobile.appinit.VolleySingleton;

import java.util.List;

public class MemberMessageListAdapter extends RecyclerView.Adapter<MemberMessageListAdapter.ViewHolder> {
    private List<MemberMessage> _list;
    private MemberMessageOnClickListener _memberMessageOnClickListener;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Uses the holder's binding position instead of the position argument; during a normal
        // bind the two agree.
        MemberMessage thisRow = _list.get(holder.getBindingAdapterPosition());
        // The shared Volley image loader fetches the icon. Clipping to the outline lets the view's
        // background shape crop the image.
        holder.icon.setImageUrl(thisRow.getIconUrl(), VolleySingleton.getInstance().getImageLoader());
        holder.icon.setClipToOutline(true);
        holder.title.setText(thisRow.getTitle());

        // Only a msg-format of html, in any letter case, is parsed as markup in compact mode. Any
        // other value shows msg as literal text.
        if (thisRow.getMsgFormat().equalsIgnoreCase("html")) {
            holder.message.setText(Html.fromHtml(thisRow.getMsg(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.message.setText(thisRow.getMsg());
        }

        holder.primaryBtn.setText(thisRow.getAffirmLabel());
        // The click handler reads the holder's current position at tap time and ignores taps on a
        // row that is being removed. removeMessage re-notifies the rows that follow so they rebind
        // with shifted indices. The listener must be set before any tap.
        holder.primaryBtn.setOnClickListener(view -> {
            int current = holder.getBindingAdapterPosition();
            if (current != RecyclerView.NO_POSITION) {
                _memberMessageOnClickListener.onPrimaryClick(removeMessage(current));
            }
        });

        holder.secondaryBtn.setText(thisRow.getDismissLabel());
        // Follows the same removal path as the primary button but reports through
        // onSecondaryClick.
        holder.secondaryBtn.setOnClickListener(view -> {
            int current = holder.getBindingAdapterPosition();
            if (current != RecyclerView.NO_POSITION) {
                _memberMessageOnClickListener.onSecondaryClick(removeMessage(current));
            }
        });
    }

    @NonNull
    @Override
    public MemberMessageListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_member_message_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * The item is removed from the backing list before the notifications, so they describe the
     * list's new size. The removed item is returned for the listener.
     */
    private MemberMessage removeMessage(int position) {
        final MemberMessage removedMessage = _list.remove(position);
        notifyItemRemoved(position);
        // Rebinds every row from position onward.
        // For example, removing index 1 of 4 leaves 3 rows, and rows 1 and 2 rebind.
        notifyItemRangeChanged(position, _list.size());

        return removedMessage;
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows, so the adapter can be attached before
        // data arrives.
        return _list != null ? _list.size() : 0;
    }

    public void setMemberMessageList(List<MemberMessage> list) {
        _list = list;
    }

    public void setMemberMessageOnClickListener(MemberMessageOnClickListener listener) {
        _memberMessageOnClickListener = listener;
    }

    /**
     * Both methods receive a message that has already been removed from the adapter's list.
     */
    public interface MemberMessageOnClickListener {
        void onPrimaryClick(MemberMessage memberMessage);

        void onSecondaryClick(MemberMessage memberMessage);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView icon;
        TextView message;
        TextView primaryBtn;
        TextView secondaryBtn;

        TextView title;

        ViewHolder(View view) {
            super(view);
            // Clips the whole card to its outline, so the background's shape trims the child
            // views.
            view.setClipToOutline(true);

            icon = view.findViewById(R.id.image_icon);
            title = view.findViewById(R.id.lbl_title);
            message = view.findViewById(R.id.lbl_message);
            primaryBtn = view.findViewById(R.id.btn_primary);
            secondaryBtn = view.findViewById(R.id.btn_secondary);
        }
    }
}
