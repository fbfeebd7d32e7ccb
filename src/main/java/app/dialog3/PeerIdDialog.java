package app.dialog3;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import app.ui2.ToastHelper;

import com.wellenix.downloadlib.android.XLUtil;
import com.wellenix.mobile.R;
import com.wellenix.xpan.bean.XFile;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * Edits the peerid line of Identify.txt in the app's files directory. The new value takes effect
 * only after the app restarts.
 */
public class PeerIdDialog extends InputDialog {

	public PeerIdDialog(Context context) {
		super(context, XFile.getRootFolder(), 1, XLUtil.getPeerid(context), "", null, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inputEdit.setFilters(new InputFilter[]{});

		titleView.setText("更改PeerId");
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.confirm) {
			String newId = inputEdit.getText().toString().trim();

			// Only a trimmed length of exactly 16 passes. An empty id fails the same test.
			if (TextUtils.isEmpty(newId) || newId.length() != 16) {
				ToastHelper.showLongToast("PeerId格式不对，不可空，大写和数字组合，16位");
				return;
			}

			ArrayList<String> lines = new ArrayList<>();

			File file = new File(getContext().getFilesDir(), "Identify.txt");
			try (FileInputStream inputStream = new FileInputStream(file)) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
				String line;
				while ((line = reader.readLine()) != null) {
					// Every line whose trimmed text starts with "peerid=" is replaced. All other
					// lines are copied unchanged.
					if (line.trim().startsWith("peerid=")) {
						lines.add("peerid=" + newId);
					} else {
						lines.add(line);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A missing or empty file leaves nothing to write, so the file is not rewritten.
			if (lines.isEmpty()) {
				ToastHelper.showLongToast("PeerId配置文件读取失败，请杀掉APP试试，如果还不行，请清数据");
				return;
			}

			try (FileOutputStream outputStream = new FileOutputStream(file)) {
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream));

				for (String line : lines) {
					writer.write(line);
					writer.newLine();
				}

				writer.flush();
				writer.close();

				// The dialog is dismissed only after the write succeeds. On failure it stays open.
				dismiss();
				ToastHelper.showLongToast("PeerId配置文件更新成功，请杀掉APP重启");
			} catch (Exception e) {
				ToastHelper.showLongToast("PeerId配置文件更新失败，请杀掉APP试试，如果还不行，请清数据");
			}
		} else {
			super.onClick(view);
		}
	}
}
