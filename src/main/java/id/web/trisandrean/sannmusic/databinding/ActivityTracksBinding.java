/*
 * Wraps one inflated activity_tracks view tree in typed fields, so callers reach its views without
 * repeated findViewById calls. Both inflate overloads build the tree and hand its root to bind.
 * bind looks up each child by id in a fixed order and either returns a fully filled binding or
 * throws, naming the first id it could not find. The binding holds nothing but these final
 * references to the tree it was built from, so inflating again gives a new, separate binding.
 */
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
 * Holds typed references to the views of the activity_tracks layout, the playlist and Recently
 * played page. All fields are required and non-null once bind succeeds.
 */
public final class ActivityTracksBinding implements ViewBinding {
  /**
   * Same object as tracksRoot; kept private and exposed through getRoot, which returns it typed as
   * LinearLayout rather than plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton add;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final ShapeableImageView cover;

  @NonNull
  public final TextView creator;

  @NonNull
  public final ShapeableImageView creatorAvatar;

  @NonNull
  public final LinearLayout creatorRow;

  @NonNull
  public final ImageButton download;

  @NonNull
  public final TextView empty;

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

  /**
   * tracks is typed as LinearLayout, so a layout that put a RecyclerView or any other
   * non-LinearLayout under this id would make bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout tracks;

  @NonNull
  public final LinearLayout tracksRoot;

  /**
   * Private, so instances come only from bind, after every field has been checked non-null.
   */
  private ActivityTracksBinding(@NonNull LinearLayout rootView, @NonNull ImageButton add,
      @NonNull ImageButton back, @NonNull ShapeableImageView cover, @NonNull TextView creator,
      @NonNull ShapeableImageView creatorAvatar, @NonNull LinearLayout creatorRow,
      @NonNull ImageButton download, @NonNull TextView empty, @NonNull TextView meta,
      @NonNull FrameLayout miniPlayer, @NonNull ImageButton more, @NonNull ImageButton play,
      @NonNull ProgressBar progress, @NonNull ImageButton shuffle, @NonNull TextView title,
      @NonNull LinearLayout tracks, @NonNull LinearLayout tracksRoot) {
    this.rootView = rootView;
    this.add = add;
    this.back = back;
    this.cover = cover;
    this.creator = creator;
    this.creatorAvatar = creatorAvatar;
    this.creatorRow = creatorRow;
    this.download = download;
    this.empty = empty;
    this.meta = meta;
    this.miniPlayer = miniPlayer;
    this.more = more;
    this.play = play;
    this.progress = progress;
    this.shuffle = shuffle;
    this.title = title;
    this.tracks = tracks;
    this.tracksRoot = tracksRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTracksBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the inflater creates no LayoutParams for the root from its
    // layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTracksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false, so the inflater returns the layout root itself
    // rather than the parent; the parent is still used to build the root's LayoutParams.
    View root = inflater.inflate(R.layout.activity_tracks, parent, false);
    // Attaching is done here by hand instead; attachToParent true with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTracksBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in 'id'.
    int id;
    // Lookups run in alphabetical order of id, so when several views are missing the message names
    // the first in that order; for example, with both meta and title absent it reports meta.
    missingId: {
      id = R.id.add;
      // findChildViewById is generic, so a view that exists under this id but has another class
      // fails the assignment with ClassCastException, not with the missing-view error.
      ImageButton add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.cover;
      // cover and creatorAvatar must be ShapeableImageViews, the type CoverArt.load and loadMosaic
      // take.
      ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.creator;
      TextView creator = ViewBindings.findChildViewById(rootView, id);
      if (creator == null) {
        break missingId;
      }

      id = R.id.creatorAvatar;
      ShapeableImageView creatorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (creatorAvatar == null) {
        break missingId;
      }

      id = R.id.creatorRow;
      LinearLayout creatorRow = ViewBindings.findChildViewById(rootView, id);
      if (creatorRow == null) {
        break missingId;
      }

      id = R.id.download;
      ImageButton download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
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
      LinearLayout tracks = ViewBindings.findChildViewById(rootView, id);
      if (tracks == null) {
        break missingId;
      }

      // The layout root carries the tracksRoot id, so it is cast rather than looked up. A root that
      // is not a LinearLayout throws ClassCastException here.
      LinearLayout tracksRoot = (LinearLayout) rootView;

      // rootView and tracksRoot are passed as the same cast object; this cast cannot fail, since
      // the same cast on tracksRoot just above already succeeded.
      return new ActivityTracksBinding((LinearLayout) rootView, add, back, cover, creator,
          creatorAvatar, creatorRow, download, empty, meta, miniPlayer, more, play, progress,
          shuffle, title, tracks, tracksRoot);
    }
    // Reached only by break; getResourceName turns the stored int id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resource name; for example, the message ends
    // in id/title when the title view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
