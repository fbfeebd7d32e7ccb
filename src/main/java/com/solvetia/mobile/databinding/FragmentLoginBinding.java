package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.wellenix.uikit.loading.LoadingView;
import com.solvetia.mobile.login.SplitEditTextView;

/**
 * Every field is final and is set exactly once, in the constructor.
 */
public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final LoadingView vLoadingSmall;

  @NonNull
  public final LinearLayout layoutButton;

  @NonNull
  public final AppCompatTextView tvLeftTopCode;

  @NonNull
  public final AppCompatTextView tvLeftBottomCode;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final View ivBottomLine;

  @NonNull
  public final View ivTopLine;

  @NonNull
  public final AppCompatTextView tvSubTitle;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final AppCompatTextView tvRegister;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageView ivVisible;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final AppCompatTextView tvLeftBottomPwd;

  @NonNull
  public final AppCompatTextView tvLeftTopPwd;

  @NonNull
  public final AppCompatTextView tvAgreement;

  @NonNull
  public final AppCompatTextView tvForget;

  @NonNull
  public final AppCompatImageView ivCodeClose;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvPrivacyStatement;

  @NonNull
  public final EditText edtAccount;

  @NonNull
  public final SplitEditTextView etCode;

  @NonNull
  public final LoadingView vLoading;

  /**
   * Takes twenty-nine positional arguments, many of one type: ten AppCompatTextViews, three
   * EditTexts and two LoadingViews. Swapping two of the same type compiles and binds the wrong
   * view, so callers must keep this exact order.
   */
  public FragmentLoginBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatTextView tvLeftTopCode,
      @NonNull AppCompatTextView tvLeftBottomCode, @NonNull EditText etPhone,
      @NonNull AppCompatTextView tvInputTips, @NonNull AppCompatTextView tvSubTitle,
      @NonNull AppCompatTextView tvRegister, @NonNull AppCompatTextView tvAgreement,
      @NonNull AppCompatTextView tvForget, @NonNull AppCompatImageView ivVisible,
      @NonNull AppCompatImageView ivCodeClose, @NonNull AppCompatImageView tvSwitch,
      @NonNull LoadingView vLoadingSmall, @NonNull TextView tvSend,
      @NonNull LinearLayout layoutButton, @NonNull LoadingView vLoading,
      @NonNull TextView tvError, @NonNull EditText etPassword,
      @NonNull AppCompatTextView tvLeftTopPwd, @NonNull AppCompatTextView tvLeftBottomPwd,
      @NonNull CoordinatorLayout rootLayout, @NonNull TextView tvTitle,
      @NonNull View ivTopLine, @NonNull View ivBottomLine,
      @NonNull AppCompatTextView tvSwitchCloser, @NonNull EditText edtAccount,
      @NonNull SplitEditTextView etCode, @NonNull TextView tvPrivacyStatement) {
    // getRoot returns this first CoordinatorLayout argument, not rootLayout, even though both
    // share the type.
    this.rootView = rootView;
    // vLoadingSmall and vLoading are both LoadingViews. Each must receive its own argument.
    this.vLoadingSmall = vLoadingSmall;
    this.layoutButton = layoutButton;
    this.tvLeftTopCode = tvLeftTopCode;
    this.tvLeftBottomCode = tvLeftBottomCode;
    this.etPhone = etPhone;
    // ivBottomLine and ivTopLine are typed as plain View, so only View methods apply without a
    // cast.
    this.ivBottomLine = ivBottomLine;
    this.ivTopLine = ivTopLine;
    this.tvSubTitle = tvSubTitle;
    this.tvSend = tvSend;
    this.tvRegister = tvRegister;
    this.appBarLayout = appBarLayout;
    this.ivVisible = ivVisible;
    this.etPassword = etPassword;
    this.tvLeftBottomPwd = tvLeftBottomPwd;
    this.tvLeftTopPwd = tvLeftTopPwd;
    this.tvAgreement = tvAgreement;
    this.tvForget = tvForget;
    this.ivCodeClose = ivCodeClose;
    this.tvError = tvError;
    this.tvTitle = tvTitle;
    this.tvPrivacyStatement = tvPrivacyStatement;
    this.edtAccount = edtAccount;
    // etCode is typed SplitEditTextView, unlike the three EditText fields.
    this.etCode = etCode;
    this.vLoading = vLoading;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
