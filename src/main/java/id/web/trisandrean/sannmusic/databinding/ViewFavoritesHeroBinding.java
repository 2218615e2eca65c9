/*
 * Gives typed access to the views of the view_favorites_hero layout, whose root is a LinearLayout.
 * Both inflate overloads build the view tree and pass it to bind, which finds each required child
 * by id and hands them all to the private constructor, so a returned binding has no null fields.
 * bind can also be called alone on a tree already inflated from this layout.
 */
package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.web.trisandrean.sannmusic.R;

public final class ViewFavoritesHeroBinding implements ViewBinding {
  /**
   * Same object as favHeroRoot, since both are taken from the one root view given to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView favAvatar;

  @NonNull
  public final ImageButton favDownload;

  /**
   * Unlike the other fields this is not looked up by id; it is the root itself, cast in bind.
   */
  @NonNull
  public final LinearLayout favHeroRoot;

  @NonNull
  public final TextView favMeta;

  @NonNull
  public final ImageButton favPlay;

  @NonNull
  public final EditText favSearch;

  @NonNull
  public final ImageButton favShuffle;

  @NonNull
  public final TextView favSort;

  @NonNull
  public final TextView favTitle;

  private ViewFavoritesHeroBinding(@NonNull LinearLayout rootView, @NonNull TextView favAvatar,
      @NonNull ImageButton favDownload, @NonNull LinearLayout favHeroRoot,
      @NonNull TextView favMeta, @NonNull ImageButton favPlay, @NonNull EditText favSearch,
      @NonNull ImageButton favShuffle, @NonNull TextView favSort, @NonNull TextView favTitle) {
    this.rootView = rootView;
    this.favAvatar = favAvatar;
    this.favDownload = favDownload;
    this.favHeroRoot = favHeroRoot;
    this.favMeta = favMeta;
    this.favPlay = favPlay;
    this.favSearch = favSearch;
    this.favShuffle = favShuffle;
    this.favSort = favSort;
    this.favTitle = favTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFavoritesHeroBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFavoritesHeroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root rather than the
    // parent; the parent only supplies layout params, and attaching is done by addView below. A
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.view_favorites_hero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFavoritesHeroBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // Children are checked in a fixed order and id keeps the last one tried, so the error names
      // the first absent view: with favMeta and favTitle both missing, the block exits at favMeta.
      id = R.id.favAvatar;
      TextView favAvatar = ViewBindings.findChildViewById(rootView, id);
      if (favAvatar == null) {
        break missingId;
      }

      id = R.id.favDownload;
      ImageButton favDownload = ViewBindings.findChildViewById(rootView, id);
      if (favDownload == null) {
        break missingId;
      }

      // Cast rather than looked up, because findChildViewById searches only below the root; a root
      // of another type throws ClassCastException here, before the remaining lookups.
      LinearLayout favHeroRoot = (LinearLayout) rootView;

      id = R.id.favMeta;
      TextView favMeta = ViewBindings.findChildViewById(rootView, id);
      if (favMeta == null) {
        break missingId;
      }

      id = R.id.favPlay;
      ImageButton favPlay = ViewBindings.findChildViewById(rootView, id);
      if (favPlay == null) {
        break missingId;
      }

      id = R.id.favSearch;
      EditText favSearch = ViewBindings.findChildViewById(rootView, id);
      if (favSearch == null) {
        break missingId;
      }

      id = R.id.favShuffle;
      ImageButton favShuffle = ViewBindings.findChildViewById(rootView, id);
      if (favShuffle == null) {
        break missingId;
      }

      id = R.id.favSort;
      TextView favSort = ViewBindings.findChildViewById(rootView, id);
      if (favSort == null) {
        break missingId;
      }

      id = R.id.favTitle;
      TextView favTitle = ViewBindings.findChildViewById(rootView, id);
      if (favTitle == null) {
        break missingId;
      }

      return new ViewFavoritesHeroBinding((LinearLayout) rootView, favAvatar, favDownload,
          favHeroRoot, favMeta, favPlay, favSearch, favShuffle, favSort, favTitle);
    }
    // getResourceName returns the package:type/entry form, such as
    // id.web.trisandrean.sannmusic:id/favMeta, which becomes the tail of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
