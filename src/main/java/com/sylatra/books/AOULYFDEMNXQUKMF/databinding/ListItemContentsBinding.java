/*
 * Binds the list_item_contents layout, a LinearLayout root with one required TextView named Item.
 * inflate creates the tree and passes its root to bind. bind either returns the binding or throws
 * a NullPointerException naming Item's id.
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

public final class ListItemContentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView Item;

  private ListItemContentsBinding(@NonNull LinearLayout rootView, @NonNull TextView Item) {
    this.rootView = rootView;
    this.Item = Item;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemContentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemContentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only supplies layout params; the root is attached below only on request.
    View root = inflater.inflate(R.layout.list_item_contents, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true with a null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemContentsBinding bind(@NonNull View rootView) {
    // With a single required view there is no labeled block; the lookup failure throws directly
    // below.
    int id = R.id.Item;
    TextView Item = ViewBindings.findChildViewById(rootView, id);
    if (Item == null) {
      // The message ends with the resource name of R.id.Item, in the form package:id/Item.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast fails with ClassCastException if the root is not a LinearLayout.
    return new ListItemContentsBinding((LinearLayout) rootView, Item);
  }
}
