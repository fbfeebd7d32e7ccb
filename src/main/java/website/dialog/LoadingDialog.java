/*
 * Loading dialog with a hint text and an animation. showLoading calls show first because the first
 * show runs onCreate, which inflates the layout and assigns loadingView. Back and outside touches
 * cannot cancel it, so code must dismiss it.
 */
package website.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.wellenix.mobile.R;
import com.wellenix.uikit.dialog.XLBaseDialog;
import com.wellenix.uikit.loading.LoadingView;

import java.util.Objects;

public class LoadingDialog extends XLBaseDialog {
	
	public LoadingView loadingView;
	
	public LoadingDialog(Context context) {
		super(context);
	}
	
	public void showLoading(String hintStr) {
		show();
		if (loadingView != null) {
			loadingView.setBottomTv(hintStr);
		}
		if (loadingView != null) {
			loadingView.playAnimation();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		setContentView(R.layout.loading_dialog);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		
		loadingView = findViewById(R.id.loading_view);
	}
}
