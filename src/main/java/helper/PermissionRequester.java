/*
 * Asks the user for a batch of pending permissions while remembering, in shared preferences, which
 * ones were asked before. The constructor collects the permissions the app's own package declares
 * into declaredPermissions. requestPermissions scores each pending permission, saves the scores,
 * and then either finishes the activity or hands the batch to ActivityCompat.requestPermissions
 * with request code 0x38. The activity passed to requestPermissions is stored, and it is the one
 * finishActivity closes.
 */
package helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import loading.ItemData;

public class PermissionRequester {

	public Activity activity;
	public Context context;

	public final List<String> pendingPermissions;
	public ItemData helper;
	public final Set<String> declaredPermissions;

	public PermissionRequester(Context context) {
		this.pendingPermissions = new LinkedList<>();
		this.declaredPermissions = new HashSet<String>(1);
		this.context = context;
		this.helper = new ItemData();

		PackageInfo packagePermissions = null;
		synchronized (this) {
			try {
				packagePermissions = this.context
						.getPackageManager().getPackageInfo(
								this.context.getPackageName(),
								PackageManager.GET_PERMISSIONS);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// If the package lookup failed, the error is only printed and declaredPermissions
			// stays empty.
			if (packagePermissions != null) {
				String[] requestedPermissions = packagePermissions.requestedPermissions;
				if (requestedPermissions != null) {
					int i = 0;
					for (int length = requestedPermissions.length; i < length; i++) {
						declaredPermissions.add(requestedPermissions[i]);
					}
				}
			}
		}
	}

	/**
	 * Clears the reference after finishing, so a second call does nothing until requestPermissions
	 * stores a new activity.
	 */
	public final void finishActivity() {
		Activity current;
		if ((current = this.activity) != null) {
			current.finish();
			this.activity = null;
		}

	}

	public void requestPermissions(Activity activity) {
		synchronized (this) {
			this.activity = activity;
			boolean anyRationale = false;

			boolean anyAsked = false;

			int index = 0;

			// One code per pending permission, filled in iteration order so data[i] lines up with
			// requestPermission[i], which is built from the same LinkedList.
			int[] data = new int[pendingPermissions.size()];

			for (String permission : pendingPermissions) {
				boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this.activity,
						permission);
				anyRationale |= showRationale;
				Activity current = this.activity;
				SharedPreferences prefs = current.getApplicationContext().getSharedPreferences("xl-acc-pr-data", Context.MODE_PRIVATE);
				boolean asked;
				if(prefs != null) {
					// Any stored value other than 0 counts as asked; this method stores only 1 or
					// 2, so a permission that went through once counts as asked on later calls.
					if (prefs.getInt(permission, 0) != 0) {
						asked = true;
					} else {
						asked = false;
					}
				} else {
					asked = false;
				}

				anyAsked |= asked;
				// 2: asked before and no rationale is shown any more; 1: otherwise
				if (asked && !showRationale) {
					data[index] = 0x02;
				} else {
					data[index] = 0x01;
				}
				index = index + 0x01;
			}

			String[] requestPermission = this.pendingPermissions.toArray(new String[this.pendingPermissions.size()]);

			SharedPreferences.Editor editor = this.activity.getApplicationContext().getSharedPreferences("xl-acc-pr-data", Context.MODE_PRIVATE).edit();
			editor.putInt("version", 0x3e9);
			for (int i = 0; i < requestPermission.length; i += 0x01) {
				editor.putInt(requestPermission[i], data[i]);
			}
			// Codes are saved before the decision below, so they persist even when the activity is
			// finished instead of prompted.
			editor.apply();

			// Asked before and no permission shows a rationale: close instead of requesting again
			if (anyAsked && !anyRationale) {
				// Example: A was stored earlier, B never was, and neither shows a rationale; A
				// gets 2, B gets 1, anyAsked is true and anyRationale false, so no prompt appears.
				this.finishActivity();
				return;
			}

			// Java monitors are re-entrant, so taking this lock again inside the outer block
			// cannot block; an empty pending list reaches this call with an empty array.
			synchronized (this) {
				ItemData itemData = this.helper;
				Activity current = this.activity;
				Objects.requireNonNull(itemData);
				ActivityCompat.requestPermissions(current,
						requestPermission,
						0x38);
			}
		}
	}
}
