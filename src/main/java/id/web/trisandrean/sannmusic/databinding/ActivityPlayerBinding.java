/*
 * Inflates the activity_player layout and binds its FrameLayout root to typed fields for the views
 * inside it, so callers reach each view through a final field instead of repeated lookups. Both
 * inflate overloads create the view tree and pass its root to bind. bind resolves each required
 * view by ID in a fixed order, stopping at the first one it cannot find, and only when all are
 * found does it call the private constructor. The failure path turns the last ID tried into a
 * resource name for the exception message. Instances carry no state beyond these references, and
 * none of them change after construction.
 */
package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import id.web.trisandrean.sannmusic.R;

/**
 * Immutable holder: every field is final and assigned once in the private constructor, and the
 * only route to an instance is bind, whether called directly or through inflate.
 */
public final class ActivityPlayerBinding implements ViewBinding {
  /**
   * Refers to the same object as playerRoot. It is kept private and exposed through getRoot so the
   * ViewBinding contract has a single root accessor.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView artist;

  @NonNull
  public final ImageButton collapse;

  /**
   * A Material ShapeableImageView rather than a plain ImageView. Its field type must match the
   * class of the view with this ID, or the assignment in bind fails.
   */
  @NonNull
  public final ShapeableImageView cover;

  @NonNull
  public final FrameLayout coverWrap;

  @NonNull
  public final TextView duration;

  @NonNull
  public final ImageButton like;

  @NonNull
  public final LinearLayout lyricsContent;

  @NonNull
  public final ImageView lyricsIcon;

  @NonNull
  public final TextView lyricsLabel;

  @NonNull
  public final ProgressBar lyricsProgress;

  @NonNull
  public final NestedScrollView lyricsScroll;

  @NonNull
  public final LinearLayout lyricsState;

  @NonNull
  public final TextView lyricsStateText;

  @NonNull
  public final LinearLayout lyricsToggle;

  @NonNull
  public final ImageButton more;

  @NonNull
  public final LinearLayout moreCards;

  @NonNull
  public final LinearLayout moreFile;

  @NonNull
  public final TextView moreFileExt;

  @NonNull
  public final TextView moreFilePath;

  @NonNull
  public final LinearLayout moreLyrics;

  /**
   * moreLyricsLine0 through moreLyricsLine3 are four separate required TextViews, each with its
   * own ID. bind fails if the layout lacks any one of them.
   */
  @NonNull
  public final TextView moreLyricsLine0;

  @NonNull
  public final TextView moreLyricsLine1;

  @NonNull
  public final TextView moreLyricsLine2;

  @NonNull
  public final TextView moreLyricsLine3;

  @NonNull
  public final TextView moreLyricsOpen;

  @NonNull
  public final TextView moreLyricsSrc;

  @NonNull
  public final LinearLayout moreNext;

  @NonNull
  public final TextView moreNextArtist;

  @NonNull
  public final ShapeableImageView moreNextCover;

  @NonNull
  public final TextView moreNextTitle;

  @NonNull
  public final ImageButton next;

  @NonNull
  public final ImageButton playPause;

  @NonNull
  public final LinearLayout playerContent;

  /**
   * Not looked up by ID. bind casts the root itself into this field, so playerRoot and getRoot()
   * always return the same view.
   */
  @NonNull
  public final FrameLayout playerRoot;

  @NonNull
  public final NestedScrollView playerScroll;

  @NonNull
  public final TextView position;

  @NonNull
  public final ImageButton previous;

  @NonNull
  public final ImageButton repeat;

  @NonNull
  public final TextView repeatOne;

  @NonNull
  public final SeekBar seek;

  @NonNull
  public final ImageButton shuffle;

  @NonNull
  public final LinearLayout sleepTab;

  @NonNull
  public final TextView sourceName;

  @NonNull
  public final FrameLayout stageWrap;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout upNext;

  /**
   * Positional parameters must line up with the argument list in bind. Many of them share a type,
   * such as TextView, LinearLayout or ImageButton, so swapping two would still compile but wire
   * the wrong view to a field.
   */
  private ActivityPlayerBinding(@NonNull FrameLayout rootView, @NonNull TextView artist,
      @NonNull ImageButton collapse, @NonNull ShapeableImageView cover,
      @NonNull FrameLayout coverWrap, @NonNull TextView duration, @NonNull ImageButton like,
      @NonNull LinearLayout lyricsContent, @NonNull ImageView lyricsIcon,
      @NonNull TextView lyricsLabel, @NonNull ProgressBar lyricsProgress,
      @NonNull NestedScrollView lyricsScroll, @NonNull LinearLayout lyricsState,
      @NonNull TextView lyricsStateText, @NonNull LinearLayout lyricsToggle,
      @NonNull ImageButton more, @NonNull LinearLayout moreCards, @NonNull LinearLayout moreFile,
      @NonNull TextView moreFileExt, @NonNull TextView moreFilePath,
      @NonNull LinearLayout moreLyrics, @NonNull TextView moreLyricsLine0,
      @NonNull TextView moreLyricsLine1, @NonNull TextView moreLyricsLine2,
      @NonNull TextView moreLyricsLine3, @NonNull TextView moreLyricsOpen,
      @NonNull TextView moreLyricsSrc, @NonNull LinearLayout moreNext,
      @NonNull TextView moreNextArtist, @NonNull ShapeableImageView moreNextCover,
      @NonNull TextView moreNextTitle, @NonNull ImageButton next, @NonNull ImageButton playPause,
      @NonNull LinearLayout playerContent, @NonNull FrameLayout playerRoot,
      @NonNull NestedScrollView playerScroll, @NonNull TextView position,
      @NonNull ImageButton previous, @NonNull ImageButton repeat, @NonNull TextView repeatOne,
      @NonNull SeekBar seek, @NonNull ImageButton shuffle, @NonNull LinearLayout sleepTab,
      @NonNull TextView sourceName, @NonNull FrameLayout stageWrap, @NonNull TextView title,
      @NonNull LinearLayout upNext) {
    this.rootView = rootView;
    this.artist = artist;
    this.collapse = collapse;
    this.cover = cover;
    this.coverWrap = coverWrap;
    this.duration = duration;
    this.like = like;
    this.lyricsContent = lyricsContent;
    this.lyricsIcon = lyricsIcon;
    this.lyricsLabel = lyricsLabel;
    this.lyricsProgress = lyricsProgress;
    this.lyricsScroll = lyricsScroll;
    this.lyricsState = lyricsState;
    this.lyricsStateText = lyricsStateText;
    this.lyricsToggle = lyricsToggle;
    this.more = more;
    this.moreCards = moreCards;
    this.moreFile = moreFile;
    this.moreFileExt = moreFileExt;
    this.moreFilePath = moreFilePath;
    this.moreLyrics = moreLyrics;
    this.moreLyricsLine0 = moreLyricsLine0;
    this.moreLyricsLine1 = moreLyricsLine1;
    this.moreLyricsLine2 = moreLyricsLine2;
    this.moreLyricsLine3 = moreLyricsLine3;
    this.moreLyricsOpen = moreLyricsOpen;
    this.moreLyricsSrc = moreLyricsSrc;
    this.moreNext = moreNext;
    this.moreNextArtist = moreNextArtist;
    this.moreNextCover = moreNextCover;
    this.moreNextTitle = moreNextTitle;
    this.next = next;
    this.playPause = playPause;
    this.playerContent = playerContent;
    this.playerRoot = playerRoot;
    this.playerScroll = playerScroll;
    this.position = position;
    this.previous = previous;
    this.repeat = repeat;
    this.repeatOne = repeatOne;
    this.seek = seek;
    this.shuffle = shuffle;
    this.sleepTab = sleepTab;
    this.sourceName = sourceName;
    this.stageWrap = stageWrap;
    this.title = title;
    this.upNext = upNext;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false). The root is created with no parent, so it is neither
   * attached anywhere nor given layout params from a parent.
   */
  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is non-null, it supplies layout params for the inflated root even though attaching
   * is deferred.
   */
  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because with true LayoutInflater returns the parent instead of the
    // layout root. bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    // Attaching is done by hand here. A null parent with attachToParent true fails at this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds the binding from an already inflated view tree, which may come from inflate or from any
   * other source. rootView must be a FrameLayout, and every view this method looks up must exist
   * beneath it.
   */
  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the shared error path when a required view is missing.
    int id;
    // A break anywhere in this block skips the constructor call and falls through to the throw
    // below. id then names the lookup that failed.
    missingId: {
      id = R.id.artist;
      // findChildViewById's generic return type is inferred from the local variable. If a view of
      // another class carries this ID, the assignment throws ClassCastException instead of taking
      // the null path.
      TextView artist = ViewBindings.findChildViewById(rootView, id);
      if (artist == null) {
        break missingId;
      }

      id = R.id.collapse;
      ImageButton collapse = ViewBindings.findChildViewById(rootView, id);
      if (collapse == null) {
        break missingId;
      }

      id = R.id.cover;
      ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.coverWrap;
      FrameLayout coverWrap = ViewBindings.findChildViewById(rootView, id);
      if (coverWrap == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.like;
      ImageButton like = ViewBindings.findChildViewById(rootView, id);
      if (like == null) {
        break missingId;
      }

      id = R.id.lyricsContent;
      LinearLayout lyricsContent = ViewBindings.findChildViewById(rootView, id);
      if (lyricsContent == null) {
        break missingId;
      }

      id = R.id.lyricsIcon;
      ImageView lyricsIcon = ViewBindings.findChildViewById(rootView, id);
      if (lyricsIcon == null) {
        break missingId;
      }

      id = R.id.lyricsLabel;
      TextView lyricsLabel = ViewBindings.findChildViewById(rootView, id);
      if (lyricsLabel == null) {
        break missingId;
      }

      id = R.id.lyricsProgress;
      ProgressBar lyricsProgress = ViewBindings.findChildViewById(rootView, id);
      if (lyricsProgress == null) {
        break missingId;
      }

      id = R.id.lyricsScroll;
      // The lyrics area and the whole player each have their own NestedScrollView, lyricsScroll
      // here and playerScroll below. Both must be present.
      NestedScrollView lyricsScroll = ViewBindings.findChildViewById(rootView, id);
      if (lyricsScroll == null) {
        break missingId;
      }

      id = R.id.lyricsState;
      LinearLayout lyricsState = ViewBindings.findChildViewById(rootView, id);
      if (lyricsState == null) {
        break missingId;
      }

      id = R.id.lyricsStateText;
      TextView lyricsStateText = ViewBindings.findChildViewById(rootView, id);
      if (lyricsStateText == null) {
        break missingId;
      }

      id = R.id.lyricsToggle;
      LinearLayout lyricsToggle = ViewBindings.findChildViewById(rootView, id);
      if (lyricsToggle == null) {
        break missingId;
      }

      id = R.id.more;
      ImageButton more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      // The moreCards, moreFile, moreLyrics and moreNext groups are all required, together with
      // every text and image view inside them that is looked up below.
      id = R.id.moreCards;
      LinearLayout moreCards = ViewBindings.findChildViewById(rootView, id);
      if (moreCards == null) {
        break missingId;
      }

      id = R.id.moreFile;
      LinearLayout moreFile = ViewBindings.findChildViewById(rootView, id);
      if (moreFile == null) {
        break missingId;
      }

      id = R.id.moreFileExt;
      TextView moreFileExt = ViewBindings.findChildViewById(rootView, id);
      if (moreFileExt == null) {
        break missingId;
      }

      id = R.id.moreFilePath;
      TextView moreFilePath = ViewBindings.findChildViewById(rootView, id);
      if (moreFilePath == null) {
        break missingId;
      }

      id = R.id.moreLyrics;
      LinearLayout moreLyrics = ViewBindings.findChildViewById(rootView, id);
      if (moreLyrics == null) {
        break missingId;
      }

      id = R.id.moreLyricsLine0;
      TextView moreLyricsLine0 = ViewBindings.findChildViewById(rootView, id);
      if (moreLyricsLine0 == null) {
        break missingId;
      }

      id = R.id.moreLyricsLine1;
      TextView moreLyricsLine1 = ViewBindings.findChildViewById(rootView, id);
      if (moreLyricsLine1 == null) {
        break missingId;
      }

      id = R.id.moreLyricsLine2;
      TextView moreLyricsLine2 = ViewBindings.findChildViewById(rootView, id);
      if (moreLyricsLine2 == null) {
        break missingId;
      }

      id = R.id.moreLyricsLine3;
      TextView moreLyricsLine3 = ViewBindings.findChildViewById(rootView, id);
      if (moreLyricsLine3 == null) {
        break missingId;
      }

      id = R.id.moreLyricsOpen;
      TextView moreLyricsOpen = ViewBindings.findChildViewById(rootView, id);
      if (moreLyricsOpen == null) {
        break missingId;
      }

      id = R.id.moreLyricsSrc;
      TextView moreLyricsSrc = ViewBindings.findChildViewById(rootView, id);
      if (moreLyricsSrc == null) {
        break missingId;
      }

      id = R.id.moreNext;
      LinearLayout moreNext = ViewBindings.findChildViewById(rootView, id);
      if (moreNext == null) {
        break missingId;
      }

      id = R.id.moreNextArtist;
      TextView moreNextArtist = ViewBindings.findChildViewById(rootView, id);
      if (moreNextArtist == null) {
        break missingId;
      }

      id = R.id.moreNextCover;
      ShapeableImageView moreNextCover = ViewBindings.findChildViewById(rootView, id);
      if (moreNextCover == null) {
        break missingId;
      }

      id = R.id.moreNextTitle;
      TextView moreNextTitle = ViewBindings.findChildViewById(rootView, id);
      if (moreNextTitle == null) {
        break missingId;
      }

      id = R.id.next;
      ImageButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.playPause;
      ImageButton playPause = ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.playerContent;
      LinearLayout playerContent = ViewBindings.findChildViewById(rootView, id);
      if (playerContent == null) {
        break missingId;
      }

      // A cast, not a lookup, since findChildViewById searches only descendants of the root. id is
      // not reassigned here, and a root that is not a FrameLayout throws ClassCastException
      // directly, not the missing-view exception.
      FrameLayout playerRoot = (FrameLayout) rootView;

      // Lookups resume after the root cast. The order still decides which missing ID is reported
      // when several are absent.
      id = R.id.playerScroll;
      NestedScrollView playerScroll = ViewBindings.findChildViewById(rootView, id);
      if (playerScroll == null) {
        break missingId;
      }

      id = R.id.position;
      TextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.previous;
      ImageButton previous = ViewBindings.findChildViewById(rootView, id);
      if (previous == null) {
        break missingId;
      }

      id = R.id.repeat;
      ImageButton repeat = ViewBindings.findChildViewById(rootView, id);
      if (repeat == null) {
        break missingId;
      }

      // repeatOne is a TextView, unlike the repeat ImageButton above it, and the two are bound as
      // separate required views.
      id = R.id.repeatOne;
      TextView repeatOne = ViewBindings.findChildViewById(rootView, id);
      if (repeatOne == null) {
        break missingId;
      }

      // The SeekBar is bound like the rest. Its range and listeners are not set here, so whatever
      // the layout declares is what callers receive.
      id = R.id.seek;
      SeekBar seek = ViewBindings.findChildViewById(rootView, id);
      if (seek == null) {
        break missingId;
      }

      id = R.id.shuffle;
      ImageButton shuffle = ViewBindings.findChildViewById(rootView, id);
      if (shuffle == null) {
        break missingId;
      }

      id = R.id.sleepTab;
      LinearLayout sleepTab = ViewBindings.findChildViewById(rootView, id);
      if (sleepTab == null) {
        break missingId;
      }

      id = R.id.sourceName;
      TextView sourceName = ViewBindings.findChildViewById(rootView, id);
      if (sourceName == null) {
        break missingId;
      }

      id = R.id.stageWrap;
      FrameLayout stageWrap = ViewBindings.findChildViewById(rootView, id);
      if (stageWrap == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.upNext;
      LinearLayout upNext = ViewBindings.findChildViewById(rootView, id);
      if (upNext == null) {
        break missingId;
      }

      // Reached only after every lookup above returned non-null. The argument order mirrors the
      // constructor's parameter order one to one.
      return new ActivityPlayerBinding((FrameLayout) rootView, artist, collapse, cover, coverWrap,
          duration, like, lyricsContent, lyricsIcon, lyricsLabel, lyricsProgress, lyricsScroll,
          lyricsState, lyricsStateText, lyricsToggle, more, moreCards, moreFile, moreFileExt,
          moreFilePath, moreLyrics, moreLyricsLine0, moreLyricsLine1, moreLyricsLine2,
          moreLyricsLine3, moreLyricsOpen, moreLyricsSrc, moreNext, moreNextArtist, moreNextCover,
          moreNextTitle, next, playPause, playerContent, playerRoot, playerScroll, position,
          previous, repeat, repeatOne, seek, shuffle, sleepTab, sourceName, stageWrap, title,
          upNext);
    }
    // getResources().getResourceName turns the numeric ID into a package:type/entry name. For
    // example, if the repeatOne lookup returns null, id is still R.id.repeatOne and the message
    // ends in id/repeatOne.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so code that catches this type sees a missing layout
    // view rather than a separate layout error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
