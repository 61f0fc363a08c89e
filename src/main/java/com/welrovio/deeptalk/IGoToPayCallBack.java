/*
 * Defines a binder interface with the single call isNeedToPay(boolean), so a boolean can be passed
 * between processes. Stub is the receiving side: an implementation extends it, and onTransact
 * decodes each incoming parcel and calls isNeedToPay. Proxy is the sending side that asInterface
 * hands out for a remote binder; it writes the descriptor and the flag, then blocks for the reply.
 * Both sides must agree on DESCRIPTOR and on transaction code 1.
 */
package com.welrovio.deeptalk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGoToPayCallBack extends IInterface {
    void isNeedToPay(boolean goToPay) throws RemoteException;

    public static abstract class Stub extends Binder implements IGoToPayCallBack {
        private static final String DESCRIPTOR = "com.welrovio.deeptalk.IGoToPayCallBack";

        static final int TRANSACTION_isNeedToPay = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from this process yields the Stub object itself, which skips parceling; any
         * other binder is wrapped in a Proxy. A null binder returns null.
         */
        public static IGoToPayCallBack asInterface(IBinder iBinder) {
            if (iBinder == null) return null;
            IInterface interface1 = iBinder.queryLocalInterface(DESCRIPTOR);
            if (interface1 == null || !(interface1 instanceof IGoToPayCallBack)) {
                return new IGoToPayCallBack.Stub.Proxy(iBinder);
            } else {
                return (IGoToPayCallBack) interface1;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_isNeedToPay:
                    // A parcel whose interface token differs from DESCRIPTOR is rejected with a
                    // SecurityException.
                    data.enforceInterface(DESCRIPTOR);
                    // The flag travels as an int, and any non-zero value reads as true, which
                    // matches the proxy's 1 or 0.
                    boolean needToPay = data.readInt() != 0;
                    this.isNeedToPay(needToPay);
                    // Writes the success header that the proxy's readException consumes.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IGoToPayCallBack {
            private IBinder mRemote;

            Proxy(IBinder mRemote) {
                this.mRemote = mRemote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void isNeedToPay(boolean goToPay) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(goToPay ? 1 : 0);
                    // Flags 0 make this a blocking two-way call, so readException can rethrow an
                    // exception that the receiver reported.
                    mRemote.transact(Stub.TRANSACTION_isNeedToPay, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
