/*
 * Binds the list_item_config layout, a LinearLayout root with two required TextViews, exposed as
 * Item and SubItem. inflate creates the tree and passes its root to bind. bind looks up Item
 * first, then the second view, and throws a NullPointerException naming the first id it cannot
 * find.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylatra.books.AOULYFDEMNXQUKMF.R;

public final class ListItemConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView Item;

  /**
   * Filled from the view whose id is Sub_item; the field name and the id name differ.
   */
  @NonNull
  public final TextView SubItem;

  private ListItemConfigBinding(@NonNull LinearLayout rootView, @NonNull TextView Item,
      @NonNull TextView SubItem) {
    this.rootView = rootView;
    this.Item = Item;
    this.SubItem = SubItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params; the root is attached below, if at all, and is what bind
    // receives.
    View root = inflater.inflate(R.layout.list_item_config, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemConfigBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view for the error.
    int id;
    missingId: {
      id = R.id.Item;
      TextView Item = ViewBindings.findChildViewById(rootView, id);
      if (Item == null) {
        break missingId;
      }

      // The id is Sub_item, not SubItem, so an error here names Sub_item.
      id = R.id.Sub_item;
      TextView SubItem = ViewBindings.findChildViewById(rootView, id);
      if (SubItem == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both lookups
      // succeeded.
      return new ListItemConfigBinding((LinearLayout) rootView, Item, SubItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
