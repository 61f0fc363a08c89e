/*
 * Declares a one-method binder interface, isGotoPay(boolean), for passing a yes/no flag between
 * processes. A local implementation extends Stub, whose onTransact unpacks transaction 1 and calls
 * isGotoPay. Callers obtain the interface through asInterface, which gives a Proxy for a remote
 * binder; the Proxy marshals the flag and waits for the reply. The descriptor string and the
 * transaction code must match on both ends.
 */
package com.welrovio.deeptalk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGotoPay extends IInterface {
    void isGotoPay(boolean isGoto) throws RemoteException;

    public static abstract class Stub extends Binder implements IGotoPay {
        private static final String DESCRIPTOR = "com.welrovio.deeptalk.IGotoPay";

        static final int TRANSACTION_isGotoPay = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local Stub when the binder belongs to this process, otherwise a new Proxy
         * around it, and null for a null binder.
         */
        public static IGotoPay asInterface(IBinder iBinder) {
            if (iBinder == null) return null;
            IInterface interface1 = iBinder.queryLocalInterface(DESCRIPTOR);
            if (interface1 == null || !(interface1 instanceof IGotoPay)) {
                return new IGotoPay.Stub.Proxy(iBinder);
            } else {
                return (IGotoPay) interface1;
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
                case TRANSACTION_isGotoPay:
                    // Throws SecurityException when the caller's interface token is not
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // Decodes the int written by the proxy: 0 means false, and anything else means
                    // true.
                    boolean gotoPay = data.readInt() != 0;
                    this.isGotoPay(gotoPay);
                    // Marks the reply as successful so the proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IGotoPay {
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
            public void isGotoPay(boolean goto_pay) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(goto_pay ? 1 : 0);
                    // Flags 0 make the call wait for the receiver, and readException rethrows any
                    // exception it sent back.
                    mRemote.transact(Stub.TRANSACTION_isGotoPay, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
