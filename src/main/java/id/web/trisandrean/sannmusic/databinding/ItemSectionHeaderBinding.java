package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import id.web.trisandrean.sannmusic.R;

/**
 * Binding for a layout whose root is itself a TextView, so rootView and title always refer to the
 * same view.
 */
public final class ItemSectionHeaderBinding implements ViewBinding {
  /**
   * The same object as title, so there is only one view to style or update.
   */
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private ItemSectionHeaderBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the TextView's layout_ attributes from the XML are not resolved against
   * a container.
   */
  @NonNull
  public static ItemSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so parent only contributes layout params; the explicit
    // addView below performs any attaching.
    View root = inflater.inflate(R.layout.item_section_header, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSectionHeaderBinding bind(@NonNull View rootView) {
    // Needed because no lookup runs. A cast of null succeeds in Java, so without this check a null
    // root would produce a binding holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The section title is the root view itself; a non-TextView root makes this cast throw.
    TextView title = (TextView) rootView;

    // The second cast yields the same reference as title.
    return new ItemSectionHeaderBinding((TextView) rootView, title);
  }
}
