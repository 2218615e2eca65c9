/*
 * Wraps one inflated item_album_row in a binding that exposes its cover image, its name and
 * subtitle texts and its saved marker as final fields. Rows are made either through inflate or
 * through bind on an existing view, and both paths end in the same checks. bind resolves all four
 * children before it builds anything, and it casts the root last, so a missing child is reported
 * before a wrong root type.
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

/**
 * Binding for the compact album row of the Albums list view with required cover, name, savedCheck
 * and subtitle views.
 */
public final class ItemAlbumRowBinding implements ViewBinding {
  /**
   * Returned by getRoot; every child field was found beneath this view by bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView cover;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView savedCheck;

  @NonNull
  public final TextView subtitle;

  private ItemAlbumRowBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView cover,
      @NonNull TextView name, @NonNull ImageView savedCheck, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.cover = cover;
    this.name = name;
    this.savedCheck = savedCheck;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent means the row is inflated without layout params from a container;
    // attachToParent true with a null parent makes the addView call below throw.
    View root = inflater.inflate(R.layout.item_album_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumRowBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.cover;
      // Lookups run cover, name, savedCheck, subtitle; the first missing one stops the block with
      // its id kept.
      ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.savedCheck;
      ImageView savedCheck = ViewBindings.findChildViewById(rootView, id);
      if (savedCheck == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // All four lookups succeeded. The cast to LinearLayout is the last check, and it fails if
      // item_album_row has a different root.
      return new ItemAlbumRowBinding((LinearLayout) rootView, cover, name, savedCheck, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
