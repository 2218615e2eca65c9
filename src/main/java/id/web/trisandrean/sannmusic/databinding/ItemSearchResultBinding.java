/*
 * Inflates or adopts a layout with a LinearLayout root containing five required children: a
 * ShapeableImageView, an ImageView, an ImageButton and two TextViews. Both inflate overloads
 * delegate to bind. bind resolves the children one at a time by id and constructs the instance
 * only when all five are present. If any child is absent, it throws NullPointerException naming
 * the first absent id, so callers never receive a binding with a null field.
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

public final class ItemSearchResultBinding implements ViewBinding {
  /**
   * Set by bind to the supplied view cast to LinearLayout, after every child lookup has succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView cover;

  @NonNull
  public final ImageView folderIcon;

  @NonNull
  public final ImageButton rowMore;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ItemSearchResultBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView cover, @NonNull ImageView folderIcon,
      @NonNull ImageButton rowMore, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.cover = cover;
    this.folderIcon = folderIcon;
    this.rowMore = rowMore;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding manually lets the parent shape the layout params
    // while bind receives the inflated root. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.item_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order cover, folderIcon, rowMore, subtitle, title. For example, if
    // folderIcon and title are both absent, the loop stops at folderIcon, and that is the id the
    // exception names.
    missingId: {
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

      // findChildViewById is generic, so a view with this id but a type other than ImageButton
      // fails with ClassCastException at this assignment instead of returning null.
      id = R.id.rowMore;
      ImageButton rowMore = ViewBindings.findChildViewById(rootView, id);
      if (rowMore == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemSearchResultBinding((LinearLayout) rootView, cover, folderIcon, rowMore,
          subtitle, title);
    }
    // Reached only through a break, and id holds the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
