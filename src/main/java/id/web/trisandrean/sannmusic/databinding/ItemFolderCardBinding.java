/*
 * Binds the item_folder_card layout: a LinearLayout root holding a cover image, a metaRow
 * container, name and subtitle text, and a savedCheck image. inflate creates the view tree,
 * optionally adds it to a parent, and hands it to bind. bind looks up each child by id and fails
 * fast if any is absent, so a returned binding always has every field filled.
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

public final class ItemFolderCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView cover;

  @NonNull
  public final LinearLayout metaRow;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView savedCheck;

  @NonNull
  public final TextView subtitle;

  private ItemFolderCardBinding(@NonNull LinearLayout rootView, @NonNull ShapeableImageView cover,
      @NonNull LinearLayout metaRow, @NonNull TextView name, @NonNull ImageView savedCheck,
      @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.cover = cover;
    this.metaRow = metaRow;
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
  public static ItemFolderCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFolderCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes parent's layout params but is attached only by the addView below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_folder_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFolderCardBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in 'id'.
    int id;
    missingId: {
      // Children are looked up in a fixed order, cover first; if the layout lacked metaRow, cover
      // would be found, id would become R.id.metaRow, and the break would report metaRow.
      id = R.id.cover;
      // The result type is inferred from the variable, so a view with this id of a different class
      // fails with ClassCastException at this assignment.
      ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.metaRow;
      LinearLayout metaRow = ViewBindings.findChildViewById(rootView, id);
      if (metaRow == null) {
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

      return new ItemFolderCardBinding((LinearLayout) rootView, cover, metaRow, name, savedCheck,
          subtitle);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
