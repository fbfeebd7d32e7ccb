/*
 * A binder death callback that holds its owner weakly, plus one fixed parameter; subclasses write
 * binderDied and read both through the getters.
 */
package com.wellenix.service;

import android.os.IBinder;

import java.lang.ref.WeakReference;

public abstract class XWeakThisDeathRecipient<THIS, PARAM> implements IBinder.DeathRecipient {
	private final WeakReference<THIS> that;
	private final PARAM param;

	public XWeakThisDeathRecipient(THIS that, PARAM param) {
		this.that = new WeakReference<>(that);
		this.param = param;
	}

	public PARAM getParam() {
		return param;
	}

	public THIS getThat() {
		// Null once the owner is collected, so callers must check.
		return that.get();
	}
}
