package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.web.trisandrean.sannmusic.R;

/**
 * Binding for the Home tab: a FrameLayout root holding the content column the fragment fills at run
 * time, the welcome block and the progress indicator, all required.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the concrete FrameLayout so
   * callers need no cast.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout welcome;

  private FragmentHomeBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout content,
      @NonNull ProgressBar progress, @NonNull LinearLayout welcome) {
    this.rootView = rootView;
    this.content = content;
    this.progress = progress;
    this.welcome = welcome;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes in the XML have no container to resolve against;
   * use the three-argument form when they matter.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so parent only supplies layout params; attaching is handled by the explicit
    // addView.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an already inflated fragment_home hierarchy. Every child is searched only under
   * rootView, and none may be absent.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.content;
      // content must be a LinearLayout: the fragment adds its sections to it with LinearLayout
      // params.
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.welcome;
      LinearLayout welcome = ViewBindings.findChildViewById(rootView, id);
      if (welcome == null) {
        break missingId;
      }

      // Assumes the layout root is a FrameLayout; the cast throws otherwise.
      return new FragmentHomeBinding((FrameLayout) rootView, content, progress, welcome);
    }
    // Reached only when a child was not found; the thrown message includes the resource name of
    // that child.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child surfaces as a NullPointerException naming the resource. If only progress
    // were left out of the layout, the message names the progress id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
