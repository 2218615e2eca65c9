/*
 * Gives typed access to the icon, chevron, title and subtitle views of the view_settings_row
 * layout, whose root is a LinearLayout. Both inflate overloads build the tree and pass it to bind,
 * which finds each child by id and hands them to the private constructor, so a returned binding
 * has no null fields.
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

import id.web.trisandrean.sannmusic.R;

public final class ViewSettingsRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView rowChevron;

  @NonNull
  public final ImageView rowIcon;

  @NonNull
  public final TextView rowSubtitle;

  @NonNull
  public final TextView rowTitle;

  private ViewSettingsRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView rowChevron,
      @NonNull ImageView rowIcon, @NonNull TextView rowSubtitle, @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.rowChevron = rowChevron;
    this.rowIcon = rowIcon;
    this.rowSubtitle = rowSubtitle;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned; a true attachToParent then adds it
    // with addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_settings_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsRowBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // id always holds the lookup in progress, so the message names the first absent child: with
      // rowIcon and rowTitle both missing, it names rowIcon.
      id = R.id.rowChevron;
      ImageView rowChevron = ViewBindings.findChildViewById(rootView, id);
      if (rowChevron == null) {
        break missingId;
      }

      id = R.id.rowIcon;
      ImageView rowIcon = ViewBindings.findChildViewById(rootView, id);
      if (rowIcon == null) {
        break missingId;
      }

      id = R.id.rowSubtitle;
      TextView rowSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (rowSubtitle == null) {
        break missingId;
      }

      id = R.id.rowTitle;
      TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      // The root's type is checked only here, after all four lookups, so a root that is not a
      // LinearLayout throws ClassCastException rather than the missing-view error.
      return new ViewSettingsRowBinding((LinearLayout) rootView, rowChevron, rowIcon, rowSubtitle,
          rowTitle);
    }
    // Resolves the failed id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
