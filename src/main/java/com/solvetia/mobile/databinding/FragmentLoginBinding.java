/*
 * Gives typed access to the views of the fragment_login layout, whose root is a CoordinatorLayout.
 * inflate creates the tree from R.layout.fragment_login and passes the root to bind. bind looks up
 * thirty-three required children in a fixed order and hands them, with the root, to the
 * constructor. The constructor stores views in public final fields, six of which are second names
 * for views already held by another field. bind throws on the first missing child, so a returned
 * binding has no null field.
 */
package com.solvetia.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.solvetia.mobile.R;
import com.wellenix.uikit.loading.LoadingView;
import com.solvetia.mobile.login.SplitEditTextView;

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * The root given to bind, cast to CoordinatorLayout; bind also requires a separate child
   * CoordinatorLayout under root_layout.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final LoadingView loadingVerifyView;

  @NonNull
  public final LinearLayout loginLayout;

  @NonNull
  public final AppCompatTextView tvLeftTopCode;

  @NonNull
  public final AppCompatTextView tvLeftBottomCode;

  /**
   * Holds the EditText under R.id.phone_field, a different view from userName, password and
   * confirmPassword.
   */
  @NonNull
  public final EditText phoneField;

  @NonNull
  public final View ivBottomLine;

  @NonNull
  public final View ivTopLine;

  @NonNull
  public final AppCompatTextView autoRegisterTip;

  @NonNull
  public final TextView resendView;

  @NonNull
  public final AppCompatTextView signUpBtn;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageView hidePassword;

  @NonNull
  public final EditText password;

  @NonNull
  public final AppCompatTextView tvLeftBottomPwd;

  @NonNull
  public final AppCompatTextView tvLeftTopPwd;

  @NonNull
  public final AppCompatTextView tvAgreement;

  @NonNull
  public final AppCompatTextView forgotPassword;

  @NonNull
  public final AppCompatImageView hideConfirmPassword;

  @NonNull
  public final TextView errorTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvPrivacyStatement;

  @NonNull
  public final EditText userName;

  @NonNull
  public final SplitEditTextView verifyCode;

  @NonNull
  public final LoadingView vLoading;

  @NonNull
  public final EditText confirmPassword;

  @NonNull
  public final TextView loginBtn;

  @NonNull
  public final TextView changeEmail;

  /**
   * Second name for password: both fields hold the EditText under R.id.password, so text set
   * through one is read back through the other.
   */
  @NonNull
  public final EditText passwordField;

  /**
   * Second name for verifyCode, the SplitEditTextView under R.id.verify_code.
   */
  @NonNull
  public final SplitEditTextView codeInput;

  /**
   * Second name for hidePassword, the image under R.id.hide_password.
   */
  @NonNull
  public final AppCompatImageView eyeIcon;

  /**
   * Second name for hideConfirmPassword, the image under R.id.hide_confirm_password.
   */
  @NonNull
  public final AppCompatImageView closeIcon;

  /**
   * Second name for confirmPassword, the EditText under R.id.confirm_password.
   */
  @NonNull
  public final EditText inputField;

  /**
   * Second name for errorTip, the TextView under R.id.error_tip.
   */
  @NonNull
  public final TextView actionText;

  @NonNull
  public final AppCompatTextView loginPasswordBtn;

  @NonNull
  public final AppCompatTextView verifyTip;

  @NonNull
  public final TextView googleLoginBtn;

  @NonNull
  public final TextView facebookLoginBtn;

  /**
   * Takes the root and thirty-three children in bind's lookup order, which differs from the field
   * order. Ten parameters are AppCompatTextView and eight are TextView, so swapping two of the
   * same type compiles and binds the wrong view.
   */
  public FragmentLoginBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatTextView tvLeftTopCode,
      @NonNull AppCompatTextView tvLeftBottomCode, @NonNull EditText phoneField,
      @NonNull AppCompatTextView verifyTip, @NonNull AppCompatTextView autoRegisterTip,
      @NonNull AppCompatTextView signUpBtn, @NonNull AppCompatTextView tvAgreement,
      @NonNull AppCompatTextView forgotPassword, @NonNull AppCompatImageView hidePassword,
      @NonNull AppCompatImageView hideConfirmPassword, @NonNull AppCompatImageView tvSwitch,
      @NonNull LoadingView loadingVerifyView, @NonNull TextView resendView,
      @NonNull LinearLayout loginLayout, @NonNull LoadingView vLoading,
      @NonNull TextView errorTip, @NonNull EditText password,
      @NonNull AppCompatTextView tvLeftTopPwd, @NonNull AppCompatTextView tvLeftBottomPwd,
      @NonNull CoordinatorLayout rootLayout, @NonNull TextView tvTitle,
      @NonNull View ivTopLine, @NonNull View ivBottomLine,
      @NonNull AppCompatTextView loginPasswordBtn, @NonNull EditText userName,
      @NonNull SplitEditTextView verifyCode, @NonNull TextView tvPrivacyStatement, @NonNull EditText confirmPassword, @NonNull TextView loginBtn, @NonNull TextView changeEmail,
      @NonNull TextView googleLoginBtn, @NonNull TextView facebookLoginBtn) {
    this.rootView = rootView;
    // loadingVerifyView and vLoading are both LoadingViews. Each must receive its own argument.
    this.loadingVerifyView = loadingVerifyView;
    this.loginLayout = loginLayout;
    this.tvLeftTopCode = tvLeftTopCode;
    this.tvLeftBottomCode = tvLeftBottomCode;
    this.phoneField = phoneField;
    this.ivBottomLine = ivBottomLine;
    this.ivTopLine = ivTopLine;
    this.autoRegisterTip = autoRegisterTip;
    this.resendView = resendView;
    this.signUpBtn = signUpBtn;
    this.appBarLayout = appBarLayout;
    this.hidePassword = hidePassword;
    this.password = password;
    this.tvLeftBottomPwd = tvLeftBottomPwd;
    this.tvLeftTopPwd = tvLeftTopPwd;
    this.tvAgreement = tvAgreement;
    this.forgotPassword = forgotPassword;
    this.hideConfirmPassword = hideConfirmPassword;
    this.errorTip = errorTip;
    this.tvTitle = tvTitle;
    this.tvPrivacyStatement = tvPrivacyStatement;
    this.userName = userName;
    // verifyCode is typed SplitEditTextView, unlike the three EditText fields.
    this.verifyCode = verifyCode;
    this.vLoading = vLoading;
    this.confirmPassword = confirmPassword;
    this.loginBtn = loginBtn;
    this.changeEmail = changeEmail;
    // From here, six fields reuse arguments already stored above instead of taking parameters of
    // their own; each pair names one view, so changing the argument changes both fields.
    this.passwordField = password;
    this.codeInput = verifyCode;
    this.eyeIcon = hidePassword;
    this.closeIcon = hideConfirmPassword;
    this.inputField = confirmPassword;
    this.actionText = errorTip;
    this.loginPasswordBtn = loginPasswordBtn;
    this.verifyTip = verifyTip;
    this.googleLoginBtn = googleLoginBtn;
    this.facebookLoginBtn = facebookLoginBtn;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and no attachment; the returned root has no parent and must be
   * added by the caller.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent goes to the inflater with attachToRoot false only so layout params can be built from
    // it; attaching is left to the check below.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it still holds the id whose view was not
    // found.
    int id;
    // Each failed lookup breaks out of this labeled block, past the return, to the throw below.
    // For example, if tv_left_top_code is absent, app_bar_layout is found, id becomes
    // R.id.tv_left_top_code, the lookup yields null, and the message names tv_left_top_code.
    missingId: {
      id = R.id.app_bar_layout;
      // findChildViewById checks only descendants of rootView and returns null if none has the id.
      // The generic result is cast to the declared local type on assignment, so a view of another
      // class under an id throws ClassCastException instead.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.tv_left_top_code;
      AppCompatTextView tvLeftTopCode = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftTopCode == null) {
        break missingId;
      }

      id = R.id.tv_left_bottom_code;
      AppCompatTextView tvLeftBottomCode = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftBottomCode == null) {
        break missingId;
      }

      id = R.id.phone_field;
      EditText phoneField = ViewBindings.findChildViewById(rootView, id);
      if (phoneField == null) {
        break missingId;
      }

      id = R.id.verify_tip;
      AppCompatTextView verifyTip = ViewBindings.findChildViewById(rootView, id);
      if (verifyTip == null) {
        break missingId;
      }

      id = R.id.auto_register_tip;
      AppCompatTextView autoRegisterTip = ViewBindings.findChildViewById(rootView, id);
      if (autoRegisterTip == null) {
        break missingId;
      }

      id = R.id.sign_up_btn;
      AppCompatTextView signUpBtn = ViewBindings.findChildViewById(rootView, id);
      if (signUpBtn == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      AppCompatTextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.forgot_password;
      AppCompatTextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.hide_password;
      AppCompatImageView hidePassword = ViewBindings.findChildViewById(rootView, id);
      if (hidePassword == null) {
        break missingId;
      }

      id = R.id.hide_confirm_password;
      AppCompatImageView hideConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (hideConfirmPassword == null) {
        break missingId;
      }

      // The view under tv_switch must be an AppCompatImageView, or this assignment throws
      // ClassCastException.
      id = R.id.tv_switch;
      AppCompatImageView tvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitch == null) {
        break missingId;
      }

      id = R.id.loading_verify_view;
      LoadingView loadingVerifyView = ViewBindings.findChildViewById(rootView, id);
      if (loadingVerifyView == null) {
        break missingId;
      }

      id = R.id.resend_view;
      TextView resendView = ViewBindings.findChildViewById(rootView, id);
      if (resendView == null) {
        break missingId;
      }

      id = R.id.login_layout;
      LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.v_loading;
      LoadingView vLoading = ViewBindings.findChildViewById(rootView, id);
      if (vLoading == null) {
        break missingId;
      }

      id = R.id.error_tip;
      TextView errorTip = ViewBindings.findChildViewById(rootView, id);
      if (errorTip == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.tv_left_top_pwd;
      AppCompatTextView tvLeftTopPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftTopPwd == null) {
        break missingId;
      }

      id = R.id.tv_left_bottom_pwd;
      AppCompatTextView tvLeftBottomPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftBottomPwd == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root itself carrying the
      // root_layout id does not satisfy this lookup; a nested CoordinatorLayout with this id must
      // exist.
      id = R.id.root_layout;
      CoordinatorLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.iv_top_line;
      View ivTopLine = ViewBindings.findChildViewById(rootView, id);
      if (ivTopLine == null) {
        break missingId;
      }

      id = R.id.iv_bottom_line;
      View ivBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomLine == null) {
        break missingId;
      }

      id = R.id.login_password_btn;
      AppCompatTextView loginPasswordBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordBtn == null) {
        break missingId;
      }

      id = R.id.user_name;
      EditText userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.verify_code;
      SplitEditTextView verifyCode = ViewBindings.findChildViewById(rootView, id);
      if (verifyCode == null) {
        break missingId;
      }

      id = R.id.tv_privacy_statement;
      TextView tvPrivacyStatement = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyStatement == null) {
        break missingId;
      }

      id = R.id.confirm_password;
      EditText confirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.login_btn;
      TextView loginBtn = ViewBindings.findChildViewById(rootView, id);
      if (loginBtn == null) {
        break missingId;
      }

      id = R.id.change_email;
      TextView changeEmail = ViewBindings.findChildViewById(rootView, id);
      if (changeEmail == null) {
        break missingId;
      }

      // google_login_btn is checked before facebook_login_btn, so when both are missing the
      // message names google_login_btn only.
      id = R.id.google_login_btn;
      TextView googleLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (googleLoginBtn == null) {
        break missingId;
      }

      id = R.id.facebook_login_btn;
      TextView facebookLoginBtn = ViewBindings.findChildViewById(rootView, id);
      if (facebookLoginBtn == null) {
        break missingId;
      }

      // Arguments are in lookup order, which matches the constructor's parameter order one for
      // one; inserting a lookup means adding a parameter at the same position.
      return new FragmentLoginBinding((CoordinatorLayout) rootView, appBarLayout, tvLeftTopCode, tvLeftBottomCode, phoneField, verifyTip, autoRegisterTip, signUpBtn, tvAgreement, forgotPassword, hidePassword, hideConfirmPassword, tvSwitch, loadingVerifyView, resendView, loginLayout, vLoading, errorTip, password, tvLeftTopPwd, tvLeftBottomPwd, rootLayout, tvTitle, ivTopLine, ivBottomLine, loginPasswordBtn, userName, verifyCode, tvPrivacyStatement, confirmPassword, loginBtn, changeEmail, googleLoginBtn, facebookLoginBtn);
    }
    // getResourceName gives the full package:type/name form of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
