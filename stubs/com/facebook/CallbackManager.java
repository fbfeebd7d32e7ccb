// Stand-in for the Facebook SDK (login): it signs no one in by itself. Its login screen is not
// here: a login starts an activity that nothing on this machine answers.
package com.facebook;

import android.content.Intent;

/** The callback manager: it hands an activity result to the callback of its request code. */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
