package com.wellenix.service;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.IBinder;

/**
 * A cursor that carries one binder in its extras, so a ContentProvider query can hand a service
 * to another process.
 */
public class XBinderCursor extends MatrixCursor {
    private static final String KEY_BINDER = "binder";

    private final Bundle mExtras = new Bundle();

    public XBinderCursor(IBinder binder) {
        super(new String[]{KEY_BINDER});
        mExtras.putBinder(KEY_BINDER, binder);
    }

    @Override
    public Bundle getExtras() {
        return mExtras;
    }

    /** A cursor for the binder; null for no binder. */
    public static Cursor makeCursor(IBinder binder) {
        return binder == null ? null : new XBinderCursor(binder);
    }

    public static IBinder getBinder(Cursor cursor) {
        Bundle extras = cursor == null ? null : cursor.getExtras();
        return extras == null ? null : extras.getBinder(KEY_BINDER);
    }
}
