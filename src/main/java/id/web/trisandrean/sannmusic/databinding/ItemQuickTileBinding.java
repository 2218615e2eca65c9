/*
 * Binds the item_quick_tile layout: a LinearLayout root holding a cover ShapeableImageView, eq and
 * icon ImageViews and a title TextView. inflate builds the tree, optionally attaches it, and
 * passes it to bind. bind resolves the four children in order and throws naming the first one
 * missing, so a returned binding holds no null view.
 */
package id.web.trisandrean.sannmusic.databinding;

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

import com.google.android.material.imageview.ShapeableImageView;

import id.web.trisandrean.sannmusic.R;

public final class ItemQuickTileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView cover;

  @NonNull
  public final ImageView eq;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private ItemQuickTileBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView cover,
      @NonNull ImageView eq, @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.cover = cover;
    this.eq = eq;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuickTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuickTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the addView below attaches when asked, and fails on a
    // null parent.
    View root = inflater.inflate(R.layout.item_quick_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuickTileBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.cover;
      // Lookup order is cover, eq, icon, title; with eq and title both absent, the checks stop at
      // eq and the error names it.
      ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.eq;
      ImageView eq = ViewBindings.findChildViewById(rootView, id);
      if (eq == null) {
        break missingId;
      }

      id = R.id.icon;
      // A view under this id that is not an ImageView throws ClassCastException, since the
      // lookup's type is taken from the variable.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemQuickTileBinding((LinearLayout) rootView, cover, eq, icon, title);
    }
    // The message is Missing required view with ID: followed by the resource name in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
