package com.wellenix.browser;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback through which the browser service tells a client of changes to its pages: the
 * page count, and the page that was selected, updated or removed, each as a Page bundle.
 */
public interface PageListener extends IInterface {
    String DESCRIPTOR = "com.wellenix.browser.IXLPageListener";

    void onPageCountChanged(int count) throws RemoteException;

    void onPageSelected(Bundle page) throws RemoteException;

    void onPageUpdated(Bundle page) throws RemoteException;

    void onPageRemoved(Bundle page) throws RemoteException;

    abstract class Stub extends Binder implements PageListener {
        static final int TRANSACTION_onPageCountChanged = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onPageSelected = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onPageUpdated = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onPageRemoved = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static PageListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof PageListener) {
                return (PageListener) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_onPageCountChanged || code > TRANSACTION_onPageRemoved) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            if (code == TRANSACTION_onPageCountChanged) {
                onPageCountChanged(data.readInt());
            } else {
                Bundle page = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                if (code == TRANSACTION_onPageSelected) {
                    onPageSelected(page);
                } else if (code == TRANSACTION_onPageUpdated) {
                    onPageUpdated(page);
                } else {
                    onPageRemoved(page);
                }
            }
            reply.writeNoException();
            return true;
        }

        static class Proxy implements PageListener {
            final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            void call(int code, Integer count, Bundle page) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (count != null) {
                        data.writeInt(count);
                    } else if (page != null) {
                        data.writeInt(1);
                        page.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPageCountChanged(int count) throws RemoteException {
                call(TRANSACTION_onPageCountChanged, count, null);
            }

            @Override
            public void onPageSelected(Bundle page) throws RemoteException {
                call(TRANSACTION_onPageSelected, null, page);
            }

            @Override
            public void onPageUpdated(Bundle page) throws RemoteException {
                call(TRANSACTION_onPageUpdated, null, page);
            }

            @Override
            public void onPageRemoved(Bundle page) throws RemoteException {
                call(TRANSACTION_onPageRemoved, null, page);
            }
        }
    }
}
