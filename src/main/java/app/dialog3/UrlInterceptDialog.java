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

import java.util.Map;

public class UrlInterceptDialog extends InputDialog {
	public final Map<String, String> urlMap;
	public final DialogInterface.OnClickListener listener;

	public UrlInterceptDialog(Context context, Map<String, String> urlMap, DialogInterface.OnClickListener listener) {
		super(context, XFile.getRootFolder(), 1, "", "", null, null);
		this.urlMap = urlMap;
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inputEdit.setFilters(new InputFilter[]{});

		titleView.setText("添加URL拦截");
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.confirm) {
			String url = inputEdit.getText().toString().trim();
			boolean bAdd = true;

			if (TextUtils.isEmpty(url)) {
				bAdd = false;
			} else if (!url.contains("->")) {
				bAdd = false;
			}

			String[] splits = null;
			if (bAdd) {
				// "a->b->c" splits into three parts and maps "a" to "b". "a->" yields one part and
				// is rejected.
				splits = url.split("->");
				if (splits.length <= 1 || splits[0].trim().length() <= 0 || splits[1].trim().length() <= 0) {
					bAdd = false;
				}
			}

			if (!bAdd) {
				ToastHelper.showLongToast("格式不对，格式：xxx->xxx，可以在外面编辑再复制进来");
			} else {
				// An existing key is overwritten. The dialog stays open, and listener must be
				// non-null.
				urlMap.put(splits[0].trim(), splits[1].trim());
				listener.onClick(this, 1);
			}
		} else {
			super.onClick(view);
		}
	}
}
