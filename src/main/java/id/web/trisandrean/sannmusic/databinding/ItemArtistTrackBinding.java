/*
 * Exposes the views of an item_artist_track row as final fields: the root plus heart, index, more,
 * subtitle and title. inflate creates the row from the layout and passes its root to bind, while
 * bind on its own serves a view made elsewhere. bind checks the five children in the order listed
 * and builds the binding only when all are present. Otherwise it throws, naming the first missing
 * one, so callers never see a half-filled binding.
 */
package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.web.trisandrean.sannmusic.R;

/**
 * Binds item_artist_track, a numbered row of the artist page's recent plays; all five children are
 * required.
 */
public final class ItemArtistTrackBinding implements ViewBinding {
  /**
   * The LinearLayout that getRoot returns; bind casts the view it was given into this field, so it
   * is the same object passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView heart;

  @NonNull
  public final TextView index;

  @NonNull
  public final ImageButton more;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ItemArtistTrackBinding(@NonNull LinearLayout rootView, @NonNull ImageView heart,
      @NonNull TextView index, @NonNull ImageButton more, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.heart = heart;
    this.index = index;
    this.more = more;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArtistTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArtistTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent when one is given, but attaching waits for
    // attachToParent; passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_artist_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArtistTrackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.heart;
      ImageView heart = ViewBindings.findChildViewById(rootView, id);
      if (heart == null) {
        break missingId;
      }

      id = R.id.index;
      TextView index = ViewBindings.findChildViewById(rootView, id);
      if (index == null) {
        break missingId;
      }

      id = R.id.more;
      ImageButton more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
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

      // Field order follows the constructor parameters; reordering arguments here would silently
      // swap same-typed views like index, subtitle and title.
      return new ItemArtistTrackBinding((LinearLayout) rootView, heart, index, more, subtitle,
          title);
    }
    // For example, with heart present but index missing, the break leaves id at R.id.index, and
    // the message names index even though more, subtitle and title were never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
