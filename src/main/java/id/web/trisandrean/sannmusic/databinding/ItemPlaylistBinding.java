/*
 * Binds the item_playlist layout: a LinearLayout root holding a cover image, a coverFolder image,
 * and name and meta TextViews. inflate builds the tree, may attach it, then calls bind. bind looks
 * up cover, coverFolder, meta and name in that order and throws on the first missing, so a
 * returned binding has all four.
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

public final class ItemPlaylistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView cover;

  @NonNull
  public final ImageView coverFolder;

  @NonNull
  public final TextView meta;

  @NonNull
  public final TextView name;

  private ItemPlaylistBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView cover,
      @NonNull ImageView coverFolder, @NonNull TextView meta, @NonNull TextView name) {
    this.rootView = rootView;
    this.cover = cover;
    this.coverFolder = coverFolder;
    this.meta = meta;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent only for layout params; attaching is done by the addView
    // below, which fails when parent is null.
    View root = inflater.inflate(R.layout.item_playlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaylistBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.cover;
      // The view class comes from the declared variable type, so a view with this id that is not a
      // ShapeableImageView throws ClassCastException here.
      ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.coverFolder;
      ImageView coverFolder = ViewBindings.findChildViewById(rootView, id);
      if (coverFolder == null) {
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

      // The root cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new ItemPlaylistBinding((LinearLayout) rootView, cover, coverFolder, meta, name);
    }
    // For a layout missing coverFolder, id holds R.id.coverFolder here and the message ends with
    // its package:id/coverFolder name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
