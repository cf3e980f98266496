/*
 * Defines the binder callback through which a model load reports its result, usable in the same
 * process or across processes. A sender turns an IBinder into an IModelLoadCallback with
 * Stub.asInterface: in the same process that is the Stub object itself, otherwise a Proxy that
 * packs each call into a Parcel and transacts it under code 1 or 2. On the receiving side
 * Stub.onTransact checks the interface token and turns those codes back into onSuccess or onError.
 * Both sides must agree on DESCRIPTOR and on the two codes.
 */
package com.dordevex.tool_neuron.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder callback for IInferenceService.loadModel: the loaded model's info as JSON, or an error. */
public interface IModelLoadCallback extends IInterface {
    /**
     * Proxy.call writes this string as the interface token, and onTransact checks it with
     * enforceInterface, so a sender and receiver that disagree on it reject each other's calls.
     */
    String DESCRIPTOR = "com.dordevex.tool_neuron.service.IModelLoadCallback";

    void onSuccess(String modelInfoJson) throws RemoteException;

    void onError(String message) throws RemoteException;

    /** Implementation that does nothing. */
    public static class Default implements IModelLoadCallback {
        public IBinder asBinder() {
            return null;
        }

        public void onSuccess(String modelInfoJson) throws RemoteException {
        }

        public void onError(String message) throws RemoteException {
        }
    }

    /** Receiving side: onTransact turns each code back into a method call. */
    public static abstract class Stub extends Binder implements IModelLoadCallback {
        /**
         * Both codes lie between FIRST_CALL_TRANSACTION and LAST_CALL_TRANSACTION, so onTransact
         * checks the token before dispatching them; Proxy and Stub read the same constants, so a
         * change must keep the codes distinct.
         */
        static final int TRANSACTION_onSuccess = 1;
        static final int TRANSACTION_onError = 2;

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // hand back the object itself to callers in the same process, so their calls skip
            // parcelling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, a binder from this process gives the local object, and any
         * other binder gets wrapped in a new Proxy.
         */
        public static IModelLoadCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IModelLoadCallback) {
                return (IModelLoadCallback) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only the app's own call codes carry an interface token; system codes such as
            // INTERFACE_TRANSACTION are answered without one.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // A caller that asks which interface this binder implements receives the
                    // descriptor string.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onSuccess:
                    onSuccess(data.readString());
                    // Writing "no exception" into the reply is what lets the sender's
                    // readException return normally.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    onError(data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    // Codes that this interface does not define fall through to Binder's own
                    // handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IModelLoadCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onSuccess(String modelInfoJson) throws RemoteException {
                call(TRANSACTION_onSuccess, modelInfoJson);
            }

            public void onError(String message) throws RemoteException {
                call(TRANSACTION_onError, message);
            }

            /** Writes the token and one string, transacts, and checks the reply's status. */
            private void call(int code, String arg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(arg);
                    // Flags 0 make the call synchronous, so the sender waits until the receiver's
                    // onSuccess or onError has returned.
                    this.mRemote.transact(code, _data, _reply, 0);
                    // Rethrows on the sender's side an exception that the receiver recorded in the
                    // reply.
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
