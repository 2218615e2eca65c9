/*
 * Wraps a layout whose root is itself a single TextView. The chip field and getRoot() therefore
 * return the same object, and bind performs no child lookup.
 */
package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import id.web.trisandrean.sannmusic.R;

public final class ItemSearchChipBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView chip;

  private ItemSearchChipBinding(@NonNull TextView rootView, @NonNull TextView chip) {
    this.rootView = rootView;
    this.chip = chip;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment.
   */
  @NonNull
  public static ItemSearchChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, because addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.item_search_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchChipBinding bind(@NonNull View rootView) {
    // With no children to find, this explicit check is the only failure path besides the cast. A
    // null view throws with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here, before any instance is built.
    TextView chip = (TextView) rootView;

    return new ItemSearchChipBinding((TextView) rootView, chip);
  }
}
