/*
 * Holds the five required child views of the catalog_list_item layout, two ImageViews and three
 * TextViews, on a LinearLayout root. inflate creates the tree and passes its root to bind, and
 * bind can also wrap a tree inflated earlier. Lookups run in a fixed order, and the first id not
 * found stops binding with a NullPointerException that names it. No partial binding is ever
 * returned.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylatra.books.AOULYFDEMNXQUKMF.R;

public final class CatalogListItemBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView bookId;

  @NonNull
  public final ImageView bookStatus;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private CatalogListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView author,
      @NonNull TextView bookId, @NonNull ImageView bookStatus, @NonNull ImageView icon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.author = author;
    this.bookId = bookId;
    this.bookStatus = bookStatus;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CatalogListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CatalogListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params for the root; attaching is left to the
    // addView below or to the caller, so the caller can add the root to a container itself.
    View root = inflater.inflate(R.layout.catalog_list_item, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when asked to attach with a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CatalogListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view for the error.
    int id;
    missingId: {
      id = R.id.author;
      // Each lookup searches only under rootView; id is set first so the error path can report
      // which view was missing.
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.bookId;
      TextView bookId = ViewBindings.findChildViewById(rootView, id);
      if (bookId == null) {
        break missingId;
      }

      id = R.id.bookStatus;
      ImageView bookStatus = ViewBindings.findChildViewById(rootView, id);
      if (bookStatus == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all five lookups pass; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new CatalogListItemBinding((LinearLayout) rootView, author, bookId, bookStatus, icon,
          title);
    }
    // Example: if author and bookId are found but bookStatus is not, id holds R.id.bookStatus, so
    // the message ends with package:id/bookStatus and the later icon and title lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
