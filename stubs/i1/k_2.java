// Stand-in for the Facebook SDK (login): it signs no one in by itself. Its login screen is not
// here: a login starts an activity that nothing on this machine answers.
package i1;

import com.facebook.FacebookException;

/** The callback of a Facebook call. */
public interface k_2<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
