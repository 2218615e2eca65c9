/*
 * Binds the item_home_section_header layout: a LinearLayout root holding link and title TextViews.
 * inflate builds the tree and may add it to a parent before calling bind. bind looks up link and
 * then title, and throws naming the first one absent.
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

import id.web.trisandrean.sannmusic.R;

public final class ItemHomeSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView link;

  @NonNull
  public final TextView title;

  private ItemHomeSectionHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView link,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.link = link;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only provides layout params, and the addView below needs
    // it non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeSectionHeaderBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in 'id'.
    int id;
    missingId: {
      // link is looked up before title, so a layout missing both reports link.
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

      // The root cast throws ClassCastException if the layout's root view is not a LinearLayout.
      return new ItemHomeSectionHeaderBinding((LinearLayout) rootView, link, title);
    }
    // id here is always the child that failed, since this line is reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
