/*
 * Binds one artist row. bind fetches cover, meta, name and star under the given root and keeps
 * them in final fields for the code that fills the row. inflate builds item_artist_row and then
 * goes through the same bind, so both paths check the same views. Any absent child stops bind with
 * a NullPointerException naming that view's resource id, and no partial binding is returned.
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
 * Binds item_artist_row: a LinearLayout root holding cover, meta, name and the followed star.
 */
public final class ItemArtistRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView cover;

  @NonNull
  public final TextView meta;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView star;

  private ItemArtistRowBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView cover,
      @NonNull TextView meta, @NonNull TextView name, @NonNull ImageView star) {
    this.rootView = rootView;
    this.cover = cover;
    this.meta = meta;
    this.name = name;
    this.star = star;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArtistRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_ sizing attributes on the XML root are not applied
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArtistRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_artist_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArtistRowBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; after a break it still names the missing view, and the
    // exception message uses it.
    int id;
    missingId: {
      id = R.id.cover;
      ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.meta;
      TextView meta = ViewBindings.findChildViewById(rootView, id);
      if (meta == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.star;
      ImageView star = ViewBindings.findChildViewById(rootView, id);
      if (star == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all
      // children were found.
      return new ItemArtistRowBinding((LinearLayout) rootView, cover, meta, name, star);
    }
    // getResourceName gives the full name, so a missing star reads as package:id/star instead of a
    // raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
