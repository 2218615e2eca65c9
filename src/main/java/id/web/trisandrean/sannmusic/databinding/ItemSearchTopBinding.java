/*
 * Inflates or adopts a layout whose root is a LinearLayout, exposed both through getRoot() and as
 * the topCard field. It also holds a ShapeableImageView, two TextViews and an ImageButton found by
 * id. Both inflate overloads delegate to bind. bind takes topCard directly from the root, then
 * resolves the four children in order. It builds the instance only if all four exist; otherwise it
 * throws NullPointerException naming the first missing id.
 */
package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import id.web.trisandrean.sannmusic.R;

public final class ItemSearchTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, because bind assigns both from the one supplied view.
   */
  @NonNull
  public final LinearLayout topCard;

  @NonNull
  public final ShapeableImageView topCover;

  @NonNull
  public final TextView topName;

  @NonNull
  public final ImageButton topPlay;

  @NonNull
  public final TextView topSub;

  private ItemSearchTopBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout topCard,
      @NonNull ShapeableImageView topCover, @NonNull TextView topName,
      @NonNull ImageButton topPlay, @NonNull TextView topSub) {
    this.rootView = rootView;
    this.topCard = topCard;
    this.topCover = topCover;
    this.topName = topName;
    this.topPlay = topPlay;
    this.topSub = topSub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchTopBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root element's layout_ attributes do not become layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null, because the view is added to it after
    // inflation.
    View root = inflater.inflate(R.layout.item_search_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchTopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Here the cast happens first, so a root that is not a LinearLayout throws
      // ClassCastException before any child is searched. topCard comes from the non-null root, so
      // it needs no missing-id check.
      LinearLayout topCard = (LinearLayout) rootView;

      // Lookups run in the order topCover, topName, topPlay, topSub. For example, if topName and
      // topSub are absent, the message names topName.
      id = R.id.topCover;
      ShapeableImageView topCover = ViewBindings.findChildViewById(rootView, id);
      if (topCover == null) {
        break missingId;
      }

      id = R.id.topName;
      TextView topName = ViewBindings.findChildViewById(rootView, id);
      if (topName == null) {
        break missingId;
      }

      id = R.id.topPlay;
      ImageButton topPlay = ViewBindings.findChildViewById(rootView, id);
      if (topPlay == null) {
        break missingId;
      }

      id = R.id.topSub;
      TextView topSub = ViewBindings.findChildViewById(rootView, id);
      if (topSub == null) {
        break missingId;
      }

      // The root is cast again here, which yields the same object already held in topCard.
      return new ItemSearchTopBinding((LinearLayout) rootView, topCard, topCover, topName, topPlay,
          topSub);
    }
    // id still holds the lookup that failed, and getResourceName renders it readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
