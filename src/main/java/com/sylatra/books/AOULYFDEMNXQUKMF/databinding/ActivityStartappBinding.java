/*
 * Binds the activity_startapp layout's four required children, an ImageView, a LinearLayout, a
 * ProgressBar and a TextView, to final fields on a ConstraintLayout root. inflate builds the tree
 * and passes its root to bind. bind looks the children up by id in a fixed order and either
 * returns a complete binding or throws a NullPointerException naming the first id it did not find.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylatra.books.AOULYFDEMNXQUKMF.R;

public final class ActivityStartappBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout layoutLoad;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textViewLoad;

  private ActivityStartappBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull LinearLayout layoutLoad, @NonNull ProgressBar progressBar,
      @NonNull TextView textViewLoad) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.layoutLoad = layoutLoad;
    this.progressBar = progressBar;
    this.textViewLoad = textViewLoad;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartappBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartappBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params here; the addView below attaches the root itself, so bind
    // receives the layout root and never the parent.
    View root = inflater.inflate(R.layout.activity_startapp, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartappBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view for the error.
    int id;
    missingId: {
      id = R.id.imageView;
      // The lookup searches only below rootView, and id is set before it, so a null result leaves
      // id naming the absent view.
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layoutLoad;
      LinearLayout layoutLoad = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoad == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textViewLoad;
      TextView textViewLoad = ViewBindings.findChildViewById(rootView, id);
      if (textViewLoad == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after every lookup has passed; a root of another
      // type throws ClassCastException here.
      return new ActivityStartappBinding((ConstraintLayout) rootView, imageView, layoutLoad,
          progressBar, textViewLoad);
    }
    // Example: if imageView and layoutLoad are found but progressBar is not, id is
    // R.id.progressBar and the message ends with its name, package:id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
