package app.dialog3;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import app.ui2.ToastHelper;

import com.wellenix.mobile.R;
import com.wellenix.xpan.bean.XFile;
import com.solvetia.mobile.debug.RouteActivity;

public class RouteDialog extends InputDialog {
	public final DialogInterface.OnClickListener confirmListener;

	public RouteDialog(Context context, DialogInterface.OnClickListener confirmListener) {
		super(context, XFile.getRootFolder(), 1, "", "", null, null);
		this.confirmListener = confirmListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inputEdit.setFilters(new InputFilter[]{});

		titleView.setText("添加路由地址");
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.confirm) {
			String url = inputEdit.getText().toString().trim();
			boolean bAdd = true;

			// Any non-empty trimmed text is accepted as a route.
			if (TextUtils.isEmpty(url)) {
				bAdd = false;
			}

			if (!bAdd) {
				ToastHelper.showLongToast("格式不对，格式：{scheme}://{host}[/path][?param]，可以在外面编辑再复制进来");
			} else {
				Context context = view.getContext();
				// The route goes into the shared list and is saved before the dialog closes. The
				// listener, if set, then receives which = 1.
				RouteActivity.routes.add(url);
				RouteActivity.saveRoutes(context);
				dismiss();

				if (confirmListener != null) {
					confirmListener.onClick(this, 1);
				}
			}
		} else {
			super.onClick(view);
		}
	}
}
