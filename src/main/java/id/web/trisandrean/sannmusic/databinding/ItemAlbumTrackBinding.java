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
 * Binds item_album_track, the track row of the album and playlist pages; heart, more, subtitle and
 * title must all exist under the LinearLayout root.
 */
public final class ItemAlbumTrackBinding implements ViewBinding {
  /**
   * Private and returned only by getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView heart;

  @NonNull
  public final ImageButton more;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ItemAlbumTrackBinding(@NonNull LinearLayout rootView, @NonNull ImageView heart,
      @NonNull ImageButton more, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.heart = heart;
    this.more = more;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes from the XML are not resolved against a
   * container.
   */
  @NonNull
  public static ItemAlbumTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives layout params only; attachment is a separate step so callers that add the row
    // themselves can pass false.
    View root = inflater.inflate(R.layout.item_album_track, parent, false);
    // With attachToParent true and a null parent, the next line throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only reads an existing hierarchy. A child of the wrong class fails with ClassCastException at
   * its assignment rather than with the missing-view message.
   */
  @NonNull
  public static ItemAlbumTrackBinding bind(@NonNull View rootView) {
    // Checked in order heart, more, subtitle, title; the first null is the one reported.
    int id;
    missingId: {
      id = R.id.heart;
      ImageView heart = ViewBindings.findChildViewById(rootView, id);
      if (heart == null) {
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

      // subtitle and title share a type, so argument order here is the only thing keeping them
      // apart.
      return new ItemAlbumTrackBinding((LinearLayout) rootView, heart, more, subtitle, title);
    }
    // Only reached through a break, so id holds the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing child is reported as a NullPointerException with its resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
