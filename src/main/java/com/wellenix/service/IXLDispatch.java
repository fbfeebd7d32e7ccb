package com.wellenix.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the "dispatch" service: dispatch hands a request on, chains hook into it.
 */
public interface IXLDispatch extends IInterface {
    String DESCRIPTOR = "com.wellenix.service.IXLDispatch";

    boolean dispatch(Bundle req, IOpResult callback) throws RemoteException;
    void addChain(String name, int priority, IXLDispatch dispatch, IOpResult callback) throws RemoteException;
    void removeChain(String name, IOpResult callback) throws RemoteException;

    abstract class Stub extends Binder implements IXLDispatch {
        static final int TRANSACTION_dispatch = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_addChain = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_removeChain = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object within this process, else a Proxy over the remote binder. */
        public static IXLDispatch asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IXLDispatch) return (IXLDispatch) local;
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
                case TRANSACTION_dispatch: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    IOpResult _arg1 = IOpResult.Stub.asInterface(data.readStrongBinder());
                    boolean _result = dispatch(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_addChain: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    IXLDispatch _arg2 = IXLDispatch.Stub.asInterface(data.readStrongBinder());
                    IOpResult _arg3 = IOpResult.Stub.asInterface(data.readStrongBinder());
                    addChain(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeChain: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    IOpResult _arg1 = IOpResult.Stub.asInterface(data.readStrongBinder());
                    removeChain(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements IXLDispatch {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean dispatch(Bundle req, IOpResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (req != null) { _data.writeInt(1); req.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_dispatch, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addChain(String name, int priority, IXLDispatch dispatch, IOpResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeInt(priority);
                    _data.writeStrongBinder(dispatch != null ? dispatch.asBinder() : null);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_addChain, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void removeChain(String name, IOpResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_removeChain, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
