package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import id.web.trisandrean.sannmusic.R;

/**
 * Holds typed references to the views of the activity_album layout. Only bind creates an instance,
 * and only after every lookup succeeded, so no field is ever null.
 */
public final class ActivityAlbumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton add;

  @NonNull
  public final LinearLayout albumRoot;

  @NonNull
  public final TextView artist;

  @NonNull
  public final ShapeableImageView artistAvatar;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final ShapeableImageView cover;

  @NonNull
  public final ImageButton download;

  @NonNull
  public final TextView formatBadge;

  @NonNull
  public final TextView meta;

  @NonNull
  public final FrameLayout miniPlayer;

  @NonNull
  public final ImageButton more;

  @NonNull
  public final ImageButton play;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ImageButton shuffle;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout tracks;

  private ActivityAlbumBinding(@NonNull LinearLayout rootView, @NonNull ImageButton add,
      @NonNull LinearLayout albumRoot, @NonNull TextView artist,
      @NonNull ShapeableImageView artistAvatar, @NonNull ImageButton back,
      @NonNull ShapeableImageView cover, @NonNull ImageButton download,
      @NonNull TextView formatBadge, @NonNull TextView meta, @NonNull FrameLayout miniPlayer,
      @NonNull ImageButton more, @NonNull ImageButton play, @NonNull ProgressBar progress,
      @NonNull ImageButton shuffle, @NonNull TextView title, @NonNull LinearLayout tracks) {
    this.rootView = rootView;
    this.add = add;
    this.albumRoot = albumRoot;
    this.artist = artist;
    this.artistAvatar = artistAvatar;
    this.back = back;
    this.cover = cover;
    this.download = download;
    this.formatBadge = formatBadge;
    this.meta = meta;
    this.miniPlayer = miniPlayer;
    this.more = more;
    this.play = play;
    this.progress = progress;
    this.shuffle = shuffle;
    this.title = title;
    this.tracks = tracks;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the layout root is returned. The parent only supplies layout
    // params for it.
    View root = inflater.inflate(R.layout.activity_album, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the shared error path when a required view is missing.
    int id;
    missingId: {
      id = R.id.add;
      ImageButton add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      // The layout root carries the albumRoot id, so it is cast rather than looked up. A root that
      // is not a LinearLayout throws ClassCastException here.
      LinearLayout albumRoot = (LinearLayout) rootView;

      id = R.id.artist;
      TextView artist = ViewBindings.findChildViewById(rootView, id);
      if (artist == null) {
        break missingId;
      }

      id = R.id.artistAvatar;
      // Both covers must be ShapeableImageViews, the type CoverArt.load takes; a plain ImageView
      // under either id fails the assignment cast.
      ShapeableImageView artistAvatar = ViewBindings.findChildViewById(rootView, id);
      if (artistAvatar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cover;
      ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.download;
      ImageButton download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.formatBadge;
      TextView formatBadge = ViewBindings.findChildViewById(rootView, id);
      if (formatBadge == null) {
        break missingId;
      }

      id = R.id.meta;
      TextView meta = ViewBindings.findChildViewById(rootView, id);
      if (meta == null) {
        break missingId;
      }

      id = R.id.miniPlayer;
      // miniPlayer is the root of the included view_mini_player, kept as a plain FrameLayout
      // because MiniPlayer finds the bar's children itself.
      FrameLayout miniPlayer = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayer == null) {
        break missingId;
      }

      id = R.id.more;
      ImageButton more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.play;
      ImageButton play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.shuffle;
      ImageButton shuffle = ViewBindings.findChildViewById(rootView, id);
      if (shuffle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tracks;
      // Track rows are added here at run time, so the layout only has to provide the empty
      // container.
      LinearLayout tracks = ViewBindings.findChildViewById(rootView, id);
      if (tracks == null) {
        break missingId;
      }

      return new ActivityAlbumBinding((LinearLayout) rootView, add, albumRoot, artist, artistAvatar,
          back, cover, download, formatBadge, meta, miniPlayer, more, play, progress, shuffle,
          title, tracks);
    }
    // id still holds the failed lookup, so the message names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
