/*
 * Inflates or adopts a layout with a LinearLayout root and exposes its ImageView and TextView as
 * typed final fields. Both inflate overloads pass the inflated view to bind. bind finds both
 * children by id before constructing the instance, and it throws NullPointerException naming the
 * first one it cannot find.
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

public final class ItemSheetActionBinding implements ViewBinding {
  /**
   * bind casts the supplied root to LinearLayout only after both lookups have succeeded.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final TextView actionLabel;

  private ItemSheetActionBinding(@NonNull LinearLayout rootView, @NonNull ImageView actionIcon,
      @NonNull TextView actionLabel) {
    this.rootView = rootView;
    this.actionIcon = actionIcon;
    this.actionLabel = actionLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSheetActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSheetActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding afterwards keeps the parent's layout params
    // and lets bind act on the inflated view. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_sheet_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSheetActionBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run actionIcon, then actionLabel, and the first null lookup ends the block with
    // id set to it.
    missingId: {
      id = R.id.actionIcon;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = R.id.actionLabel;
      TextView actionLabel = ViewBindings.findChildViewById(rootView, id);
      if (actionLabel == null) {
        break missingId;
      }

      return new ItemSheetActionBinding((LinearLayout) rootView, actionIcon, actionLabel);
    }
    // getResourceName converts the failed id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
