package com.alsaro.mobile.messagecenter;

import android.graphics.Typeface;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaro.mobile.R;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The message-center list: row 0 is the filter panel (MessageFilter), row 1 the select-all panel
 * (MessageSelectAll), every later row a Message. Row clicks and swipes are left to
 * RecyclerTouchListener; this adapter handles the panels' controls and the edit checkboxes.
 */
public class RecyclerviewAdapter extends RecyclerView.Adapter<RecyclerviewAdapter.AbstractItemViewHolder> {

    // View types, also the ones RecyclerTouchListener is told to ignore (0 and 1).
    public static final int VIEW_TYPE_FILTER = 0;
    public static final int VIEW_TYPE_SELECT_ALL = 1;
    public static final int VIEW_TYPE_MESSAGE = 2;

    private boolean _editMode;
    private final Callable _updateUI;
    private List<AbstractItem> _messageList = new ArrayList<>();
    private final SparseIntArray _layoutForViewType = new SparseIntArray();
    // Filter code as ViewModelMessageCenter takes it; it is also the position in the filter spinner.
    private int _filterSelection;
    private boolean _allMessagesSelected;
    private Callable _messageFilterHandler;
    private Callable _selectAllHandler;
    private Callable _editListener;

    /**
     * updateUI is called after each edit checkbox change, once the message's selection is set.
     */
    public RecyclerviewAdapter(boolean editMode, Callable updateUI) {
        _editMode = editMode;
        _updateUI = updateUI;
    }

    //
    // ==============================
    // Getters and Setters
    // ==============================
    //

    /**
     * A null list empties the adapter.
     */
    public void setMessageList(List<AbstractItem> messageList) {
        _messageList = messageList != null ? messageList : new ArrayList<>();
        notifyDataSetChanged();
    }

    public int getFilterSelection() {
        return _filterSelection;
    }

    public void setFilterSelection(int filterSelection) {
        _filterSelection = filterSelection;
    }

    /**
     * Called after the user picks another filter; getFilterSelection then gives the new one.
     */
    public void setMessageFilterHandler(Callable messageFilterHandler) {
        _messageFilterHandler = messageFilterHandler;
    }

    /**
     * Called when the select-all checkbox is tapped.
     */
    public void setSelectAllHandler(Callable selectAllHandler) {
        _selectAllHandler = selectAllHandler;
    }

    /**
     * Called when the edit button of the filter panel is tapped.
     */
    public void setEditListener(Callable editListener) {
        _editListener = editListener;
    }

    public void setAllMessagesSelected(boolean allMessagesSelected) {
        _allMessagesSelected = allMessagesSelected;
        // Row 1 is the select-all panel.
        notifyItemChanged(1);
    }

    /**
     * The select-all panel shows only in edit mode.
     */
    public void setEditMode(boolean editMode) {
        _editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Shows the row of holder as read. With walletRefresh the unread badge (UnreadMessageCount)
     * also counts the message as read, if its list holds it. A null holder (row not on screen) is
     * skipped; the row is bound read when it comes back.
     */
    public void updateIsReadUI(boolean walletRefresh, AbstractItemViewHolder holder) {
        if (holder == null || !(holder.item instanceof Message)) {
            return;
        }
        Message message = (Message)holder.item;
        bindReadState(holder, message);

        if (walletRefresh && holder.itemView.getContext() instanceof FragmentActivity) {
            ViewModelMessageCenter unread = new ViewModelProvider((FragmentActivity)holder.itemView.getContext())
                    .get(UnreadMessageCount.class.getName(), ViewModelMessageCenter.class);
            Map<?, ?> unreadMessages = (Map<?, ?>)unread.getLiveMessages().getValue();
            if (unreadMessages != null && unreadMessages.get(message.getId()) instanceof Message) {
                ((Message)unreadMessages.get(message.getId())).setIsRead(message.getIsRead());
                unread.notifyMessageListChange();
            }
        }
    }

    //
    // ==============================
    // Adapter Override Methods
    // ==============================
    //

    @Override
    public int getItemCount() {
        return _messageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        AbstractItem item = _messageList.get(position);
        int viewType = item instanceof MessageFilter ? VIEW_TYPE_FILTER : item instanceof MessageSelectAll ? VIEW_TYPE_SELECT_ALL : VIEW_TYPE_MESSAGE;
        _layoutForViewType.put(viewType, item.getLayoutRes());
        return viewType;
    }

    @NonNull
    @Override
    public AbstractItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(_layoutForViewType.get(viewType), parent, false);
        return new AbstractItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AbstractItemViewHolder holder, int position) {
        AbstractItem item = _messageList.get(position);
        holder.item = item;

        if (item instanceof MessageFilter) {
            bindFilter(holder);
        } else if (item instanceof MessageSelectAll) {
            bindSelectAll(holder);
        } else if (item instanceof Message) {
            bindMessage(holder, (Message)item);
        }
    }

    //
    // ==============================
    // Binding
    // ==============================
    //

    private void bindFilter(AbstractItemViewHolder holder) {
        if (holder.filterSpinner != null) {
            // The listener is removed while the selection is set, and the current filter is ignored,
            // so only a pick by the user reloads the list.
            holder.filterSpinner.setOnItemSelectedListener(null);
            if (_filterSelection < holder.filterSpinner.getCount()) {
                holder.filterSpinner.setSelection(_filterSelection, false);
            }
            holder.filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position != _filterSelection) {
                        _filterSelection = position;
                        call(_messageFilterHandler);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

        if (holder.editButton != null) {
            holder.editButton.setOnClickListener(v -> call(_editListener));
        }
    }

    private void bindSelectAll(AbstractItemViewHolder holder) {
        if (holder.selectAllContainer != null) {
            holder.selectAllContainer.setVisibility(_editMode ? View.VISIBLE : View.GONE);
        }
        if (holder.selectAllCheckBox != null) {
            holder.selectAllCheckBox.setOnClickListener(null);
            holder.selectAllCheckBox.setChecked(_allMessagesSelected);
            holder.selectAllCheckBox.setOnClickListener(v -> call(_selectAllHandler));
        }
    }

    private void bindMessage(AbstractItemViewHolder holder, Message message) {
        if (holder.subject != null) {
            holder.subject.setText(message.getSubject());
        }
        if (holder.date != null) {
            holder.date.setText(formatDate(message.getDate()));
        }
        bindReadState(holder, message);

        if (holder.checkBox != null) {
            // Checkboxes follow the message's own editing flag, which the list sets for display.
            holder.checkBox.setOnClickListener(null);
            holder.checkBox.setVisibility(message.getIsEditing() ? View.VISIBLE : View.GONE);
            holder.checkBox.setChecked(message.getMassEditSelected());
            holder.checkBox.setOnClickListener(v -> {
                message.setMassEditSelected(((CheckBox)v).isChecked());
                call(_updateUI);
            });
        }
    }

    /**
     * Unread messages show the unread marker and a bold subject.
     */
    private void bindReadState(AbstractItemViewHolder holder, Message message) {
        if (holder.unreadIndicator != null) {
            holder.unreadIndicator.setVisibility(message.getIsRead() ? View.INVISIBLE : View.VISIBLE);
        }
        if (holder.subject != null) {
            holder.subject.setTypeface(null, message.getIsRead() ? Typeface.NORMAL : Typeface.BOLD);
        }
    }

    /**
     * "2024-03-05T14:07:00" gives "3/5/24"; a date that does not parse is shown as it is.
     */
    private static String formatDate(String date) {
        try {
            return LocalDateTime.parse(date).format(DateTimeFormatter.ofPattern("M/d/yy"));
        } catch (Exception ex) {
            return date != null ? date : "";
        }
    }

    private static void call(Callable callable) {
        if (callable == null) {
            return;
        }
        try {
            callable.call();
        } catch (Exception e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    //
    // ==============================
    // View Holder
    // ==============================
    //

    /**
     * One holder for all three row kinds; the views a row's layout lacks stay null.
     */
    public static class AbstractItemViewHolder extends RecyclerView.ViewHolder {
        AbstractItem item;

        // Message row
        final TextView subject;
        final TextView date;
        final View unreadIndicator;
        final CheckBox checkBox;

        // Filter panel
        final Spinner filterSpinner;
        final View editButton;

        // Select-all panel
        final View selectAllContainer;
        final CheckBox selectAllCheckBox;

        public AbstractItemViewHolder(@NonNull View itemView) {
            super(itemView);
            subject = itemView.findViewById(R.id.message_center_card_subject);
            date = itemView.findViewById(R.id.message_center_card_date);
            unreadIndicator = itemView.findViewById(R.id.message_center_card_unread);
            checkBox = itemView.findViewById(R.id.message_center_card_checkbox);
            filterSpinner = itemView.findViewById(R.id.message_center_filter_spinner);
            editButton = itemView.findViewById(R.id.message_center_btn_edit);
            selectAllContainer = itemView.findViewById(R.id.message_center_select_all_container);
            selectAllCheckBox = itemView.findViewById(R.id.message_center_select_all_checkbox);
        }
    }
}
