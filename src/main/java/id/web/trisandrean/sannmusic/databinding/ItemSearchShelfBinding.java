/*
 * Inflates or adopts a layout whose root is a HorizontalScrollView and holds a typed reference to
 * the LinearLayout found under it. Both inflate overloads end in bind. bind performs a single
 * lookup and either builds the instance or throws NullPointerException naming the missing id.
 */
package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.web.trisandrean.sannmusic.R;

public final class ItemSearchShelfBinding implements ViewBinding {
  /**
   * bind casts the supplied view to HorizontalScrollView, so a root of any other type throws
   * ClassCastException once the lookup has succeeded.
   */
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final LinearLayout shelf;

  private ItemSearchShelfBinding(@NonNull HorizontalScrollView rootView,
      @NonNull LinearLayout shelf) {
    this.rootView = rootView;
    this.shelf = shelf;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchShelfBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchShelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null so that addView can be called on it.
    View root = inflater.inflate(R.layout.item_search_shelf, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchShelfBinding bind(@NonNull View rootView) {
    int id;
    // There is only one required child here, so any break leaves id set to R.id.shelf.
    missingId: {
      id = R.id.shelf;
      LinearLayout shelf = ViewBindings.findChildViewById(rootView, id);
      if (shelf == null) {
        break missingId;
      }

      return new ItemSearchShelfBinding((HorizontalScrollView) rootView, shelf);
    }
    // getResourceName converts the id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
