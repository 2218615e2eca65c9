/*
 * Binds the item_library layout: a LinearLayout root with an art FrameLayout, a cover image, a
 * folderIcon, name and subtitle text, a rowHeart image and a rowMore button. inflate creates the
 * tree, optionally adds it to a parent and passes it to bind, which resolves the seven children in
 * a fixed order and throws on the first one absent. Fields are final and set once in the private
 * constructor, so a binding keeps pointing at the views it was built from.
 */
package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class ItemLibraryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout art;

  @NonNull
  public final ShapeableImageView cover;

  @NonNull
  public final ImageView folderIcon;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView rowHeart;

  @NonNull
  public final ImageButton rowMore;

  @NonNull
  public final TextView subtitle;

  private ItemLibraryBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout art,
      @NonNull ShapeableImageView cover, @NonNull ImageView folderIcon, @NonNull TextView name,
      @NonNull ImageView rowHeart, @NonNull ImageButton rowMore, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.art = art;
    this.cover = cover;
    this.folderIcon = folderIcon;
    this.name = name;
    this.rowHeart = rowHeart;
    this.rowMore = rowMore;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false applies parent's layout params without adding the root; the add
    // happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLibraryBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in 'id'.
    int id;
    missingId: {
      // Lookup order is art, cover, folderIcon, name, rowHeart, rowMore, subtitle; a layout
      // lacking both rowHeart and subtitle reports only rowHeart.
      id = R.id.art;
      FrameLayout art = ViewBindings.findChildViewById(rootView, id);
      if (art == null) {
        break missingId;
      }

      id = R.id.cover;
      ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.folderIcon;
      ImageView folderIcon = ViewBindings.findChildViewById(rootView, id);
      if (folderIcon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rowHeart;
      ImageView rowHeart = ViewBindings.findChildViewById(rootView, id);
      if (rowHeart == null) {
        break missingId;
      }

      id = R.id.rowMore;
      // rowMore must be an ImageButton; a view of another class under this id throws
      // ClassCastException at this assignment, because the lookup's type comes from the variable.
      ImageButton rowMore = ViewBindings.findChildViewById(rootView, id);
      if (rowMore == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new ItemLibraryBinding((LinearLayout) rootView, art, cover, folderIcon, name,
          rowHeart, rowMore, subtitle);
    }
    // The message is built from the resource name, for example Missing required view with ID:
    // followed by package:id/rowMore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
