/*
 * Binds the item_home_section layout: a LinearLayout root containing a RecyclerView named items
 * plus title and link TextViews. Callers get a binding from inflate or bind. bind resolves the
 * three children in the order items, link, title and throws on the first one missing, so a
 * returned binding never holds a null view.
 */
package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.web.trisandrean.sannmusic.R;

public final class ItemHomeSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView items;

  @NonNull
  public final TextView link;

  @NonNull
  public final TextView title;

  private ItemHomeSectionBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView items,
      @NonNull TextView link, @NonNull TextView title) {
    this.rootView = rootView;
    this.items = items;
    this.link = link;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent only sets the root's layout params,
    // and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_home_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeSectionBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.items;
      // findChildViewById searches the root's descendants, and the RecyclerView type comes from
      // this variable, so a view of another class with this id throws ClassCastException.
      RecyclerView items = ViewBindings.findChildViewById(rootView, id);
      if (items == null) {
        break missingId;
      }

      id = R.id.link;
      TextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemHomeSectionBinding((LinearLayout) rootView, items, link, title);
    }
    // For example, a layout without link stops with id equal to R.id.link, and the message reads
    // Missing required view with ID: followed by its package:id/link name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
