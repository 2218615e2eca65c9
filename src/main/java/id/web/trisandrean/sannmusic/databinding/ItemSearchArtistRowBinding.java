/*
 * Inflates or adopts a layout with a LinearLayout root and exposes its ShapeableImageView and
 * TextView as typed final fields. Both inflate overloads hand the inflated view to bind. bind
 * checks both children by id before building the instance, and it throws NullPointerException
 * naming whichever one is missing first.
 */
package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import id.web.trisandrean.sannmusic.R;

public final class ItemSearchArtistRowBinding implements ViewBinding {
  /**
   * bind sets this to the supplied view cast to LinearLayout, once both lookups have passed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView cover;

  @NonNull
  public final TextView title;

  private ItemSearchArtistRowBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView cover, @NonNull TextView title) {
    this.rootView = rootView;
    this.cover = cover;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchArtistRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the inflated root without layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchArtistRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding the view after inflation keeps parent-derived layout params without binding against
    // parent itself. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_search_artist_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchArtistRowBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run cover first, then title. If both are absent, only cover is reported, because
    // the first break exits the block.
    missingId: {
      id = R.id.cover;
      ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemSearchArtistRowBinding((LinearLayout) rootView, cover, title);
    }
    // id still holds the failed lookup, and getResourceName converts it to a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
