/*
 * Binds the fragment_page layout: eleven children found by id, two ImageViews, three
 * LinearLayouts, five TextViews and a ProgressBar, plus the RelativeLayout root itself. Both
 * inflate overloads create the tree and pass its root to bind. bind checks the children in a fixed
 * order and returns a binding only if all of them exist. Otherwise it throws a
 * NullPointerException naming the first absent id. The root must be a RelativeLayout, because bind
 * casts it.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylatra.books.AOULYFDEMNXQUKMF.R;

public final class FragmentPageBinding implements ViewBinding {
  /**
   * Private; getRoot returns it, and RelativeLayout1 holds the same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ImageView;

  @NonNull
  public final ImageView ImageView1;

  @NonNull
  public final LinearLayout LayoutPage;

  /**
   * Not looked up by id: bind assigns the root view itself here, so RelativeLayout1 and getRoot
   * return one and the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout RelativeLayout1;

  @NonNull
  public final TextView TextViewInfo;

  @NonNull
  public final TextView TextViewPage;

  @NonNull
  public final TextView TextViewPublish;

  @NonNull
  public final TextView TextViewTime;

  @NonNull
  public final LinearLayout linearAd;

  @NonNull
  public final LinearLayout linearPB;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final ProgressBar progressBarAd;

  private FragmentPageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ImageView,
      @NonNull ImageView ImageView1, @NonNull LinearLayout LayoutPage,
      @NonNull RelativeLayout RelativeLayout1, @NonNull TextView TextViewInfo,
      @NonNull TextView TextViewPage, @NonNull TextView TextViewPublish,
      @NonNull TextView TextViewTime, @NonNull LinearLayout linearAd,
      @NonNull LinearLayout linearPB, @NonNull TextView noteText,
      @NonNull ProgressBar progressBarAd) {
    this.rootView = rootView;
    this.ImageView = ImageView;
    this.ImageView1 = ImageView1;
    this.LayoutPage = LayoutPage;
    this.RelativeLayout1 = RelativeLayout1;
    this.TextViewInfo = TextViewInfo;
    this.TextViewPage = TextViewPage;
    this.TextViewPublish = TextViewPublish;
    this.TextViewTime = TextViewTime;
    this.linearAd = linearAd;
    this.linearPB = linearPB;
    this.noteText = noteText;
    this.progressBarAd = progressBarAd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only provides layout params, and bind receives the
    // layout root, not parent.
    View root = inflater.inflate(R.layout.fragment_page, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view for the error.
    int id;
    missingId: {
      id = R.id.ImageView;
      // Lookups run in this order: ImageView, ImageView1, LayoutPage, TextViewInfo, TextViewPage,
      // TextViewPublish, TextViewTime, linearAd, linearPB, noteText, progressBarAd. Only the first
      // missing one is reported.
      ImageView ImageView = ViewBindings.findChildViewById(rootView, id);
      if (ImageView == null) {
        break missingId;
      }

      id = R.id.ImageView1;
      ImageView ImageView1 = ViewBindings.findChildViewById(rootView, id);
      if (ImageView1 == null) {
        break missingId;
      }

      id = R.id.LayoutPage;
      LinearLayout LayoutPage = ViewBindings.findChildViewById(rootView, id);
      if (LayoutPage == null) {
        break missingId;
      }

      // The root is cast, not searched for; a root of another type fails here with
      // ClassCastException instead of the missing-view error, and the TextView lookups below never
      // run.
      RelativeLayout RelativeLayout1 = (RelativeLayout) rootView;

      id = R.id.TextViewInfo;
      TextView TextViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (TextViewInfo == null) {
        break missingId;
      }

      id = R.id.TextViewPage;
      TextView TextViewPage = ViewBindings.findChildViewById(rootView, id);
      if (TextViewPage == null) {
        break missingId;
      }

      id = R.id.TextViewPublish;
      TextView TextViewPublish = ViewBindings.findChildViewById(rootView, id);
      if (TextViewPublish == null) {
        break missingId;
      }

      id = R.id.TextViewTime;
      TextView TextViewTime = ViewBindings.findChildViewById(rootView, id);
      if (TextViewTime == null) {
        break missingId;
      }

      id = R.id.linearAd;
      LinearLayout linearAd = ViewBindings.findChildViewById(rootView, id);
      if (linearAd == null) {
        break missingId;
      }

      id = R.id.linearPB;
      LinearLayout linearPB = ViewBindings.findChildViewById(rootView, id);
      if (linearPB == null) {
        break missingId;
      }

      id = R.id.noteText;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.progressBarAd;
      ProgressBar progressBarAd = ViewBindings.findChildViewById(rootView, id);
      if (progressBarAd == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; this second cast gives the private root the
      // same object as RelativeLayout1.
      return new FragmentPageBinding((RelativeLayout) rootView, ImageView, ImageView1, LayoutPage,
          RelativeLayout1, TextViewInfo, TextViewPage, TextViewPublish, TextViewTime, linearAd,
          linearPB, noteText, progressBarAd);
    }
    // Example: if every view up to TextViewTime is found but linearAd is not, id is R.id.linearAd,
    // so the message ends with package:id/linearAd and linearPB, noteText and progressBarAd go
    // unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
