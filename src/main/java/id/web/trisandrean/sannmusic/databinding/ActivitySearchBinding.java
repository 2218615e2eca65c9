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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.web.trisandrean.sannmusic.R;

/**
 * Binds activity_search; searchRoot is the LinearLayout root itself, and the result list, query
 * field, filter chip row and empty state are all required children.
 */
public final class ActivitySearchBinding implements ViewBinding {
  /**
   * Same object as searchRoot, exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageButton clear;

  /**
   * Here R.id.empty is a LinearLayout, while activity_tracks uses the same id for a TextView. Each
   * binding casts to its own layout's type.
   */
  @NonNull
  public final LinearLayout empty;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final EditText query;

  @NonNull
  public final RecyclerView results;

  @NonNull
  public final LinearLayout searchChips;

  @NonNull
  public final LinearLayout searchRoot;

  private ActivitySearchBinding(@NonNull LinearLayout rootView, @NonNull TextView cancel,
      @NonNull ImageButton clear, @NonNull LinearLayout empty, @NonNull TextView emptyTitle,
      @NonNull EditText query, @NonNull RecyclerView results, @NonNull LinearLayout searchChips,
      @NonNull LinearLayout searchRoot) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.clear = clear;
    this.empty = empty;
    this.emptyTitle = emptyTitle;
    this.query = query;
    this.results = results;
    this.searchChips = searchChips;
    this.searchRoot = searchRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither a parent nor attachment, so the root's layout_ attributes are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only; attachment happens below when requested.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      // Attachment comes before bind, so a bind failure leaves the root already in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.cancel;
      // The result is cast to TextView, and a view of another class under this id throws
      // ClassCastException rather than the missing-view error.
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.clear;
      ImageButton clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      id = R.id.empty;
      LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.emptyTitle;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.query;
      EditText query = ViewBindings.findChildViewById(rootView, id);
      if (query == null) {
        break missingId;
      }

      id = R.id.results;
      RecyclerView results = ViewBindings.findChildViewById(rootView, id);
      if (results == null) {
        break missingId;
      }

      id = R.id.searchChips;
      // searchChips is kept as a LinearLayout so the activity can add chip views into it with
      // margin layout params.
      LinearLayout searchChips = ViewBindings.findChildViewById(rootView, id);
      if (searchChips == null) {
        break missingId;
      }

      // Taken from the root by cast, not by lookup, after every child was found; a root of another
      // type throws ClassCastException rather than the missing-id error.
      LinearLayout searchRoot = (LinearLayout) rootView;

      return new ActivitySearchBinding((LinearLayout) rootView, cancel, clear, empty, emptyTitle,
          query, results, searchChips, searchRoot);
    }
    // Reached only via break, with id set to the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as NullPointerException, not as an inflation error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
