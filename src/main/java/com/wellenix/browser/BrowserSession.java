package com.wellenix.browser;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the browser service's pages (XLBrowserService.PageBinder). Pages travel as
 * Page bundles; flag and expected pick the pages whose flags, masked by flag, equal expected.
 */
public interface BrowserSession extends IInterface {
    String DESCRIPTOR = "com.wellenix.browser.IXLBrowser";

    void registerListener(String userId, PageListener listener) throws RemoteException;

    void unregisterListener(String userId) throws RemoteException;

    int getPageCount(int flag, int expected) throws RemoteException;

    Bundle getPage(int flag, int expected, int index) throws RemoteException;

    void addPage(Bundle page) throws RemoteException;

    void updatePage(Bundle page) throws RemoteException;

    void removePage(Bundle page) throws RemoteException;

    void selectPage(Bundle page) throws RemoteException;

    void clearPages() throws RemoteException;

    void loadPages() throws RemoteException;

    abstract class Stub extends Binder implements BrowserSession {
        static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterListener = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getPageCount = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getPage = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_addPage = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_updatePage = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_removePage = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_selectPage = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_clearPages = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_loadPages = IBinder.FIRST_CALL_TRANSACTION + 9;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static BrowserSession asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof BrowserSession) {
                return (BrowserSession) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static Bundle readBundle(Parcel data) {
            return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        }

        static void writeBundle(Parcel data, Bundle bundle) {
            if (bundle != null) {
                data.writeInt(1);
                bundle.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_registerListener || code > TRANSACTION_loadPages) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_registerListener:
                    registerListener(data.readString(), PageListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterListener:
                    unregisterListener(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getPageCount: {
                    int count = getPageCount(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(count);
                    return true;
                }
                case TRANSACTION_getPage: {
                    Bundle page = getPage(data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    writeBundle(reply, page);
                    return true;
                }
                case TRANSACTION_addPage:
                    addPage(readBundle(data));
                    break;
                case TRANSACTION_updatePage:
                    updatePage(readBundle(data));
                    break;
                case TRANSACTION_removePage:
                    removePage(readBundle(data));
                    break;
                case TRANSACTION_selectPage:
                    selectPage(readBundle(data));
                    break;
                case TRANSACTION_clearPages:
                    clearPages();
                    break;
                default:
                    loadPages();
                    break;
            }
            reply.writeNoException();
            return true;
        }

        static class Proxy implements BrowserSession {
            final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Sends code with the arguments written by write, and returns the reply to read. */
            Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            void callWithBundle(int code, Bundle page) throws RemoteException {
                Parcel data = start();
                writeBundle(data, page);
                call(code, data).recycle();
            }

            @Override
            public void registerListener(String userId, PageListener listener) throws RemoteException {
                Parcel data = start();
                data.writeString(userId);
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                call(TRANSACTION_registerListener, data).recycle();
            }

            @Override
            public void unregisterListener(String userId) throws RemoteException {
                Parcel data = start();
                data.writeString(userId);
                call(TRANSACTION_unregisterListener, data).recycle();
            }

            @Override
            public int getPageCount(int flag, int expected) throws RemoteException {
                Parcel data = start();
                data.writeInt(flag);
                data.writeInt(expected);
                Parcel reply = call(TRANSACTION_getPageCount, data);
                try {
                    return reply.readInt();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public Bundle getPage(int flag, int expected, int index) throws RemoteException {
                Parcel data = start();
                data.writeInt(flag);
                data.writeInt(expected);
                data.writeInt(index);
                Parcel reply = call(TRANSACTION_getPage, data);
                try {
                    return readBundle(reply);
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void addPage(Bundle page) throws RemoteException {
                callWithBundle(TRANSACTION_addPage, page);
            }

            @Override
            public void updatePage(Bundle page) throws RemoteException {
                callWithBundle(TRANSACTION_updatePage, page);
            }

            @Override
            public void removePage(Bundle page) throws RemoteException {
                callWithBundle(TRANSACTION_removePage, page);
            }

            @Override
            public void selectPage(Bundle page) throws RemoteException {
                callWithBundle(TRANSACTION_selectPage, page);
            }

            @Override
            public void clearPages() throws RemoteException {
                call(TRANSACTION_clearPages, start()).recycle();
            }

            @Override
            public void loadPages() throws RemoteException {
                call(TRANSACTION_loadPages, start()).recycle();
            }
        }
    }
}
