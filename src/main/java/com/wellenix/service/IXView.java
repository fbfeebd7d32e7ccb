package com.wellenix.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of a view shown in one window and mirrored in another (see XView).
 */
public interface IXView extends IInterface {
    String DESCRIPTOR = "com.wellenix.service.IXView";

    void attachEvent(String name, IOpResult watcher) throws RemoteException;
    void detachEvent(String name, IOpResult watcher) throws RemoteException;
    int getBottomMargin() throws RemoteException;
    int getGravity() throws RemoteException;
    int getHeight() throws RemoteException;
    int getId() throws RemoteException;
    int getLeftMargin() throws RemoteException;
    int getRightMargin() throws RemoteException;
    int getTopMargin() throws RemoteException;
    int getVisibility() throws RemoteException;
    int getWidth() throws RemoteException;
    IBinder getWindowToken() throws RemoteException;
    int getWindowX() throws RemoteException;
    int getWindowY() throws RemoteException;
    String getXId() throws RemoteException;
    boolean isAttachedToWindow() throws RemoteException;
    void setGravity(int gravity) throws RemoteException;
    void setHeight(int height) throws RemoteException;
    void setMargin(int left, int top, int right, int bottom) throws RemoteException;
    void setVisibility(int visibility) throws RemoteException;
    void setWidth(int width) throws RemoteException;

    abstract class Stub extends Binder implements IXView {
        static final int TRANSACTION_attachEvent = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_detachEvent = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getBottomMargin = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getGravity = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getHeight = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getId = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getLeftMargin = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getRightMargin = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_getTopMargin = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getVisibility = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getWidth = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getWindowToken = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getWindowX = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getWindowY = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getXId = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_isAttachedToWindow = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_setGravity = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_setHeight = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_setMargin = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_setVisibility = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_setWidth = IBinder.FIRST_CALL_TRANSACTION + 20;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object within this process, else a Proxy over the remote binder. */
        public static IXView asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IXView) return (IXView) local;
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_attachEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    IOpResult _arg1 = IOpResult.Stub.asInterface(data.readStrongBinder());
                    attachEvent(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_detachEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    IOpResult _arg1 = IOpResult.Stub.asInterface(data.readStrongBinder());
                    detachEvent(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getBottomMargin: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getBottomMargin();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getGravity: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getGravity();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getHeight: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getHeight();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getId: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getId();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getLeftMargin: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getLeftMargin();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getRightMargin: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getRightMargin();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getTopMargin: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getTopMargin();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getVisibility: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getVisibility();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getWidth: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getWidth();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getWindowToken: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder _result = getWindowToken();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
                case TRANSACTION_getWindowX: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getWindowX();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getWindowY: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getWindowY();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getXId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getXId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isAttachedToWindow: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = isAttachedToWindow();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setGravity: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    setGravity(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setHeight: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    setHeight(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMargin: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    int _arg1 = data.readInt();
                    int _arg2 = data.readInt();
                    int _arg3 = data.readInt();
                    setMargin(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setVisibility: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    setVisibility(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setWidth: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    setWidth(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements IXView {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void attachEvent(String name, IOpResult watcher) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeStrongBinder(watcher != null ? watcher.asBinder() : null);
                    mRemote.transact(TRANSACTION_attachEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void detachEvent(String name, IOpResult watcher) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeStrongBinder(watcher != null ? watcher.asBinder() : null);
                    mRemote.transact(TRANSACTION_detachEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getBottomMargin() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getBottomMargin, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getGravity() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getGravity, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getHeight() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getHeight, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getId, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getLeftMargin() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getLeftMargin, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getRightMargin() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getRightMargin, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getTopMargin() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getTopMargin, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getVisibility() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getVisibility, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getWidth() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getWidth, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder getWindowToken() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getWindowToken, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getWindowX() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getWindowX, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getWindowY() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getWindowY, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getXId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getXId, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isAttachedToWindow() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isAttachedToWindow, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setGravity(int gravity) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(gravity);
                    mRemote.transact(TRANSACTION_setGravity, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setHeight(int height) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(height);
                    mRemote.transact(TRANSACTION_setHeight, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMargin(int left, int top, int right, int bottom) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(left);
                    _data.writeInt(top);
                    _data.writeInt(right);
                    _data.writeInt(bottom);
                    mRemote.transact(TRANSACTION_setMargin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setVisibility(int visibility) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(visibility);
                    mRemote.transact(TRANSACTION_setVisibility, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setWidth(int width) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(width);
                    mRemote.transact(TRANSACTION_setWidth, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
