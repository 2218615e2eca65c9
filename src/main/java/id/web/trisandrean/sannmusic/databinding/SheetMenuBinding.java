/*
 * Inflates or adopts a layout with a LinearLayout root and exposes six required children: two
 * LinearLayouts, a ShapeableImageView and three TextViews. Both inflate overloads funnel into
 * bind. bind looks up the six children one by one and constructs the instance only when all are
 * present. Otherwise it throws NullPointerException naming the first missing id, so a returned
 * binding has no null field.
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

public final class SheetMenuBinding implements ViewBinding {
  /**
   * Cast from the supplied view in bind, after all six lookups have passed; a root of another type
   * throws ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * One of two LinearLayout children; it is found by id under the root, not taken from the root
   * itself.
   */
  @NonNull
  public final LinearLayout sheetActions;

  @NonNull
  public final ShapeableImageView sheetCover;

  @NonNull
  public final TextView sheetHeadTitle;

  @NonNull
  public final LinearLayout sheetHeader;

  @NonNull
  public final TextView sheetSub;

  @NonNull
  public final TextView sheetTitle;

  private SheetMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout sheetActions,
      @NonNull ShapeableImageView sheetCover, @NonNull TextView sheetHeadTitle,
      @NonNull LinearLayout sheetHeader, @NonNull TextView sheetSub,
      @NonNull TextView sheetTitle) {
    this.rootView = rootView;
    this.sheetActions = sheetActions;
    this.sheetCover = sheetCover;
    this.sheetHeadTitle = sheetHeadTitle;
    this.sheetHeader = sheetHeader;
    this.sheetSub = sheetSub;
    this.sheetTitle = sheetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding the view by hand after inflation keeps the parent's layout params and hands bind the
    // inflated root. If attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.sheet_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetMenuBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run sheetActions, sheetCover, sheetHeadTitle, sheetHeader, sheetSub, sheetTitle. For
    // example, if sheetHeader and sheetTitle are both missing, the first three lookups pass and
    // the break at sheetHeader leaves id naming it.
    missingId: {
      id = R.id.sheetActions;
      LinearLayout sheetActions = ViewBindings.findChildViewById(rootView, id);
      if (sheetActions == null) {
        break missingId;
      }

      id = R.id.sheetCover;
      ShapeableImageView sheetCover = ViewBindings.findChildViewById(rootView, id);
      if (sheetCover == null) {
        break missingId;
      }

      id = R.id.sheetHeadTitle;
      TextView sheetHeadTitle = ViewBindings.findChildViewById(rootView, id);
      if (sheetHeadTitle == null) {
        break missingId;
      }

      id = R.id.sheetHeader;
      // The second LinearLayout child; a view with this id of another type fails with
      // ClassCastException at this assignment.
      LinearLayout sheetHeader = ViewBindings.findChildViewById(rootView, id);
      if (sheetHeader == null) {
        break missingId;
      }

      id = R.id.sheetSub;
      TextView sheetSub = ViewBindings.findChildViewById(rootView, id);
      if (sheetSub == null) {
        break missingId;
      }

      id = R.id.sheetTitle;
      TextView sheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (sheetTitle == null) {
        break missingId;
      }

      return new SheetMenuBinding((LinearLayout) rootView, sheetActions, sheetCover,
          sheetHeadTitle, sheetHeader, sheetSub, sheetTitle);
    }
    // id still holds the lookup that failed, and getResourceName turns it into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
