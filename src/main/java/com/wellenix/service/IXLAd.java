package com.wellenix.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the "ad" service.
 */
public interface IXLAd extends IInterface {
    String DESCRIPTOR = "com.wellenix.service.IXLAd";

    void convertPrize(Bundle param, IOpResult callback) throws RemoteException;
    void preloadRewardBannerAd(Bundle param, IOpResult callback) throws RemoteException;
    void showBannerAd(Bundle param, IOpResult callback) throws RemoteException;
    void showInteractionAd(Bundle param, IOpResult callback) throws RemoteException;
    void showInterstitialAd(Bundle param, IOpResult callback) throws RemoteException;
    void showRewardDialogAd(Bundle param, IOpResult callback) throws RemoteException;
    void showRewardVideoAd(Bundle param, IOpResult callback) throws RemoteException;

    abstract class Stub extends Binder implements IXLAd {
        static final int TRANSACTION_convertPrize = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_preloadRewardBannerAd = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_showBannerAd = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_showInteractionAd = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_showInterstitialAd = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_showRewardDialogAd = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_showRewardVideoAd = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object within this process, else a Proxy over the remote binder. */
        public static IXLAd asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IXLAd) return (IXLAd) local;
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
                case TRANSACTION_convertPrize: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    IOpResult _arg1 = IOpResult.Stub.asInterface(data.readStrongBinder());
                    convertPrize(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_preloadRewardBannerAd: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    IOpResult _arg1 = IOpResult.Stub.asInterface(data.readStrongBinder());
                    preloadRewardBannerAd(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showBannerAd: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    IOpResult _arg1 = IOpResult.Stub.asInterface(data.readStrongBinder());
                    showBannerAd(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showInteractionAd: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    IOpResult _arg1 = IOpResult.Stub.asInterface(data.readStrongBinder());
                    showInteractionAd(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showInterstitialAd: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    IOpResult _arg1 = IOpResult.Stub.asInterface(data.readStrongBinder());
                    showInterstitialAd(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showRewardDialogAd: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    IOpResult _arg1 = IOpResult.Stub.asInterface(data.readStrongBinder());
                    showRewardDialogAd(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_showRewardVideoAd: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    IOpResult _arg1 = IOpResult.Stub.asInterface(data.readStrongBinder());
                    showRewardVideoAd(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements IXLAd {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void convertPrize(Bundle param, IOpResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (param != null) { _data.writeInt(1); param.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_convertPrize, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void preloadRewardBannerAd(Bundle param, IOpResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (param != null) { _data.writeInt(1); param.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_preloadRewardBannerAd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showBannerAd(Bundle param, IOpResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (param != null) { _data.writeInt(1); param.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_showBannerAd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showInteractionAd(Bundle param, IOpResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (param != null) { _data.writeInt(1); param.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_showInteractionAd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showInterstitialAd(Bundle param, IOpResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (param != null) { _data.writeInt(1); param.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_showInterstitialAd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showRewardDialogAd(Bundle param, IOpResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (param != null) { _data.writeInt(1); param.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_showRewardDialogAd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void showRewardVideoAd(Bundle param, IOpResult callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (param != null) { _data.writeInt(1); param.writeToParcel(_data, 0); } else { _data.writeInt(0); }
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(TRANSACTION_showRewardVideoAd, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
