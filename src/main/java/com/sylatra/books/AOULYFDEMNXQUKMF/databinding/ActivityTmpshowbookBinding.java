/*
 * Binds three required children of the activity_tmpshowbook layout, an ImageView, a LinearLayout
 * and a TextView, to final fields on a ConstraintLayout root. inflate builds the tree and hands
 * its root to bind. bind finds each child by id and returns the binding only if all three exist;
 * otherwise it throws a NullPointerException naming the first id, in lookup order, that was
 * absent.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylatra.books.AOULYFDEMNXQUKMF.R;

public final class ActivityTmpshowbookBinding implements ViewBinding {
  /**
   * Private; callers reach the root through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout layoutLoad;

  @NonNull
  public final TextView textViewLoad;

  private ActivityTmpshowbookBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull LinearLayout layoutLoad,
      @NonNull TextView textViewLoad) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.layoutLoad = layoutLoad;
    this.textViewLoad = textViewLoad;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTmpshowbookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTmpshowbookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent only shapes the root's layout params, and the root itself is
    // passed on to bind.
    View root = inflater.inflate(R.layout.activity_tmpshowbook, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTmpshowbookBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view for the error.
    int id;
    missingId: {
      id = R.id.imageView;
      // id is assigned before each lookup, so after a break it still names the view that was not
      // found.
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layoutLoad;
      LinearLayout layoutLoad = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoad == null) {
        break missingId;
      }

      id = R.id.textViewLoad;
      TextView textViewLoad = ViewBindings.findChildViewById(rootView, id);
      if (textViewLoad == null) {
        break missingId;
      }

      // Cast only after all three lookups succeed; a root that is not a ConstraintLayout fails
      // with ClassCastException here.
      return new ActivityTmpshowbookBinding((ConstraintLayout) rootView, imageView, layoutLoad,
          textViewLoad);
    }
    // Example: if imageView is found but layoutLoad is not, the break happens with id equal to
    // R.id.layoutLoad, so that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
