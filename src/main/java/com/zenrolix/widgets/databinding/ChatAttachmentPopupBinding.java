/*
 * Binds the attachment popup layout, a LinearLayout containing three selectable rows (browse,
 * photo library, photo or video), each a LinearLayoutCompat with an icon and a title. bind checks
 * all nine children in a fixed order and stops at the first absent one, turning its ID into a
 * resource name for the error. inflate creates the tree and feeds its root to bind. The root is
 * exposed twice, through getRoot and as rootLayout.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.zenrolix.widgets.AppResourceIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatAttachmentPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView browseIcon;

  @NonNull
  public final LinearLayoutCompat browseItem;

  @NonNull
  public final TextView browseTitle;

  @NonNull
  public final ImageView photoLibraryIcon;

  @NonNull
  public final LinearLayoutCompat photoLibraryItem;

  @NonNull
  public final TextView photoLibraryTitle;

  @NonNull
  public final ImageView photoOrVideoIcon;

  @NonNull
  public final LinearLayoutCompat photoOrVideoItem;

  @NonNull
  public final TextView photoOrVideoTitle;

  /**
   * Same object as rootView; it is set from the root itself and is not looked up as a child.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private ChatAttachmentPopupBinding(@NonNull LinearLayout rootView, @NonNull ImageView browseIcon,
      @NonNull LinearLayoutCompat browseItem, @NonNull TextView browseTitle,
      @NonNull ImageView photoLibraryIcon, @NonNull LinearLayoutCompat photoLibraryItem,
      @NonNull TextView photoLibraryTitle, @NonNull ImageView photoOrVideoIcon,
      @NonNull LinearLayoutCompat photoOrVideoItem, @NonNull TextView photoOrVideoTitle,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.browseIcon = browseIcon;
    this.browseItem = browseItem;
    this.browseTitle = browseTitle;
    this.photoLibraryIcon = photoLibraryIcon;
    this.photoLibraryItem = photoLibraryItem;
    this.photoLibraryTitle = photoLibraryTitle;
    this.photoOrVideoIcon = photoOrVideoIcon;
    this.photoOrVideoItem = photoOrVideoItem;
    this.photoOrVideoTitle = photoOrVideoTitle;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatAttachmentPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatAttachmentPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only after inflation when attachToParent is set, so parent must
    // be non-null in that case.
    View root = inflater.inflate(AppResourceIds.layout.chat_attachment_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatAttachmentPopupBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its ID for the error below.
    int id;
    missingId: {
      // Icon, item and title IDs are checked row by row, browse first, then photo library, then
      // photo or video; a layout missing both photo_library_title and photo_or_video_icon reports
      // photo_library_title.
      id = AppResourceIds.id.browse_icon;
      ImageView browseIcon = ViewBindings.findChildViewById(rootView, id);
      if (browseIcon == null) {
        break missingId;
      }

      id = AppResourceIds.id.browse_item;
      LinearLayoutCompat browseItem = ViewBindings.findChildViewById(rootView, id);
      if (browseItem == null) {
        break missingId;
      }

      id = AppResourceIds.id.browse_title;
      TextView browseTitle = ViewBindings.findChildViewById(rootView, id);
      if (browseTitle == null) {
        break missingId;
      }

      id = AppResourceIds.id.photo_library_icon;
      ImageView photoLibraryIcon = ViewBindings.findChildViewById(rootView, id);
      if (photoLibraryIcon == null) {
        break missingId;
      }

      id = AppResourceIds.id.photo_library_item;
      LinearLayoutCompat photoLibraryItem = ViewBindings.findChildViewById(rootView, id);
      if (photoLibraryItem == null) {
        break missingId;
      }

      id = AppResourceIds.id.photo_library_title;
      TextView photoLibraryTitle = ViewBindings.findChildViewById(rootView, id);
      if (photoLibraryTitle == null) {
        break missingId;
      }

      id = AppResourceIds.id.photo_or_video_icon;
      ImageView photoOrVideoIcon = ViewBindings.findChildViewById(rootView, id);
      if (photoOrVideoIcon == null) {
        break missingId;
      }

      id = AppResourceIds.id.photo_or_video_item;
      LinearLayoutCompat photoOrVideoItem = ViewBindings.findChildViewById(rootView, id);
      if (photoOrVideoItem == null) {
        break missingId;
      }

      id = AppResourceIds.id.photo_or_video_title;
      TextView photoOrVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (photoOrVideoTitle == null) {
        break missingId;
      }

      // rootLayout involves no lookup, so it can never trigger the missing-ID error; if the root
      // is not a LinearLayout, this cast throws ClassCastException.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ChatAttachmentPopupBinding((LinearLayout) rootView, browseIcon, browseItem,
          browseTitle, photoLibraryIcon, photoLibraryItem, photoLibraryTitle, photoOrVideoIcon,
          photoOrVideoItem, photoOrVideoTitle, rootLayout);
    }
    // Reached only through a break, so id still holds the ID of the child that was just found
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
