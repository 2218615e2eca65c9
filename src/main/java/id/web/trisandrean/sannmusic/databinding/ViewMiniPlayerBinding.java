/*
 * Gives typed access to the seven child views of the view_mini_player layout, whose root is a
 * FrameLayout. Both inflate overloads build the tree and hand it to bind, which finds each child
 * by id and passes them to the private constructor, so a returned binding has no null fields. bind
 * can also wrap a tree already inflated from this layout.
 */
package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import id.web.trisandrean.sannmusic.R;

public final class ViewMiniPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView miniArtist;

  @NonNull
  public final ShapeableImageView miniCover;

  @NonNull
  public final ImageButton miniLike;

  @NonNull
  public final ImageButton miniPlayPause;

  /**
   * Typed as a plain View, so any widget class with this id satisfies the lookup; the same holds
   * for miniProgressTrack.
   */
  @NonNull
  public final View miniProgressFill;

  @NonNull
  public final View miniProgressTrack;

  @NonNull
  public final TextView miniTitle;

  private ViewMiniPlayerBinding(@NonNull FrameLayout rootView, @NonNull TextView miniArtist,
      @NonNull ShapeableImageView miniCover, @NonNull ImageButton miniLike,
      @NonNull ImageButton miniPlayPause, @NonNull View miniProgressFill,
      @NonNull View miniProgressTrack, @NonNull TextView miniTitle) {
    this.rootView = rootView;
    this.miniArtist = miniArtist;
    this.miniCover = miniCover;
    this.miniLike = miniLike;
    this.miniPlayPause = miniPlayPause;
    this.miniProgressFill = miniProgressFill;
    this.miniProgressTrack = miniProgressTrack;
    this.miniTitle = miniTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMiniPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMiniPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, which makes inflate return the layout root; attaching happens
    // through addView below, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.view_mini_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMiniPlayerBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // The checks run in a fixed order and id keeps the current one, so the first missing view is
      // the one reported: with miniLike and miniTitle both absent, the block exits at miniLike.
      id = R.id.miniArtist;
      TextView miniArtist = ViewBindings.findChildViewById(rootView, id);
      if (miniArtist == null) {
        break missingId;
      }

      id = R.id.miniCover;
      ShapeableImageView miniCover = ViewBindings.findChildViewById(rootView, id);
      if (miniCover == null) {
        break missingId;
      }

      id = R.id.miniLike;
      ImageButton miniLike = ViewBindings.findChildViewById(rootView, id);
      if (miniLike == null) {
        break missingId;
      }

      id = R.id.miniPlayPause;
      ImageButton miniPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayPause == null) {
        break missingId;
      }

      id = R.id.miniProgressFill;
      View miniProgressFill = ViewBindings.findChildViewById(rootView, id);
      if (miniProgressFill == null) {
        break missingId;
      }

      id = R.id.miniProgressTrack;
      View miniProgressTrack = ViewBindings.findChildViewById(rootView, id);
      if (miniProgressTrack == null) {
        break missingId;
      }

      id = R.id.miniTitle;
      TextView miniTitle = ViewBindings.findChildViewById(rootView, id);
      if (miniTitle == null) {
        break missingId;
      }

      // The root's type is checked only by this cast, after all seven lookups succeed, so a
      // missing child is reported before a root that is not a FrameLayout, which throws
      // ClassCastException.
      return new ViewMiniPlayerBinding((FrameLayout) rootView, miniArtist, miniCover, miniLike,
          miniPlayPause, miniProgressFill, miniProgressTrack, miniTitle);
    }
    // getResourceName yields package:type/entry, such as
    // id.web.trisandrean.sannmusic:id/miniCover, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
