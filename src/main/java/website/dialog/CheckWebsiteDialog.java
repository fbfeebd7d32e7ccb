/*
 * Shows a progress dialog while websites are being checked, with text for the number of invalid
 * links found and the percentage done. Views are looked up in onCreate, so setInvalidCount and
 * setProgress do nothing until the dialog has been created. On dismiss, a set listener is treated
 * as a CollectionDismissListener and the owning CollectionAndHistoryFragment is told the check
 * dialog closed. If invalid websites were found and the clearing dialog is not already up, that
 * dialog is filled with them and shown.
 */
package website.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellenix.mobile.R;
import com.wellenix.uikit.dialog.XLBaseDialog;
import com.solvetia.mobile.search.website.connection.ClearInvalidWebsiteDialogFragment;
import com.solvetia.mobile.search.website.fragment.CollectionAndHistoryFragment;
import com.solvetia.mobile.search.website.view.CommonLoadingView;
import com.solvetia.mobile.search.website.viewholder.BaseRecyAdapter;

import app.collection.CollectionDismissListener;

import java.text.DecimalFormat;

import app.util.AppLogger;

import app.util2.NumberUtil;

import app.resource2.ResourceUtilsKt;

public class CheckWebsiteDialog extends XLBaseDialog {
	
	
	public CommonLoadingView loadingView;
	
	public TextView invalidNumText;
	
	public TextView progressText;
	
	/**
	 * Must be a CollectionDismissListener when set, because dismiss casts it. When it is null, no
	 * follow-up happens.
	 */
	public CheckWebsiteDialog.DismissListener listener;
	
	public CheckWebsiteDialog(Context context) {
		super(context);
	}
	
	public void setInvalidCount(int count) {
		if (invalidNumText == null) {
			return;
		}
		
		// For count 3 the text is 已检测到3条失效链接. The span runs from index 4, the end of the prefix,
		// to index 5, the last 条, so only the digits are colored. Multi-digit counts widen the
		// span on their own.
		String s = "已检测到" + count + "条失效链接";
		SpannableString spannableString = new SpannableString(s);
		
		ForegroundColorSpan purpleSpan = new ForegroundColorSpan(
				ResourceUtilsKt.getColor(invalidNumText.getContext(), R.color.ui_base_blue));
		spannableString.setSpan(purpleSpan, "已检测到".length(), s.lastIndexOf("条"),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		invalidNumText.setText(spannableString);
	}
	
	public void setProgress(float progress) {
		if (progressText == null) {
			return;
		}
		// Turns a fraction into a whole percentage. For example, 0.456 becomes 45.6, which formats
		// with no fraction digits as 46, giving 当前进度46%.
		DecimalFormat df = new DecimalFormat("");
		df.setMaximumFractionDigits(0);
		String arg = "当前进度" + df.format(progress * 100) + "%";
		progressText.setText(arg);
	}
	
	@Override
	public void dismiss() {
		// The base dismiss runs first, so the check dialog is closed before any follow-up dialog
		// is shown.
		super.dismiss();
		if (listener != null) {
			CollectionDismissListener dismissListener = (CollectionDismissListener) listener;
			AppLogger.INSTANCE.d("DeleteUselessWebsiteDialogFragment", "dismiss");
			CollectionAndHistoryFragment.onCheckDialogDismissed(dismissListener.this$0.fragment);
			// The follow-up opens only if invalid websites exist and the clearing dialog either
			// has no dialog yet or is not showing. This keeps it from being shown twice.
			if (dismissListener.this$0.fragment.hasInvalidWebsites()
					&& (dismissListener.this$0.fragment.clearInvalidDialog.getDialog() == null
					|| !dismissListener.this$0.fragment.clearInvalidDialog.getDialog().isShowing())) {
				BaseRecyAdapter adapter = dismissListener.this$0.fragment.clearInvalidDialog.adapter;
				// Items left from an earlier run are cleared before the new invalid list is handed
				// over.
				if (adapter != null && !NumberUtil.isNullOrEmpty(adapter.items)) {
					adapter.items.clear();
				}
				CollectionAndHistoryFragment fragment = dismissListener.this$0.fragment;
				ClearInvalidWebsiteDialogFragment clearDialog = fragment.clearInvalidDialog;
				clearDialog.invalidWebsites = fragment.invalidWebsites;
				clearDialog.show(fragment.getChildFragmentManager(), "");
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A window feature has to be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		setContentView(R.layout.check_website_dialog);
		// Touching outside does not close the dialog; the close button wired below is the
		// on-screen way out.
		setCanceledOnTouchOutside(false);
		
		loadingView = findViewById(R.id.loading_view);
		invalidNumText = findViewById(R.id.invalid_num);
		progressText = findViewById(R.id.progress);
		
		ImageView closeBtn = findViewById(R.id.close_btn);
		closeBtn.setOnClickListener(new CloseClickListener(this));
		
		loadingView.setBottomVisible(View.GONE);
	}

	public interface DismissListener {
	}
}
