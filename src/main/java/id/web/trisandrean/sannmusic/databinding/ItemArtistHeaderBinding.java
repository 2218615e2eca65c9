package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import id.web.trisandrean.sannmusic.R;

/**
 * The layout is a single TextView, so the root and letter are the same view.
 */
public final class ItemArtistHeaderBinding implements ViewBinding {
  /**
   * The same TextView object as letter, so a change made through either is seen through both.
   */
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView letter;

  private ItemArtistHeaderBinding(@NonNull TextView rootView, @NonNull TextView letter) {
    this.rootView = rootView;
    this.letter = letter;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /**
   * No parent, so the TextView's layout_ attributes from the XML are not resolved against a
   * container.
   */
  @NonNull
  public static ItemArtistHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArtistHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when a parent is given, so the parent only supplies layout
    // params; attaching is done separately below.
    View root = inflater.inflate(R.layout.item_artist_header, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArtistHeaderBinding bind(@NonNull View rootView) {
    // Explicit because no lookup runs here. Casting null to TextView succeeds in Java, so without
    // this check the binding would hold nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup: the root view is the letter heading, and the cast fails if the layout root
    // is not a TextView.
    TextView letter = (TextView) rootView;

    // Casts the same reference again; rootView and letter end up identical.
    return new ItemArtistHeaderBinding((TextView) rootView, letter);
  }
}
