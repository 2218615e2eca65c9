package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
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
 * Holds typed references to the views of the activity_artist layout. bind either fills every field
 * or throws, so no field is ever null.
 */
public final class ActivityArtistBinding implements ViewBinding {
  /**
   * Same object as artistRoot; it is kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout albumSection;

  @NonNull
  public final LinearLayout albums;

  @NonNull
  public final LinearLayout artistRoot;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final TextView bannerLabel;

  @NonNull
  public final FrameLayout bannerWrap;

  @NonNull
  public final TextView follow;

  @NonNull
  public final TextView libraryCount;

  @NonNull
  public final FrameLayout miniPlayer;

  @NonNull
  public final ImageButton more;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageButton play;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout recentSection;

  @NonNull
  public final LinearLayout recentTracks;

  @NonNull
  public final ImageButton shuffle;

  @NonNull
  public final TextView tags;

  /**
   * Private, so bind is the only way to build an instance, and it passes only views it has already
   * found.
   */
  private ActivityArtistBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout albumSection,
      @NonNull LinearLayout albums, @NonNull LinearLayout artistRoot,
      @NonNull ShapeableImageView avatar, @NonNull ImageButton back, @NonNull ImageView banner,
      @NonNull TextView bannerLabel, @NonNull FrameLayout bannerWrap, @NonNull TextView follow,
      @NonNull TextView libraryCount, @NonNull FrameLayout miniPlayer, @NonNull ImageButton more,
      @NonNull TextView name, @NonNull ImageButton play, @NonNull ProgressBar progress,
      @NonNull LinearLayout recentSection, @NonNull LinearLayout recentTracks,
      @NonNull ImageButton shuffle, @NonNull TextView tags) {
    this.rootView = rootView;
    this.albumSection = albumSection;
    this.albums = albums;
    this.artistRoot = artistRoot;
    this.avatar = avatar;
    this.back = back;
    this.banner = banner;
    this.bannerLabel = bannerLabel;
    this.bannerWrap = bannerWrap;
    this.follow = follow;
    this.libraryCount = libraryCount;
    this.miniPlayer = miniPlayer;
    this.more = more;
    this.name = name;
    this.play = play;
    this.progress = progress;
    this.recentSection = recentSection;
    this.recentTracks = recentTracks;
    this.shuffle = shuffle;
    this.tags = tags;
  }

  /**
   * Returns the inflated layout root, the very object also held in artistRoot.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArtistBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to build layout params from, so
    // they are not applied until the view is added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArtistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes false so the returned view is the layout root rather than parent; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_artist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing child throws with the root already attached to parent.
    return bind(root);
  }

  /**
   * findChildViewById searches the descendants of a ViewGroup root. A root that is not a ViewGroup
   * makes the first lookup return null, so the error names albumSection.
   */
  @NonNull
  public static ActivityArtistBinding bind(@NonNull View rootView) {
    // Lookups run in field order and stop at the first missing child, so a layout lacking several
    // ids reports only the earliest.
    int id;
    // A break leaves this block and skips the return, falling through to the throw below.
    missingId: {
      id = R.id.albumSection;
      // findChildViewById is generic and its result is cast to the declared type. A view of
      // another class under this id throws ClassCastException here instead of the missing-view
      // error.
      LinearLayout albumSection = ViewBindings.findChildViewById(rootView, id);
      if (albumSection == null) {
        break missingId;
      }

      id = R.id.albums;
      LinearLayout albums = ViewBindings.findChildViewById(rootView, id);
      if (albums == null) {
        break missingId;
      }

      // The layout root carries the artistRoot id, so it is cast rather than looked up. A root that
      // is not a LinearLayout throws ClassCastException here.
      LinearLayout artistRoot = (LinearLayout) rootView;

      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.banner;
      // A plain ImageView is enough here; the banner is loaded with Coil's ImageView extension, not
      // CoverArt.
      ImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.bannerLabel;
      TextView bannerLabel = ViewBindings.findChildViewById(rootView, id);
      if (bannerLabel == null) {
        break missingId;
      }

      id = R.id.bannerWrap;
      FrameLayout bannerWrap = ViewBindings.findChildViewById(rootView, id);
      if (bannerWrap == null) {
        break missingId;
      }

      id = R.id.follow;
      // The follow pill is a TextView: the activity sets its text, colour, background and start
      // drawable.
      TextView follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.libraryCount;
      TextView libraryCount = ViewBindings.findChildViewById(rootView, id);
      if (libraryCount == null) {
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

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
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

      id = R.id.recentSection;
      LinearLayout recentSection = ViewBindings.findChildViewById(rootView, id);
      if (recentSection == null) {
        break missingId;
      }

      id = R.id.recentTracks;
      LinearLayout recentTracks = ViewBindings.findChildViewById(rootView, id);
      if (recentTracks == null) {
        break missingId;
      }

      id = R.id.shuffle;
      ImageButton shuffle = ViewBindings.findChildViewById(rootView, id);
      if (shuffle == null) {
        break missingId;
      }

      id = R.id.tags;
      TextView tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      // The cast root is passed as both rootView and artistRoot.
      return new ActivityArtistBinding((LinearLayout) rootView, albumSection, albums, artistRoot,
          avatar, back, banner, bannerLabel, bannerWrap, follow, libraryCount, miniPlayer, more,
          name, play, progress, recentSection, recentTracks, shuffle, tags);
    }
    // Only reached through a break, so id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, so a caller that wants to handle it must
    // catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
