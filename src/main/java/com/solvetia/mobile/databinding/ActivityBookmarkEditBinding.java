/*
 * Holds the views of the bookmark edit screen: a LinearLayout root, two ImageViews, and a title
 * field and a URL field. Each field is a BookmarkTextInputLayout paired with the
 * XAppCompatEditText used for typing. The constructor assigns each argument to its field without
 * lookups or checks, and getRoot returns the root. Arguments come in pairs, each input layout
 * before its edit text. Swapping two arguments of the same type would still compile but bind the
 * wrong views.
 */
package com.solvetia.mobile.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.wellenix.uikit.widget.StatusBarCompat;
import com.wellenix.uikit.widget.XAppCompatEditText;
import com.solvetia.mobile.bookmarks.BookmarkTextInputLayout;

public final class ActivityBookmarkEditBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final XAppCompatEditText titleInput;

  @NonNull
  public final BookmarkTextInputLayout titleInputLayout;

  @NonNull
  public final XAppCompatEditText urlInput;

  @NonNull
  public final BookmarkTextInputLayout urlInputLayout;

  public ActivityBookmarkEditBinding(@NonNull LinearLayout rootView, @NonNull ImageView firstIcon,
      @NonNull ImageView secondIcon, @NonNull BookmarkTextInputLayout titleInputLayout,
      @NonNull XAppCompatEditText titleInput, @NonNull StatusBarCompat statusBar,
      @NonNull BookmarkTextInputLayout urlInputLayout, @NonNull XAppCompatEditText urlInput) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.titleInputLayout = titleInputLayout;
    this.titleInput = titleInput;
    this.urlInputLayout = urlInputLayout;
    this.urlInput = urlInput;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
