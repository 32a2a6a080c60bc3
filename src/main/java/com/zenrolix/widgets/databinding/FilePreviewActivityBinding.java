/*
 * Binds the file preview screen, whose root is a LinearLayoutCompat exposed both through getRoot
 * and as the public root field. The two inflate overloads inflate file_preview_activity and pass
 * the root to bind. bind looks up the preview view and the toolbar by ID. It casts the root
 * between those two lookups, and that order decides which error a malformed layout produces.
 */
package com.zenrolix.widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrolix.widgets.AppResourceIds;
import com.zenrolix.widgets.filepreview.ui.FilePreviewView;
import com.google.android.material.appbar.MaterialToolbar;

public final class FilePreviewActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final FilePreviewView filePreviewView;

  /**
   * Refers to the same object as rootView. It comes from casting the root, not from an ID lookup.
   */
  @NonNull
  public final LinearLayoutCompat root;

  @NonNull
  public final MaterialToolbar toolbar;

  private FilePreviewActivityBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FilePreviewView filePreviewView, @NonNull LinearLayoutCompat root,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.filePreviewView = filePreviewView;
    this.root = root;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FilePreviewActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FilePreviewActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachRoot false makes inflate return the layout root. Attaching, if requested, happens next
    // with addView, which throws when parent is null.
    View root = inflater.inflate(AppResourceIds.layout.file_preview_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilePreviewActivityBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A failed lookup breaks to the throw below, with id left naming the missing view.
    missingId: {
      id = AppResourceIds.id.file_preview_view;
      FilePreviewView filePreviewView = ViewBindings.findChildViewById(rootView, id);
      if (filePreviewView == null) {
        break missingId;
      }

      // This cast runs after the preview lookup and before the toolbar lookup. A missing
      // file_preview_view is reported first. A root that is not a LinearLayoutCompat, though,
      // throws ClassCastException even when the toolbar is also missing.
      LinearLayoutCompat root = (LinearLayoutCompat) rootView;

      id = AppResourceIds.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FilePreviewActivityBinding((LinearLayoutCompat) rootView, filePreviewView, root,
          toolbar);
    }
    // getResourceName gives the full "package:type/entry" name of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
