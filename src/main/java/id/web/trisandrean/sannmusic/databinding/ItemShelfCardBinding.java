/*
 * Inflates or adopts a layout with a LinearLayout root and holds typed references to three
 * TextViews and one ShapeableImageView inside it. Both inflate overloads end in bind. bind
 * resolves the four children in a fixed order and creates the instance only when every one is
 * present. Otherwise it throws NullPointerException naming the first absent id.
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

public final class ItemShelfCardBinding implements ViewBinding {
  /**
   * Assigned in bind from the supplied view cast to LinearLayout, after all four lookups pass.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final ShapeableImageView cover;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ItemShelfCardBinding(@NonNull LinearLayout rootView, @NonNull TextView badge,
      @NonNull ShapeableImageView cover, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.badge = badge;
    this.cover = cover;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShelfCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root element's layout_ attributes are not applied as layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShelfCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent by hand after inflation, so bind always receives the inflated
    // root. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_shelf_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShelfCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run badge, cover, subtitle, title. If only title is missing, the first three succeed
    // and the exception names title. If badge is missing, nothing else is searched.
    missingId: {
      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.cover;
      // A view with this id that is not a ShapeableImageView throws ClassCastException at this
      // assignment rather than producing null.
      ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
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

      return new ItemShelfCardBinding((LinearLayout) rootView, badge, cover, subtitle, title);
    }
    // id holds the failed lookup, and getResourceName makes it readable for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
