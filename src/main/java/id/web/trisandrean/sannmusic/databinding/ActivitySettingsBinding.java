package id.web.trisandrean.sannmusic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import id.web.trisandrean.sannmusic.R;

/**
 * Holds the views of R.layout.activity_settings. The row fields are the bindings of the included
 * view_settings_row and view_settings_switch layouts, so their children are reached through them.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Same object as settingsRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView adminBadge;

  @NonNull
  public final LinearLayout adminGroup;

  @NonNull
  public final ImageButton back;

  @NonNull
  public final TextView profileAvatar;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final TextView profileStats;

  @NonNull
  public final ViewSettingsRowBinding rowAbout;

  @NonNull
  public final ViewSettingsSwitchBinding rowCompress;

  @NonNull
  public final ViewSettingsRowBinding rowLibrary;

  @NonNull
  public final ViewSettingsSwitchBinding rowLyrics;

  @NonNull
  public final ViewSettingsRowBinding rowOffline;

  @NonNull
  public final ViewSettingsRowBinding rowPassword;

  @NonNull
  public final ViewSettingsRowBinding rowSignOut;

  @NonNull
  public final ViewSettingsRowBinding rowUsers;

  @NonNull
  public final LinearLayout settingsRoot;

  /**
   * Private; only bind builds it, after every view and every included row has been found and
   * bound.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView adminBadge,
      @NonNull LinearLayout adminGroup, @NonNull ImageButton back, @NonNull TextView profileAvatar,
      @NonNull TextView profileName, @NonNull TextView profileStats,
      @NonNull ViewSettingsRowBinding rowAbout, @NonNull ViewSettingsSwitchBinding rowCompress,
      @NonNull ViewSettingsRowBinding rowLibrary, @NonNull ViewSettingsSwitchBinding rowLyrics,
      @NonNull ViewSettingsRowBinding rowOffline, @NonNull ViewSettingsRowBinding rowPassword,
      @NonNull ViewSettingsRowBinding rowSignOut, @NonNull ViewSettingsRowBinding rowUsers,
      @NonNull LinearLayout settingsRoot) {
    this.rootView = rootView;
    this.adminBadge = adminBadge;
    this.adminGroup = adminGroup;
    this.back = back;
    this.profileAvatar = profileAvatar;
    this.profileName = profileName;
    this.profileStats = profileStats;
    this.rowAbout = rowAbout;
    this.rowCompress = rowCompress;
    this.rowLibrary = rowLibrary;
    this.rowLyrics = rowLyrics;
    this.rowOffline = rowOffline;
    this.rowPassword = rowPassword;
    this.rowSignOut = rowSignOut;
    this.rowUsers = rowUsers;
    this.settingsRoot = settingsRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_ attributes are not applied until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root is returned, then added to parent if asked; a null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing view or a failing row bind throws with the root
    // already attached.
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Lookups follow field order and the first null one ends the block, so only that id is
    // reported.
    int id;
    missingId: {
      id = R.id.adminBadge;
      // The lookup result is cast to the declared type, so a view of another class under this id
      // throws ClassCastException rather than the missing-view error.
      TextView adminBadge = ViewBindings.findChildViewById(rootView, id);
      if (adminBadge == null) {
        break missingId;
      }

      id = R.id.adminGroup;
      LinearLayout adminGroup = ViewBindings.findChildViewById(rootView, id);
      if (adminGroup == null) {
        break missingId;
      }

      id = R.id.back;
      ImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.profileAvatar;
      // The avatar shows the user's initial, so it is a TextView rather than an image.
      TextView profileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.profileName;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profileStats;
      TextView profileStats = ViewBindings.findChildViewById(rootView, id);
      if (profileStats == null) {
        break missingId;
      }

      id = R.id.rowAbout;
      // Each row is an included layout: the include's id lands on that layout's root, and bind on
      // it checks the row's own children, throwing with the id of the first one it lacks.
      View rowAbout = ViewBindings.findChildViewById(rootView, id);
      // The include is looked up as a plain View, so no cast is made at this level whatever type
      // the included root has.
      if (rowAbout == null) {
        break missingId;
      }
      // An exception from the row's own bind propagates straight out of this method. The remaining
      // lookups do not run and the message below is not built.
      ViewSettingsRowBinding binding_rowAbout = ViewSettingsRowBinding.bind(rowAbout);

      id = R.id.rowCompress;
      // The two switch rows bind as ViewSettingsSwitchBinding, whose toggle must be a
      // MaterialSwitch.
      View rowCompress = ViewBindings.findChildViewById(rootView, id);
      if (rowCompress == null) {
        break missingId;
      }
      // rowCompress and rowLyrics use ViewSettingsSwitchBinding and the other five rows use
      // ViewSettingsRowBinding. The class chosen for a row has to match the layout its include
      // names.
      ViewSettingsSwitchBinding binding_rowCompress = ViewSettingsSwitchBinding.bind(rowCompress);

      id = R.id.rowLibrary;
      View rowLibrary = ViewBindings.findChildViewById(rootView, id);
      if (rowLibrary == null) {
        break missingId;
      }
      ViewSettingsRowBinding binding_rowLibrary = ViewSettingsRowBinding.bind(rowLibrary);

      id = R.id.rowLyrics;
      View rowLyrics = ViewBindings.findChildViewById(rootView, id);
      if (rowLyrics == null) {
        break missingId;
      }
      ViewSettingsSwitchBinding binding_rowLyrics = ViewSettingsSwitchBinding.bind(rowLyrics);

      id = R.id.rowOffline;
      View rowOffline = ViewBindings.findChildViewById(rootView, id);
      if (rowOffline == null) {
        break missingId;
      }
      ViewSettingsRowBinding binding_rowOffline = ViewSettingsRowBinding.bind(rowOffline);

      id = R.id.rowPassword;
      View rowPassword = ViewBindings.findChildViewById(rootView, id);
      if (rowPassword == null) {
        break missingId;
      }
      ViewSettingsRowBinding binding_rowPassword = ViewSettingsRowBinding.bind(rowPassword);

      id = R.id.rowSignOut;
      View rowSignOut = ViewBindings.findChildViewById(rootView, id);
      if (rowSignOut == null) {
        break missingId;
      }
      ViewSettingsRowBinding binding_rowSignOut = ViewSettingsRowBinding.bind(rowSignOut);

      id = R.id.rowUsers;
      // rowUsers and rowLibrary sit inside adminGroup, but lookups search the whole tree, so the
      // nesting does not matter here.
      View rowUsers = ViewBindings.findChildViewById(rootView, id);
      if (rowUsers == null) {
        break missingId;
      }
      ViewSettingsRowBinding binding_rowUsers = ViewSettingsRowBinding.bind(rowUsers);

      // The layout root carries the settingsRoot id, so it is cast rather than looked up. A root
      // that is not a LinearLayout throws ClassCastException here.
      LinearLayout settingsRoot = (LinearLayout) rootView;

      // Included rows are passed as their bindings; rootView and settingsRoot are the same object,
      // cast twice.
      return new ActivitySettingsBinding((LinearLayout) rootView, adminBadge, adminGroup, back,
          profileAvatar, profileName, profileStats, binding_rowAbout, binding_rowCompress,
          binding_rowLibrary, binding_rowLyrics, binding_rowOffline, binding_rowPassword,
          binding_rowSignOut, binding_rowUsers, settingsRoot);
    }
    // id names the lookup that failed, turned into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException carrying the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
