/*
 * Gives typed access to the icon, title, subtitle and toggle views of the view_settings_switch
 * layout, whose root is a LinearLayout. Both inflate overloads build the tree and pass it to bind,
 * which finds each child by id and hands them to the private constructor, so a returned binding
 * never has a null field.
 */
package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;

import id.web.trisandrean.sannmusic.R;

public final class ViewSettingsSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView switchIcon;

  @NonNull
  public final TextView switchSubtitle;

  @NonNull
  public final TextView switchTitle;

  /**
   * A Material library MaterialSwitch; the lookup below requests that type for this id.
   */
  @NonNull
  public final MaterialSwitch switchToggle;

  private ViewSettingsSwitchBinding(@NonNull LinearLayout rootView, @NonNull ImageView switchIcon,
      @NonNull TextView switchSubtitle, @NonNull TextView switchTitle,
      @NonNull MaterialSwitch switchToggle) {
    this.rootView = rootView;
    this.switchIcon = switchIcon;
    this.switchSubtitle = switchSubtitle;
    this.switchTitle = switchTitle;
    this.switchToggle = switchToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSettingsSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSettingsSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the layout root comes back; when attachToParent is true it
    // is added by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_settings_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSettingsSwitchBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups follow a fixed order and id keeps the one in progress, so the error reports the
      // first absent child: with switchSubtitle and switchToggle both missing, it names
      // switchSubtitle.
      id = R.id.switchIcon;
      ImageView switchIcon = ViewBindings.findChildViewById(rootView, id);
      if (switchIcon == null) {
        break missingId;
      }

      id = R.id.switchSubtitle;
      TextView switchSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (switchSubtitle == null) {
        break missingId;
      }

      id = R.id.switchTitle;
      TextView switchTitle = ViewBindings.findChildViewById(rootView, id);
      if (switchTitle == null) {
        break missingId;
      }

      id = R.id.switchToggle;
      MaterialSwitch switchToggle = ViewBindings.findChildViewById(rootView, id);
      if (switchToggle == null) {
        break missingId;
      }

      // The cast is the only check on the root's type and runs after all four lookups, so a root
      // that is not a LinearLayout throws ClassCastException.
      return new ViewSettingsSwitchBinding((LinearLayout) rootView, switchIcon, switchSubtitle,
          switchTitle, switchToggle);
    }
    // getResourceName gives the package:type/entry form, such as
    // id.web.trisandrean.sannmusic:id/switchToggle, which ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
