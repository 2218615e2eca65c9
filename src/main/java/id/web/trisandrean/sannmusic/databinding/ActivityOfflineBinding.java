/*
 * Inflates the activity_offline layout and wraps its root LinearLayout along with typed references
 * to the views inside it, so callers reach each view through a final field instead of repeated ID
 * lookups. Both inflate overloads end in bind, which resolves each required view by ID and passes
 * the results to the private constructor. A missing view makes bind throw, so no partly filled
 * object is ever returned.
 */
package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.web.trisandrean.sannmusic.R;

/**
 * Immutable holder: every field is final and set once by the private constructor, so instances
 * come only from bind, directly or through inflate.
 */
public final class ActivityOfflineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout offlineRoot;

  @NonNull
  public final TextView pageTitle;

  @NonNull
  public final LinearLayout topbar;

  private ActivityOfflineBinding(@NonNull LinearLayout rootView, @NonNull ImageButton back,
      @NonNull LinearLayout empty, @NonNull RecyclerView list,
      @NonNull LinearLayout offlineRoot, @NonNull TextView pageTitle,
      @NonNull LinearLayout topbar) {
    this.rootView = rootView;
    this.back = back;
    this.empty = empty;
    this.list = list;
    this.offlineRoot = offlineRoot;
    this.pageTitle = pageTitle;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOfflineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root rather than the parent, which
    // bind needs. Attaching is done by hand afterwards, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_offline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOfflineBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the shared error path when a required view is missing.
    int id;
    missingId: {
      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only the root's
      // descendants. A root that is not a LinearLayout throws ClassCastException here, outside the
      // missing-view path.
      LinearLayout offlineRoot = (LinearLayout) rootView;

      id = R.id.pageTitle;
      TextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.topbar;
      LinearLayout topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      return new ActivityOfflineBinding((LinearLayout) rootView, back, empty, list, offlineRoot,
          pageTitle, topbar);
    }
    // id still holds the lookup that failed. For example, if list is missing, the message ends in
    // id/list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
