/*
 * Activity base class whose onCreate passes its window to XbaseToolUtils.setDotWindow right after
 * the framework setup, so every subclass gets that window treatment.
 */
package cloud.welsalia.sdk.act;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import cloud.welsalia.sdk.base.tools.XbaseToolUtils;

public class BaseInvisibleActivity extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XbaseToolUtils.setDotWindow(getWindow());
    }
}
