/*
 * Shows the message center's paged message list and drives single-message actions (tap to open,
 * swipe to delete or mark read) and a mass-edit mode with checkboxes and a slide-up action menu.
 * Its state lives in the ViewModelMessageCenter owned by the parent fragment: every action reads
 * or changes that shared list, and the LiveData observer rebuilds the RecyclerviewAdapter whenever
 * the map of items changes. The first two list entries are not messages, so every message loop
 * starts at index 2. Setup happens in dataModelsConfirmedLoaded, which needs the inflated view and
 * the parent fragment, and it must run before any click, swipe or scroll handler can fire. Server
 * calls report back through VolleyDelegate callbacks, which end spinners, reset swiped rows and
 * leave edit mode.
 */
package com.alsaro.mobile.messagecenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaro.mobile.R;
import com.alsaro.mobile.activity.ActivityNavigation;
import com.alsaro.mobile.appinit.VolleyDelegate;
import com.alsaro.mobile.customview.CuaHeader;
import com.alsaro.mobile.fragment.FragmentFullBase;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import com.mikepenz.fastadapter.FastAdapter;

import com.mikepenz.fastadapter.scroll.EndlessRecyclerOnScrollListener;

public class FragmentMessageCenterList extends FragmentFullBase {

    private RecyclerView _rv_message_list;
    private RecyclerviewAdapter _recyclerviewAdapter;
    private EndlessRecyclerOnScrollListener _scrollListener;
    /**
     * Set by filterUpdated so that the next list delivery on a phone moves _current_position back
     * to the first row after the leading entry.
     */
    private boolean resetCurrentPosition;
    private boolean _onlyNewMessages = false;
    /**
     * True while checkboxes are shown; while set, row taps and swipes are ignored and the swipe
     * touch listener is disabled.
     */
    private boolean _editMode;
    /**
     * Toggled by the select-all handler so that a second press clears what the first press
     * selected; it is also reset whenever edit mode ends.
     */
    private boolean _allMessagesSelected = false;
    private com.mikepenz.fastadapter.adapters.FastItemAdapter fastItemAdapter;
    /**
     * Index of the last tapped row, in list positions that include the two leading non-message
     * entries.
     */
    private int _current_position;
    private RecyclerTouchListener touchListener;
    private CuaHeader _header;

    /**
     * Installs paging: when the list nears its end, the listener asks the ViewModel for the next
     * page, shows a progress footer and spinner, and passes this fragment so that results arrive
     * back through the observer.
     */
    private void addEndlessScroll() {
        com.mikepenz.fastadapter.adapters.ItemAdapter<com.mikepenz.fastadapter.ui.items.ProgressItem> footerAdapter = new com.mikepenz.fastadapter.adapters.ItemAdapter<>();
        FastAdapter.with(footerAdapter);

        _scrollListener = new EndlessRecyclerOnScrollListener(footerAdapter) {
            @Override
            public void onLoadMore(int page) {
                // From the second page on, the layout animation is removed so that rows appended
                // by paging don't animate again the way the first page did.
                if (page > 0) {
                    _rv_message_list.setLayoutAnimation(null);
                }
                ViewModelMessageCenter vm = new ViewModelProvider(getParentFragment()).get(ViewModelMessageCenter.class);

                // The ViewModel page is one past the listener's page, so page 2 from the listener
                // requests page 3.
                vm.setCurrentPage(page + 1);

                // Once the ViewModel reports no more data, scrolling to the end does nothing;
                // filterUpdated sets the flag back to true.
                if (vm.getIsThereMoreData()) {
                    footerAdapter.clear();
                    com.mikepenz.fastadapter.ui.items.ProgressItem progressItem = new com.mikepenz.fastadapter.ui.items.ProgressItem();
                    progressItem.setEnabled(false);
                    footerAdapter.add(progressItem);
                    getActivity().findViewById(R.id.progress_list).setVisibility(View.VISIBLE);
                    vm.endlessLoadMessages(getActivity(), _editMode, _onlyNewMessages, FragmentMessageCenterList.this);
                }
            }
        };

        _rv_message_list.addOnScrollListener(_scrollListener);
    }

    /**
     * Leaves edit mode when the header close button or edit toggle is used: it restores the plain
     * header and back action, turns swipes back on, hides checkboxes and clears the select-all
     * state. It does nothing if edit mode is already off.
     */
    private void cancelMassEdit() {
        if (_editMode) {
            View headerView = _header.findViewById(R.id.back_fragment_action_mass_edit);
            _header.setTitle(getString(R.string.message_center_header));

            _header.setCloseVisibility(View.GONE);
            _header.setCloseAction(null);

            _header.setCustomVisibility(View.VISIBLE);
            _header.setCustomAction(d -> getActivityNav().onBackPressed());

            _editMode = false;

            // Swipes and row clicks were disabled in startMassEdit and only come back here or in
            // hideMassEdit.
            touchListener.setEnabled(true);

            _recyclerviewAdapter.setEditMode(_editMode);
            updateEditCheckBoxes(_editMode);
            _allMessagesSelected = false;
            _recyclerviewAdapter.setAllMessagesSelected(_allMessagesSelected);

            // The count is taken before unselectAllCheckboxes runs, so the menu slides down only
            // when something was selected and the menu was therefore up.
            if (getCheckBoxSelectedCount() > 0) {
                slideDownMassEditMenu(() -> {
                    float dpi = getContext().getResources().getDisplayMetrics().densityDpi;
                    // The factor is zero, so this always clears the list's bottom padding that
                    // slideUpMassEditMenu added for the menu.
                    float _px = 0 * (dpi / 160.0f);
                    getActivity().findViewById(R.id.message_center_list).setPadding(0, 0, 0, (int)_px);

                    unselectAllCheckboxes();

                    return null;
                });
            }

            try {
                // getAdapter returns null until the observer has set an adapter; that case is
                // logged and skipped.
                _rv_message_list.getAdapter().notifyDataSetChanged();
            } catch (NullPointerException e) {
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            }

        }
    }

    /**
     * Called once the data models are ready. It wires the header, subscribes to the shared message
     * LiveData, sets up the RecyclerView with its layout manager, decoration, swipe and click
     * handling and endless paging, and hooks the mass-edit menu buttons. Any failure is logged to
     * Crashlytics and the rest of the setup is skipped.
     */
    @Override
    public void dataModelsConfirmedLoaded()
            throws Exception {
        try {
            CuaHeader _header = getActivity().findViewById(R.id.back_fragment_action_mass_edit);
            _header.setCustomAction(d -> getActivity().onBackPressed());
            _header.setCloseVisibility(View.GONE);

            fastItemAdapter = new com.mikepenz.fastadapter.adapters.FastItemAdapter();
            new ViewModelProvider(getParentFragment()).get(ViewModelMessageCenter.class)
                    .getLiveMessages()
                    .observe(getViewLifecycleOwner(), messageListObserver);

            _rv_message_list = getView().findViewById(R.id.message_center_list);
            _rv_message_list.setLayoutManager(new LinearLayoutManager(getActivity()));
            // On each draw pass this clears any running animation on the topmost visible child, so
            // the first row is never shown mid-animation.
            RecyclerView.ItemDecoration decorator = new RecyclerView.ItemDecoration(){
                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAt(0) != null) {
                    View view = parent.getChildAt(0);
                    if (view.getAnimation() != null) {
                        view.clearAnimation();
                    }
                }
                super.onDrawOver(c, parent, state);
                }
            };
            _rv_message_list.addItemDecoration(decorator, 0);

            touchListener = new RecyclerTouchListener(getActivity(), _rv_message_list);

            // The values 0 and 1 are passed to every restriction, which matches the two leading
            // entries that the message loops skip.
            touchListener.setUnSwipeableRows(0, 1);
            touchListener.setUnClickableRows(0, 1);
            touchListener.setIgnoredViewTypes(0, 1);

            touchListener
                    .setClickable(new RecyclerTouchListener.OnRowClickListener() {
                        @Override
                        public void onRowClicked(int position) {
                        if (!_editMode) {
                            _current_position = position;
                            // A click that arrives while the row is still flinging from a swipe is
                            // dropped. Otherwise the row flashes and then the message details
                            // open.
                            if (!touchListener.getFlinging(_current_position)) {
                                highlightSelected(_current_position, () -> {
                                    handleButtonClick(position);
                                    return null;
                                });
                            }
                        }
                        }
                        @Override
                        public void onIndependentViewClicked(int independentViewID, int position) {

                        }
                    })
                    .setSwipeOptionViews(R.id.btn_message_delete, R.id.btn_message_read)
                    .setSwipeable(R.id.delete_container, R.id.read_container, (swipedView, position) -> {
                        // Swipe buttons act only outside edit mode, although the touch listener is
                        // also disabled in that mode.
                        if (!_editMode) {
                        switch (swipedView) {
                        case R.id.btn_message_delete:
                            // The row's container is looked up now so that, when the delete or
                            // cancel callback runs, it can be slid back to its resting position.
                            // If the row is off screen, the view holder is null and no animation
                            // runs.
                            RecyclerView.ViewHolder viewHolder = _rv_message_list.findViewHolderForAdapterPosition(position);
                            View deleteButtonContainer = null;
                            if (viewHolder != null) deleteButtonContainer = viewHolder.itemView.findViewById(R.id.delete_container);
                            View finalDeleteButtonContainer = deleteButtonContainer;
                            singleMessageDelete(position, (statusCode, result) -> {
                                if (finalDeleteButtonContainer != null) {
                                    ObjectAnimator xTranslation = ObjectAnimator.ofFloat(finalDeleteButtonContainer, View.TRANSLATION_X, 0);
                                    xTranslation.setDuration(300);
                                    xTranslation.addListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // After the container settles, the labels and buttons
                                        // inside the row are also reset to zero offset, so a
                                        // recycled row doesn't keep its swiped layout.
                                        viewHolder.itemView.findViewById(R.id.delete_text).setTranslationX(0);
                                        viewHolder.itemView.findViewById(R.id.read_text).setTranslationX(0);
                                        viewHolder.itemView.findViewById(R.id.btn_message_read).setTranslationX(0);
                                        viewHolder.itemView.findViewById(R.id.btn_message_delete).setTranslationX(0);
                                        xTranslation.removeAllListeners();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                                xTranslation.start();
                            }
                            // Clears the listener's swiped-row state whether or not the animation
                            // ran, so the next swipe starts fresh.
                            touchListener.resetScroll();
                        });
                        break;
                        case R.id.btn_message_read:
                            RecyclerView.ViewHolder viewHolder1 = _rv_message_list.findViewHolderForAdapterPosition(position);
                            View readButtonContainer = null;
                            if (viewHolder1 != null) readButtonContainer = viewHolder1.itemView.findViewById(R.id.delete_container);
                            View finalReadButtonContainer = readButtonContainer;
                            // The true argument is handed to updateIsReadUI as its walletRefresh
                            // flag.
                            markMessageRead(true, position, (statusCode, result) -> {
                                if (finalReadButtonContainer != null) {
                                    ObjectAnimator xTranslation = ObjectAnimator.ofFloat(finalReadButtonContainer, View.TRANSLATION_X, 0);
                                    xTranslation.setDuration(300);
                                    xTranslation.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                    }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                viewHolder1.itemView.findViewById(R.id.delete_text).setTranslationX(0);
                                        viewHolder1.itemView.findViewById(R.id.read_text).setTranslationX(0);
                                        viewHolder1.itemView.findViewById(R.id.btn_message_read).setTranslationX(0);
                                        viewHolder1.itemView.findViewById(R.id.btn_message_delete).setTranslationX(0);

                                    xTranslation.removeAllListeners();
                                    }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                    }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                    }
                                });
                                xTranslation.start();
                            }
                            touchListener.resetScroll();
                        });

                            break;
                        }
                    }
                });

            // The listener is attached once here and only toggled afterward with setEnabled, so
            // calling this method again would stack another listener.
            _rv_message_list.addOnItemTouchListener(touchListener);
            touchListener.setEnabled(true);

            _current_position = 0;

            _header = getActivity().findViewById(R.id.back_fragment_action_mass_edit);
            TextView custom = _header.findViewById(R.id.header_custom);

            TextView headerTextView = _header.findViewById(R.id.header_text);
            // The header text is drawn with the FontAwesome font, so the string resource is a
            // glyph rather than words.
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/fontawesome-webfont.ttf");
            headerTextView.setTypeface(font);
            headerTextView.setText(R.string.icon_message_center);
            _header.setCloseVisibility(View.GONE);
            custom.setVisibility(View.VISIBLE);

            _header.setCustomAction(d -> getActivityNav().onBackPressed());
            addEndlessScroll();

            getView().findViewById(R.id.txt_menu_mark_as_read).setOnClickListener(buttonMarkAsReadListener);
            getView().findViewById(R.id.txt_menu_delete).setOnClickListener(buttonDeleteListener);

            // The fragment instance is kept across configuration changes, so its fields, including
            // the edit mode flag, survive the detach and attach done in onConfigurationChanged.
            setRetainInstance(true);

        } catch (Exception e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Counts messages whose mass-edit checkbox is set, skipping the two leading entries. With five
     * entries and indices 2 and 4 selected, it returns 2. An entry that can't be cast is logged
     * and not counted.
     */
    public int getCheckBoxSelectedCount() {
        ViewModelMessageCenter vm = new ViewModelProvider(getParentFragment()).get(ViewModelMessageCenter.class);
        List<com.mikepenz.fastadapter.items.AbstractItem> _messages = vm.getMessages();

        int count = 0;
        for (int i = 2; i < _messages.size(); i++) {
        try {
            Message message = (Message)_messages.get(i);
            if (message.getMassEditSelected()) count++;
        } catch (Exception e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
        }

        return count;
    }

    /**
     * On either orientation, the fragment is detached and reattached in one transaction, so its
     * view is rebuilt from the layout for the new orientation while the retained instance and
     * ViewModel keep the data.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        FragmentTransaction ft;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
            case Configuration.ORIENTATION_PORTRAIT:
        try {
            ft = getParentFragmentManager()
                    .beginTransaction();

            ft.setReorderingAllowed(false);
            ft.detach(this)
                    .attach(this)
                    .commit();

        } catch (Exception e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
                break;
        }
    }

    /**
     * Marks the message at the position as read, both on the server through
     * singleMessageMarkAsRead and locally. It then updates that row's read styling. Any failure,
     * such as a bad index or cast, is logged.
     */
    private void markMessageRead(boolean walletRefresh, int position, @NonNull VolleyDelegate callBack) {
        try {
            ViewModelMessageCenter vm = new ViewModelProvider(getParentFragment()).get(ViewModelMessageCenter.class);
            List<com.mikepenz.fastadapter.items.AbstractItem> _messages = vm.getMessages();
            Message message = (Message)_messages.get(position);
            // This call must come before setIsRead(true): singleMessageMarkAsRead sends the update
            // only for a message that is still unread, so reversing the order would skip the
            // server call and report success at once.
            singleMessageMarkAsRead(position, _messages, message.getId(), callBack);
            message.setIsRead(true);
            _messages.set(position, message);
            RecyclerView rv_message = getActivity().findViewById(R.id.message_center_list);
            RecyclerView.ViewHolder view_holder = rv_message.findViewHolderForAdapterPosition(position);
            // If the row is not on screen, the view holder is null and is passed on as such to
            // updateIsReadUI.
            _recyclerviewAdapter.updateIsReadUI(walletRefresh, (RecyclerviewAdapter.AbstractItemViewHolder)view_holder);
        } catch (Exception e) {com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e); }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_center_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field header is looked up in the hosting activity, not in this fragment's view,
        // because the header is shared with the activity.
        _header = getActivity().findViewById(R.id.back_fragment_action_mass_edit);
    }

    /**
     * Plays the slide-down animation on the mass-edit menu, clears the list's bottom padding as it
     * starts, and hides the menu when it ends. After that it runs the optional callback, logging
     * any exception it throws.
     */
    public void slideDownMassEditMenu(Callable callback) {
        Animation slideDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        slideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                float dpi = getContext().getResources().getDisplayMetrics().densityDpi;
                float _px = 0 * (dpi / 160.0f);
                getActivity().findViewById(R.id.message_center_list).setPadding(0, 0, 0, (int)_px);

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                getActivity().findViewById(R.id.menu_edit_action).setVisibility(View.GONE);

                if (callback != null) {
                    try {
                        callback.call();
                    } catch (Exception e) {
                        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        getActivity().findViewById(R.id.menu_edit_action).startAnimation(slideDownAnimation);
    }

    /**
     * The reverse of slideDownMassEditMenu. The menu is made visible before the animation so it
     * can be seen sliding in. When the animation ends, the list gets bottom padding so its last
     * rows are not covered, and then the callback runs.
     */
    public void slideUpMassEditMenu(Callable callback) {
        Animation slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        final Callable finalCallback = callback;
        slideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                getActivity().findViewById(R.id.menu_edit_action).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                float dpi = getContext().getResources().getDisplayMetrics().densityDpi;
                // 90 dp converted to pixels: at densityDpi 320, the factor is 2, so the bottom
                // padding is 180 px.
                float _px = 90 * (dpi / 160.0f);
                getActivity().findViewById(R.id.message_center_list).setPadding(0, 0, 0, (int)_px);
                if (finalCallback != null) {
                try {
                    finalCallback.call();
                } catch (Exception e) {
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        getActivity().findViewById(R.id.menu_edit_action).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.menu_edit_action).startAnimation(slideUpAnimation);
    }

    /**
     * Flashes the row background from light to gray and back over two 100 ms animations, then runs
     * func, so the action follows the 200 ms flash. If the row has no view holder, the exception
     * is logged and func never runs.
     */
    private void highlightSelected(final int position, final Callable func) {
        try {
            RecyclerView.ViewHolder viewHolder = _rv_message_list.findViewHolderForAdapterPosition(position);

            final View view = viewHolder.itemView.findViewById(R.id.message_item_container);
            final int colorFrom = getResources().getColor(R.color.cua_shaded_background_white);
            final int colorTo = getResources().getColor(R.color.cua_medium_gray);

            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            colorAnimation.setDuration(100);
            colorAnimation.addUpdateListener(animator -> view.setBackgroundColor((int)animator.getAnimatedValue()));
            colorAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    ValueAnimator colorAnimation2 = ValueAnimator.ofObject(new ArgbEvaluator(), colorTo, colorFrom);
                    colorAnimation2.setDuration(100);
                    colorAnimation2.addUpdateListener(animator2 -> view.setBackgroundColor((int)animator2.getAnimatedValue()));
                    colorAnimation2.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            try {
                                func.call();
                            } catch (Exception e) {
                                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        }
                    });
                    colorAnimation2.start();
                }
            });
            colorAnimation.start();
        } catch (Exception e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Recursively enables or disables a view and all its descendants, and dims disabled views to
     * 55 percent opacity so the disabled state is visible.
     */
    private static void setViewAndChildrenEnabled(View view, boolean enabled) {
    try {
            view.setEnabled(enabled);
            if (enabled) {
                view.setAlpha(1f);
            } else {
                view.setAlpha(.55f);
            }
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int idx = 0; idx < viewGroup.getChildCount(); idx++) {
                    setViewAndChildrenEnabled(viewGroup.getChildAt(idx), enabled);
                }
            }
        } catch (Exception e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Asks for confirmation before deleting one message. Yes sends the delete through the
     * ViewModel and passes its result on, while No reports HTTP_OK with a null result, so the
     * caller resets the swiped row either way.
     */
    private void singleMessageDelete(int pos, VolleyDelegate callBack) {
        AlertDialog.Builder dialog_builder = new AlertDialog.Builder(getActivity());
        dialog_builder.setTitle(R.string.dialog_warning_modal_title);
        dialog_builder.setMessage(R.string.delete_message_modal_text);
        dialog_builder.setPositiveButton(getActivity().getString(R.string.yes), (dialog, id) -> {
            ViewModelMessageCenter vm = new ViewModelProvider(getParentFragment()).get(ViewModelMessageCenter.class);
            List<com.mikepenz.fastadapter.items.AbstractItem> _messages = vm.getMessages();
            Message message = (Message)_messages.get(pos);

            vm.deleteMessage(getActivity(), message.getId(), FragmentMessageCenterList.this, (statusCode, result) -> {
                callBack.processFinish(statusCode, result);
            });
        });
        dialog_builder.setNegativeButton(getActivity().getString(R.string.no), (dialog, id) -> {
            callBack.processFinish(HttpURLConnection.HTTP_OK, null);
        });

        Dialog dialog_contract = dialog_builder.create();
        // Only taps outside the dialog are blocked, so the dialog is closed by pressing a button
        // and the callback runs from that button.
        dialog_contract.setCanceledOnTouchOutside(false);
        dialog_contract.show();
    }

    /**
     * Sends a read update only for an unread message. An already-read one completes at once with
     * HTTP_OK, so callers always get one callback, for example to reset the swiped row.
     */
    private void singleMessageMarkAsRead(int pos, List<com.mikepenz.fastadapter.items.AbstractItem> _messages, int id, @NonNull VolleyDelegate callBack) {
        Message message = (Message)_messages.get(pos);

        if (!message.getIsRead()) {
            ViewModelMessageCenter vm = new ViewModelProvider(getParentFragment()).get(ViewModelMessageCenter.class);
            vm.updateMessage(getActivity(), id, FragmentMessageCenterList.this, callBack);
        } else {
            callBack.processFinish(HttpURLConnection.HTTP_OK, null);
        }

    }

    /**
     * Clears every message's mass-edit flag and resets the header count to zero. It then slides
     * the menu down and tells the ViewModel that the list changed, so the observer redraws the
     * checkboxes.
     */
    private void unselectAllCheckboxes() {
        ViewModelMessageCenter vm = new ViewModelProvider(getParentFragment()).get(ViewModelMessageCenter.class);
        List<com.mikepenz.fastadapter.items.AbstractItem> _messages = vm.getMessages();

        for (int i = 2; i < _messages.size(); i++) {
            try {
                Message message = (Message)_messages.get(i);
                message.setMassEditSelected(false);
            } catch (Exception e) {
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        updateSelectedCount(0);
        slideDownMassEditMenu(null);
        vm.notifyMessageListChange();
    }

    /**
     * Shows or hides checkboxes on every message and then notifies the ViewModel, which makes the
     * observer rebuild the adapter. It also hides the empty-list text, which the observer shows
     * again if there are still no messages.
     */
    private void updateEditCheckBoxes(boolean showCheckBoxes) {
        View custom = getView().findViewById(R.id.txt_no_messages);
            custom.setVisibility(View.GONE);

        ViewModelMessageCenter vm = new ViewModelProvider(getParentFragment()).get(ViewModelMessageCenter.class);
        List<com.mikepenz.fastadapter.items.AbstractItem> _messages = vm.getMessages();

        if (_messages != null) {
            for (int i = 2; i < _messages.size(); i++) {
                Message message = (Message)_messages.get(i);
                // Set isEditing for display
                message.setIsEditing(showCheckBoxes);
            }

            vm.notifyMessageListChange();
        }
    }

    /**
     * Handles the mass-edit Delete button: after confirmation, it deletes every selected message
     * through the ViewModel and then leaves edit mode. If nothing is selected, it only leaves edit
     * mode.
     */
    private final View.OnClickListener buttonDeleteListener = (view -> {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getString(R.string.dialog_warning_modal_title))
            .setMessage(getString(R.string.delete_message_modal_text))
            .setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                ViewModelMessageCenter vm = new ViewModelProvider(getParentFragment()).get(ViewModelMessageCenter.class);
                List<com.mikepenz.fastadapter.items.AbstractItem> _messages = vm.getMessages();

                // The first selected index only serves as a flag that at least one message is
                // selected.
                int firstSelected = -1;

                for (int i = 2; i < _messages.size(); i++) {
                    Message message = (Message)_messages.get(i);
                    if (message.getMassEditSelected()) {
                        firstSelected = i;
                        break;
                    }
                }

                // The spinner is shown once, but every delete callback hides it, so it disappears
                // when the first delete completes. hideMassEdit below runs right away rather than
                // after the deletes finish.
                if (firstSelected > -1) {
                    ((ActivityNavigation)getActivity()).showActivitySpinner();

                    // Walks from the end toward index 2, so if a deletion removes its entry from
                    // the shared list, the indices not yet visited keep pointing at the same
                    // messages.
                    for (int i = _messages.size() -1; i >= 2; i--) {
                        Message message = (Message)_messages.get(i);
                        if (message.getMassEditSelected()) {
                            vm.deleteMessage(getActivity(), message.getId(), FragmentMessageCenterList.this, (statusCode, result) -> {
                                if (getActivity() != null) ((ActivityNavigation)getActivity()).hideActivitySpinner();
                        });
                        }
                    }
                }

                hideMassEdit();
            })

            .setNegativeButton(getString(R.string.no), (dialog, which) -> {
            });

        builder.show();
    });

    /**
     * Leaves edit mode after a mass action: it restores the header back action and swipes, hides
     * checkboxes, slides the menu down and then unselects everything, and re-enables the menu
     * buttons. It does nothing when edit mode is already off.
     */
    private void hideMassEdit() {
        if (_editMode) {
            CuaHeader headerView = _header.findViewById(R.id.back_fragment_action_mass_edit);
            _header.setCustomAction(v -> getActivityNav().onBackPressed());

            _editMode = false;

            touchListener.setEnabled(true);

            _recyclerviewAdapter.setEditMode(_editMode);
            updateEditCheckBoxes(_editMode);
            _allMessagesSelected = false;
            _recyclerviewAdapter.setAllMessagesSelected(_allMessagesSelected);

            slideDownMassEditMenu(() -> {
            float dpi = getContext().getResources().getDisplayMetrics().densityDpi;
            float _px = 0 * (dpi / 160.0f);
            getActivity().findViewById(R.id.message_center_list).setPadding(0, 0, 0, (int)_px);

            unselectAllCheckboxes();

            return null;
            });

            // Undoes any dimming that setViewAndChildrenEnabled applied to the menu buttons.
            setViewAndChildrenEnabled(getActivity().findViewById(R.id.menu_edit_action_buttons), true);

            _rv_message_list.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Handles the mass-edit Mark as Read button: it marks every selected message read, locally and
     * on the server, and finishes through the callback of the last one.
     */
    private final View.OnClickListener buttonMarkAsReadListener = (view -> {
        getActivity().findViewById(R.id.txt_no_messages).setVisibility(View.GONE);

        ViewModelMessageCenter vm = new ViewModelProvider(getParentFragment()).get(ViewModelMessageCenter.class);
        List<com.mikepenz.fastadapter.items.AbstractItem> _messages = vm.getMessages();

        if (_messages != null) {
            int lastMassEdit = -1;
            // Scans backward only to find the highest selected index. That index picks which
            // request carries the completion callback.
            for (int i = _messages.size() - 1; i > 0; i--) {
                Message message = (Message)_messages.get(i);
                if (message.getMassEditSelected()) {
                    lastMassEdit = i;
                    break;
                }
            }

            if (lastMassEdit > -1) {
                ((ActivityNavigation)getActivity()).showActivitySpinner();

                for (int i = 2; i < _messages.size(); i++) {
                    Message message = (Message)_messages.get(i);
                    if (message.getMassEditSelected()) {
                        message.setIsRead(true);
                        _messages.set(i, message);
                        // Only the request for the last selected index gets a callback; the others
                        // pass null. With indices 3 and 5 selected, index 3 is sent with no
                        // callback and index 5 with the callback that clears selection, leaves
                        // edit mode and hides the spinner.
                        vm.updateMessage(getActivity(), message.getId(), FragmentMessageCenterList.this, lastMassEdit != i ? null : (statusCode, result) -> {
                            unselectAllCheckboxes();
                            hideMassEdit();
                            ((ActivityNavigation)getActivity()).hideActivitySpinner();
                        });
                    }
                }
            }
        }
    });

    /**
     * Runs whenever the ViewModel's message map changes. It builds a new adapter from the map's
     * values, wires the filter, select-all and edit-toggle handlers into it, and shows or hides
     * the empty-list text. A null map hides the list.
     */
    final Observer messageListObserver = new Observer() {
        @Override
        public void onChanged(@Nullable Object obj) {
            HashMap<Integer, com.mikepenz.fastadapter.items.AbstractItem> messages = (HashMap<Integer, com.mikepenz.fastadapter.items.AbstractItem>)obj;

            if (messages != null) {
            try {
                _rv_message_list.setVisibility(View.VISIBLE);

                // The map always holds the two leading entries, so a size above 2 means at least
                // one message exists.
                getView().findViewById(R.id.txt_no_messages).setVisibility(messages.size() > 2 ? View.GONE : View.VISIBLE);
                // The adapter is recreated on every change, and updateUI is passed in so that
                // checkbox taps can refresh the menu and header count.
                _recyclerviewAdapter = new RecyclerviewAdapter(_editMode, updateUI);
                _recyclerviewAdapter.setMessageList(new ArrayList<com.mikepenz.fastadapter.items.AbstractItem>(messages.values()));

                ViewModelMessageCenter vm = new ViewModelProvider(getParentFragment()).get(ViewModelMessageCenter.class);
                _recyclerviewAdapter.setFilterSelection(vm.getFilter());
                // Changing the filter resets paging to page 0, stores the chosen filter in the
                // ViewModel and clears the list through filterUpdated, so paging reloads under the
                // new filter.
                _recyclerviewAdapter.setMessageFilterHandler(() -> {
                    vm.setCurrentPage(0);
                    vm.setFilter(_recyclerviewAdapter.getFilterSelection());
                    filterUpdated();
                    return null;
                });

                _recyclerviewAdapter.setSelectAllHandler(() -> {
                    if (_allMessagesSelected) {
                        unselectAllCheckboxes();
                    } else {
                        selectAllCheckboxes();
                    }

                    _allMessagesSelected = !_allMessagesSelected;
                    _recyclerviewAdapter.setAllMessagesSelected(_allMessagesSelected);

                    return null;
                });

                _recyclerviewAdapter.setEditListener(() -> {
                    // Position 1 holds the edit row. Its height is set to 0 when leaving edit mode
                    // and to its measured height when entering it; if it is not laid out yet, only
                    // the mode changes.
                    View editRow = _rv_message_list.getLayoutManager().findViewByPosition(1);

                    if (_editMode) {
                        if (editRow != null) {
                            editRow.getLayoutParams().height = 0;
                            editRow.requestLayout();
                        }
                        cancelMassEdit();
                        _header.setTitle(getResources().getString(R.string.message_center_header));
                    } else {
                        if (editRow != null) {
                            editRow.getLayoutParams().height = editRow.getMeasuredHeight();
                            editRow.requestLayout();
                        }

                        startMassEdit();

                        if (getActivity().getResources().getBoolean(R.bool.is_tablet)){
                            _header.setTitle(getResources().getString(R.string.cua_mass_edit_title));
                        }
                    }

                    return null;
                });

                _rv_message_list.setAdapter(_recyclerviewAdapter);
                _rv_message_list.scheduleLayoutAnimation();
            } catch (Exception e) {com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e); }
            finally {((ActivityNavigation)getActivity()).hideActivitySpinner();}

                getView().findViewById(R.id.progress_list).setVisibility(View.GONE);

                // After a filter change on a phone, the current position moves to 1, the first row
                // after the leading entry, as long as the list has more than one entry.
                if (resetCurrentPosition && !getActivity().getResources().getBoolean(R.bool.is_tablet)) {
                    resetCurrentPosition = false;
                    if (messages.size() > 1) {
                        _current_position = 1;
                    }
                }
                try {
                    // The same items are mirrored into fastItemAdapter, which is separate from the
                    // adapter set on the RecyclerView.
                    fastItemAdapter.set(new ArrayList<com.mikepenz.fastadapter.items.AbstractItem>(messages.values()));
                } catch (Exception e) {
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                }
            } else {
                _rv_message_list.setVisibility(View.GONE);
            }
        }
    };

    /**
     * On tablets only, the shared header title shows the number of selected messages, or the plain
     * mass-edit title when the count is 0. Phones leave the title unchanged.
     */
    public void updateSelectedCount(int selectedCount) {
        if (getActivity().getResources().getBoolean(R.bool.is_tablet)) {
            CuaHeader header = getActivity().findViewById(R.id.back_fragment_action_mass_edit);
            if (selectedCount > 0) {
                header.setTitle(getString(R.string.cua_mass_edit_update_title, selectedCount));
            } else {
                header.setTitle(getString(R.string.cua_mass_edit_title));
            }
        }
    }

    /**
     * Enters edit mode: the header gets a close button that calls cancelMassEdit, swipes and
     * clicks are disabled, and checkboxes are shown. It does nothing if edit mode is already on.
     */
    protected void startMassEdit() {
        if (!_editMode) {
            if (getResources().getBoolean(R.bool.is_tablet)) {
                _header.setTitle(getString(R.string.cua_mass_edit_title));
            }
            _header.setCloseVisibility(View.VISIBLE);
            _header.setCloseAction(d -> cancelMassEdit());

            // The count is refreshed before the mode flips, so the tablet title reflects
            // selections left over from earlier edit sessions.
            updateSelectedCount(getCheckBoxSelectedCount());

            _editMode = true;
            touchListener.setEnabled(false);
            _recyclerviewAdapter.setEditMode(_editMode);
            updateEditCheckBoxes(_editMode);
            try {
                _rv_message_list.getAdapter().notifyDataSetChanged();
            } catch (NullPointerException e) {
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Starts the list over under the newly chosen filter. It clears the adapter and ViewModel
     * messages, resets the scroll listener's page count and marks more data as available, so the
     * endless scroll loads again from page 1.
     */
    private void filterUpdated() {
        ViewModelMessageCenter vm = new ViewModelProvider(getParentFragment()).get(ViewModelMessageCenter.class);

        _recyclerviewAdapter.setFilterSelection(vm.getFilter());
        resetCurrentPosition = true;
        vm.setIsThereMoreData(true);

        try {
            getView().findViewById(R.id.txt_no_messages).setVisibility(View.GONE);
            _scrollListener.resetPageCount();
            _recyclerviewAdapter.setMessageList(null);
            vm.clearMessages();
            vm.setCurrentPage(1);
        } catch (Exception e) {com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e); }
    }

    /**
     * Opens a tapped message: it loads the message's details, then marks it read, and only then
     * selects it in the ViewModel. On tablets it also leaves edit mode.
     */
    private void handleButtonClick(int position) {
        try {
            final ViewModelMessageCenter vm = new ViewModelProvider(getParentFragment()).get(ViewModelMessageCenter.class);
            List<com.mikepenz.fastadapter.items.AbstractItem> _messages = vm.getMessages();
            final Message m = (Message)_messages.get(position);

            ((ActivityNavigation)getActivity()).showActivitySpinner();

            vm.loadSingleMessageDetails(getActivity(), m, FragmentMessageCenterList.this, (statusCode, result) -> {
                markMessageRead(true, position, (statusCode1, result1) -> {
                    ((ActivityNavigation)getActivity()).hideActivitySpinner();
                    // Selecting the message happens only after both the details load and the read
                    // update report back, so whatever observes the selection sees a loaded, read
                    // message.
                    vm.setMessageSelected(true);
                    vm.select(m);

                    if (getActivity().getResources().getBoolean(R.bool.is_tablet)) {
                        _editMode = false;
                        _recyclerviewAdapter.setEditMode(_editMode);
                        updateEditCheckBoxes(_editMode);
                    }
            });
            });
        } catch (Exception e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Sets every message's mass-edit flag and shows the count in the header. The menu slides up
     * only if at least one message exists to select. Entries that fail to cast are logged and not
     * counted.
     */
    private void selectAllCheckboxes() {
        ViewModelMessageCenter vm = new ViewModelProvider(getParentFragment()).get(ViewModelMessageCenter.class);
        List<com.mikepenz.fastadapter.items.AbstractItem> _messages = vm.getMessages();

        int count = 0;

        for (int i = 2; i < _messages.size(); i++) {
            try {
                Message message = (Message)_messages.get(i);
                message.setMassEditSelected(true);
                count += 1;
            } catch (Exception e) {
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        vm.notifyMessageListChange();
        updateSelectedCount(count);

        if (count > 0) slideUpMassEditMenu(null);
    }

    /**
     * A positive position selects that message in the ViewModel and sets its selected flag; a
     * position of 0 or less clears the ViewModel selection instead.
     */
    private void setMessageSelected(int pos, boolean isSelected) {
        final ViewModelMessageCenter vm = new ViewModelProvider(getParentFragment()).get(ViewModelMessageCenter.class);

        if (pos > 0) {
            List<com.mikepenz.fastadapter.items.AbstractItem> _messages = vm.getMessages();
            Message m = (Message)_messages.get(pos);

            m.setIsSelected(isSelected);
            vm.select(m);
        } else {
            vm.select(null);
        }
    }

    /**
     * Called by the adapter after a checkbox changes. It slides the menu up when the first message
     * gets selected and down when the last one is cleared, using the menu's visibility to avoid
     * replaying an animation, then updates the header count.
     */
    private Callable updateUI = () -> {
        int selectedCount = getCheckBoxSelectedCount();

        if (selectedCount > 0) {
            if (getView().findViewById(R.id.menu_edit_action).getVisibility() == View.GONE) {
                slideUpMassEditMenu(null);
            }
        } else {
            if (getView().findViewById(R.id.menu_edit_action).getVisibility() == View.VISIBLE) {
                slideDownMassEditMenu(null);
            }
        }

        updateSelectedCount(selectedCount);
        return null;
    };

}
