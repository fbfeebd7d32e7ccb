/*
 * A loading dialog that plays a Lottie animation while it is shown and cancels the animation when
 * it is dismissed.
 */
package photosave;

import android.content.Context;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.wellenix.mobile.R;
import com.wellenix.uikit.dialog.XLBaseDialog;

public class PhotoSavingDialog extends XLBaseDialog {

    public LottieAnimationView savingLottie;

    public PhotoSavingDialog(Context context) {
        super(context, R.style.UI_WellenixTheme_UnifiedLoadingDialog);
        setContentView(R.layout.layout_photo_saving_dialog);
        savingLottie = findViewById(R.id.photo_saving_lottie);
        TextView savingTip = findViewById(R.id.photo_saving_tip);
    }

    /**
     * The empty body keeps the back key from closing the dialog, so it stays up until code
     * dismisses it.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void show() {
        super.show();
        savingLottie.playAnimation();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        savingLottie.cancelAnimation();
    }
}
