// Stand-in for the Facebook SDK (login): it signs no one in by itself. Its login screen is not
// here: a login starts an activity that nothing on this machine answers.
package com.facebook;

/** The callback of a Facebook call. */
public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
