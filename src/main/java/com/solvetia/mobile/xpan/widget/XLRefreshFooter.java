/*
 * The refresh library's classic footer, unchanged; the one-argument constructor passes a null
 * attribute set.
 */
package com.solvetia.mobile.xpan.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.footer.ClassicsFooter;

public class XLRefreshFooter extends ClassicsFooter {
	public XLRefreshFooter(Context context) {
			super(context, null);
		}
	
		public XLRefreshFooter(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	
}
