/*
 * Gives typed access to the ten child views of the view_hero layout, whose root is a FrameLayout.
 * Both inflate overloads build the tree and pass it to bind, which resolves every required child
 * by id before calling the private constructor, so a returned binding never holds a null field.
 * bind may also be used alone on a tree inflated elsewhere from the same layout.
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

public final class ViewHeroBinding implements ViewBinding {
  /**
   * Holds the same FrameLayout instance as heroRoot; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton heroBack;

  /**
   * A ShapeableImageView from the Material library, so the lookup below asks for that type rather
   * than a plain ImageView.
   */
  @NonNull
  public final ShapeableImageView heroCover;

  @NonNull
  public final TextView heroMeta;

  @NonNull
  public final TextView heroOverline;

  @NonNull
  public final ImageButton heroPlay;

  /**
   * Not found by id: bind assigns the root view itself here.
   */
  @NonNull
  public final FrameLayout heroRoot;

  @NonNull
  public final ImageButton heroSave;

  @NonNull
  public final TextView heroSaveText;

  @NonNull
  public final ImageButton heroShuffle;

  @NonNull
  public final TextView heroTitle;

  private ViewHeroBinding(@NonNull FrameLayout rootView, @NonNull ImageButton heroBack,
      @NonNull ShapeableImageView heroCover, @NonNull TextView heroMeta,
      @NonNull TextView heroOverline, @NonNull ImageButton heroPlay,
      @NonNull FrameLayout heroRoot, @NonNull ImageButton heroSave,
      @NonNull TextView heroSaveText, @NonNull ImageButton heroShuffle,
      @NonNull TextView heroTitle) {
    this.rootView = rootView;
    this.heroBack = heroBack;
    this.heroCover = heroCover;
    this.heroMeta = heroMeta;
    this.heroOverline = heroOverline;
    this.heroPlay = heroPlay;
    this.heroRoot = heroRoot;
    this.heroSave = heroSave;
    this.heroSaveText = heroSaveText;
    this.heroShuffle = heroShuffle;
    this.heroTitle = heroTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHeroBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHeroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is fixed at false so the call returns the layout root; when attachToParent is
    // true it is added with addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_hero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHeroBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order with id holding the current one, so only the first absent
      // view is reported: if heroMeta and heroTitle are both missing, the message names heroMeta.
      id = R.id.heroBack;
      ImageButton heroBack = ViewBindings.findChildViewById(rootView, id);
      if (heroBack == null) {
        break missingId;
      }

      id = R.id.heroCover;
      ShapeableImageView heroCover = ViewBindings.findChildViewById(rootView, id);
      if (heroCover == null) {
        break missingId;
      }

      id = R.id.heroMeta;
      TextView heroMeta = ViewBindings.findChildViewById(rootView, id);
      if (heroMeta == null) {
        break missingId;
      }

      id = R.id.heroOverline;
      TextView heroOverline = ViewBindings.findChildViewById(rootView, id);
      if (heroOverline == null) {
        break missingId;
      }

      id = R.id.heroPlay;
      ImageButton heroPlay = ViewBindings.findChildViewById(rootView, id);
      if (heroPlay == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root is cast instead of found; if
      // it is not a FrameLayout a ClassCastException is thrown here, after the first five lookups
      // have passed.
      FrameLayout heroRoot = (FrameLayout) rootView;

      id = R.id.heroSave;
      ImageButton heroSave = ViewBindings.findChildViewById(rootView, id);
      if (heroSave == null) {
        break missingId;
      }

      id = R.id.heroSaveText;
      TextView heroSaveText = ViewBindings.findChildViewById(rootView, id);
      if (heroSaveText == null) {
        break missingId;
      }

      id = R.id.heroShuffle;
      ImageButton heroShuffle = ViewBindings.findChildViewById(rootView, id);
      if (heroShuffle == null) {
        break missingId;
      }

      id = R.id.heroTitle;
      TextView heroTitle = ViewBindings.findChildViewById(rootView, id);
      if (heroTitle == null) {
        break missingId;
      }

      // The root is cast a second time for the private rootView field; it is the same instance
      // passed as heroRoot.
      return new ViewHeroBinding((FrameLayout) rootView, heroBack, heroCover, heroMeta,
          heroOverline, heroPlay, heroRoot, heroSave, heroSaveText, heroShuffle, heroTitle);
    }
    // The name comes back as package:type/entry, for example
    // id.web.trisandrean.sannmusic:id/heroSave, and is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
