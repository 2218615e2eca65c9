/*
 * Holds typed references to the views of one inflated fragment_library tree. The inflate overloads
 * build the tree and pass its root to bind. bind checks each required child by id in alphabetical
 * order and either returns a binding with every field set or throws NullPointerException naming
 * the first missing id.
 */
package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.web.trisandrean.sannmusic.R;

/**
 * Binding for the library tabs (Artists, Albums, Folders): the bucket bar with its chip and sort
 * rows, the list, the A-Z rail and the progress and empty views, all required.
 */
public final class FragmentLibraryBinding implements ViewBinding {
  /**
   * No public field aliases the root here, so getRoot is the only way to reach it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout azRail;

  @NonNull
  public final LinearLayout bucketBar;

  @NonNull
  public final LinearLayout chipRow;

  @NonNull
  public final TextView empty;

  /**
   * list is a RecyclerView; bind throws ClassCastException if the view with this id is of another
   * class.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView sortLabel;

  @NonNull
  public final LinearLayout sortRow;

  /**
   * viewToggle must be an ImageButton; a plain ImageView under this id would fail the typed
   * assignment in bind.
   */
  @NonNull
  public final ImageButton viewToggle;

  /**
   * Private; instances come only from bind, which passes every field non-null.
   */
  private FragmentLibraryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout azRail,
      @NonNull LinearLayout bucketBar, @NonNull LinearLayout chipRow, @NonNull TextView empty,
      @NonNull RecyclerView list, @NonNull TextView pageTitle, @NonNull ProgressBar progress,
      @NonNull TextView sortLabel, @NonNull LinearLayout sortRow, @NonNull ImageButton viewToggle) {
    this.rootView = rootView;
    this.azRail = azRail;
    this.bucketBar = bucketBar;
    this.chipRow = chipRow;
    this.empty = empty;
    this.list = list;
    this.pageTitle = pageTitle;
    this.progress = progress;
    this.sortLabel = sortLabel;
    this.sortRow = sortRow;
    this.viewToggle = viewToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no LayoutParams from its layout_ attributes at inflate
    // time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root, then attaches by hand; a null
    // parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLibraryBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in 'id'.
    int id;
    // The first id not found ends the block with id still holding it; for example, if sortLabel
    // and viewToggle are both absent, the message names sortLabel, since it is checked first.
    missingId: {
      id = R.id.azRail;
      // azRail and chipRow are LinearLayouts because the fragment rebuilds their children with
      // LinearLayout params.
      LinearLayout azRail = ViewBindings.findChildViewById(rootView, id);
      if (azRail == null) {
        break missingId;
      }

      id = R.id.bucketBar;
      LinearLayout bucketBar = ViewBindings.findChildViewById(rootView, id);
      if (bucketBar == null) {
        break missingId;
      }

      id = R.id.chipRow;
      LinearLayout chipRow = ViewBindings.findChildViewById(rootView, id);
      if (chipRow == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.sortLabel;
      TextView sortLabel = ViewBindings.findChildViewById(rootView, id);
      if (sortLabel == null) {
        break missingId;
      }

      id = R.id.sortRow;
      LinearLayout sortRow = ViewBindings.findChildViewById(rootView, id);
      if (sortRow == null) {
        break missingId;
      }

      id = R.id.viewToggle;
      ImageButton viewToggle = ViewBindings.findChildViewById(rootView, id);
      if (viewToggle == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, which throws ClassCastException if fragment_library's root
      // is another type; this happens only after every child lookup has passed.
      return new FragmentLibraryBinding((LinearLayout) rootView, azRail, bucketBar, chipRow, empty,
          list, pageTitle, progress, sortLabel, sortRow, viewToggle);
    }
    // getResourceName gives the full package:type/entry form of the stored id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
