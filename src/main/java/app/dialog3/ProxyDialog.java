package app.dialog3;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import app.ui2.ToastHelper;

import com.wellenix.mobile.R;
import com.wellenix.xpan.bean.XFile;

/**
 * Asks for a proxy as "host:port". An empty entry also passes.
 */
public class ProxyDialog extends InputDialog {

	public ProxyDialog(Context context) {
		super(context, XFile.getRootFolder(), 1, "", "", null, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String origProxy = "";
		if (!TextUtils.isEmpty(origProxy)) {
			String[] array = origProxy.split("@");
			if (array.length == 3) {
				origProxy = array[2];
			}
		}

		inputEdit.setText(origProxy);
		inputEdit.setHint("主机名:端口");

		inputEdit.setFilters(new InputFilter[]{});

		titleView.setText("代理配置");
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.confirm) {
			String input = inputEdit.getText().toString().trim();
			boolean inputOk = true;
			String host = null;
			String port = null;

			// an empty input is accepted as well
			if (!TextUtils.isEmpty(input)) {
				// Exactly one colon is allowed. "example:8080" passes, but "a:b:c" gives three
				// parts and fails.
				String[] array = input.split(":");
				if (array.length == 2) {
					array[0] = array[0].trim();
					array[1] = array[1].trim();
					if (TextUtils.isEmpty(array[0])
							|| TextUtils.isEmpty(array[1])) {
						inputOk = false;
					} else {
						try {
							// The port only has to parse as an int. Host and port are kept only
							// after that.
							Integer.parseInt(array[1]);
							host = array[0];
							port = array[1];
						} catch (Exception ignored) {
							inputOk = false;
						}
					}
				} else {
					inputOk = false;
				}
			}

			if (!inputOk) {
				ToastHelper.showLongToast("格式不对，主机名:端口");
				return;
			}

			dismiss();
		} else {
			super.onClick(view);
		}
	}
}
