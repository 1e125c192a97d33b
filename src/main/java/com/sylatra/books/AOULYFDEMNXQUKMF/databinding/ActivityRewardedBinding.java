/*
 * Holds typed references to the views of the activity_rewarded layout, so callers need no repeated
 * id lookups. Both inflate overloads build the view tree and pass its root to bind, and bind can
 * also be called directly on a tree that was inflated elsewhere. A binding is returned only when
 * every required child is found. Otherwise the first absent id, in lookup order, ends binding with
 * a NullPointerException that names it. The root must be a CoordinatorLayout, because bind casts
 * it.
 */
package com.sylatra.books.AOULYFDEMNXQUKMF.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.sylatra.books.AOULYFDEMNXQUKMF.R;

public final class ActivityRewardedBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; bind stores the same object here and in mainContent.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout linearButtons;

  /**
   * Not looked up by id: bind assigns the root view itself, so this field and getRoot return the
   * same CoordinatorLayout.
   */
  @NonNull
  public final CoordinatorLayout mainContent;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final ProgressBar progressBarRewarded;

  @NonNull
  public final Button rewardedBtn;

  @NonNull
  public final TextView rewardedInfo;

  @NonNull
  public final TextView rewardedTitle;

  @NonNull
  public final Toolbar toolbar;

  private ActivityRewardedBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull LinearLayout linearButtons,
      @NonNull CoordinatorLayout mainContent, @NonNull TextView noteText,
      @NonNull ProgressBar progressBarRewarded, @NonNull Button rewardedBtn,
      @NonNull TextView rewardedInfo, @NonNull TextView rewardedTitle, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.linearButtons = linearButtons;
    this.mainContent = mainContent;
    this.noteText = noteText;
    this.progressBarRewarded = progressBarRewarded;
    this.rewardedBtn = rewardedBtn;
    this.rewardedInfo = rewardedInfo;
    this.rewardedTitle = rewardedTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRewardedBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRewardedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: parent only supplies layout params for the root, and the
    // addView below does any attaching, so inflate returns the layout root rather than parent, and
    // that root is what bind needs.
    View root = inflater.inflate(R.layout.activity_rewarded, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRewardedBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; id then names the view for the error.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.linearButtons;
      LinearLayout linearButtons = ViewBindings.findChildViewById(rootView, id);
      if (linearButtons == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root of another type fails here with ClassCastException
      // rather than the missing-view error.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      id = R.id.noteText;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.progressBarRewarded;
      ProgressBar progressBarRewarded = ViewBindings.findChildViewById(rootView, id);
      if (progressBarRewarded == null) {
        break missingId;
      }

      id = R.id.rewardedBtn;
      Button rewardedBtn = ViewBindings.findChildViewById(rootView, id);
      if (rewardedBtn == null) {
        break missingId;
      }

      id = R.id.rewardedInfo;
      TextView rewardedInfo = ViewBindings.findChildViewById(rootView, id);
      if (rewardedInfo == null) {
        break missingId;
      }

      id = R.id.rewardedTitle;
      TextView rewardedTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardedTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the root is cast again for the private
      // field, so rootView and mainContent hold one object.
      return new ActivityRewardedBinding((CoordinatorLayout) rootView, appbar, linearButtons,
          mainContent, noteText, progressBarRewarded, rewardedBtn, rewardedInfo, rewardedTitle,
          toolbar);
    }
    // Example: if appbar and linearButtons are found but noteText is not, id still holds
    // R.id.noteText, and the message ends with that resource's name, in the form
    // package:id/noteText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
