/*
 * Inflates or adopts a layout with a LinearLayout root containing five required children: an
 * ImageView, an ImageButton, two TextViews and a ShapeableImageView. Both inflate overloads
 * delegate to bind. bind searches for each child by id in a fixed order and builds the instance
 * only if all are found. It throws NullPointerException naming the first child not found, so no
 * field of a returned binding is null.
 */
package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import id.web.trisandrean.sannmusic.R;

public final class ItemTrackBinding implements ViewBinding {
  /**
   * bind sets this to the supplied view cast to LinearLayout, and only after all five lookups
   * succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView rowHeart;

  @NonNull
  public final ImageButton rowMore;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ShapeableImageView thumb;

  @NonNull
  public final TextView title;

  private ItemTrackBinding(@NonNull LinearLayout rootView, @NonNull ImageView rowHeart,
      @NonNull ImageButton rowMore, @NonNull TextView subtitle, @NonNull ShapeableImageView thumb,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.rowHeart = rowHeart;
    this.rowMore = rowMore;
    this.subtitle = subtitle;
    this.thumb = thumb;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflated root without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView keeps parent-derived layout params,
    // while bind gets the inflated view rather than parent. When attachToParent is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrackBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run rowHeart, rowMore, subtitle, thumb, title. For example, with thumb and title
    // both absent, id is left at R.id.thumb and the message names thumb.
    missingId: {
      id = R.id.rowHeart;
      ImageView rowHeart = ViewBindings.findChildViewById(rootView, id);
      if (rowHeart == null) {
        break missingId;
      }

      id = R.id.rowMore;
      // The generic lookup casts at this assignment, so a view with this id that is not an
      // ImageButton throws ClassCastException here.
      ImageButton rowMore = ViewBindings.findChildViewById(rootView, id);
      if (rowMore == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.thumb;
      ShapeableImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemTrackBinding((LinearLayout) rootView, rowHeart, rowMore, subtitle, thumb,
          title);
    }
    // Reached only by a break, and getResourceName renders the stored id as a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
