/*
 * Defines a Binder interface of four string callbacks and its marshalling. A holder of an IBinder
 * gets an IGenerationCallback from Stub.asInterface: the local object itself in the same process,
 * otherwise a Proxy. Proxy writes the interface token and the string arguments into a Parcel and
 * transacts with a fixed code per method; Stub.onTransact checks the token, reads the strings back
 * in the same order and calls the matching method, so codes and argument order must agree on both
 * sides.
 */
package com.dordevex.tool_neuron.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder callback for a generation: tokens as they come, or one tool call the model asks for,
 * then onComplete; onError ends a failed generation instead.
 */
public interface IGenerationCallback extends IInterface {
    /**
     * Written as the interface token by Proxy and checked by onTransact; both sides must use the
     * same string.
     */
    String DESCRIPTOR = "com.dordevex.tool_neuron.service.IGenerationCallback";

    void onToken(String token) throws RemoteException;

    void onToolCall(String name, String argsJson) throws RemoteException;

    void onComplete() throws RemoteException;

    void onError(String message) throws RemoteException;

    /** Implementation that does nothing. */
    public static class Default implements IGenerationCallback {
        public IBinder asBinder() {
            return null;
        }

        public void onToken(String token) throws RemoteException {
        }

        public void onToolCall(String name, String argsJson) throws RemoteException {
        }

        public void onComplete() throws RemoteException {
        }

        public void onError(String message) throws RemoteException {
        }
    }

    /** Receiving side: onTransact turns each code back into a method call. */
    public static abstract class Stub extends Binder implements IGenerationCallback {
        /**
         * Codes start at 1, the value of FIRST_CALL_TRANSACTION, so onTransact's range check
         * enforces the token on all four.
         */
        static final int TRANSACTION_onToken = 1;
        static final int TRANSACTION_onToolCall = 2;
        static final int TRANSACTION_onComplete = 3;
        static final int TRANSACTION_onError = 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IGenerationCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A Binder in this process answers with the interface attached in the Stub
            // constructor, so calls go straight to it without parcels.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IGenerationCallback) {
                return (IGenerationCallback) iin;
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user transaction codes carry the token; system codes such as
            // INTERFACE_TRANSACTION arrive without one.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers a query for the interface name with the descriptor.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onToken:
                    onToken(data.readString());
                    break;
                case TRANSACTION_onToolCall:
                    // Read in the Proxy's write order: name, then arguments.
                    String _arg0 = data.readString();
                    onToolCall(_arg0, data.readString());
                    break;
                case TRANSACTION_onComplete:
                    onComplete();
                    break;
                case TRANSACTION_onError:
                    onError(data.readString());
                    break;
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
            // Marks the call as successful, so Proxy's readException returns normally.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IGenerationCallback {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onToken(String token) throws RemoteException {
                call(TRANSACTION_onToken, token);
            }

            public void onToolCall(String name, String argsJson) throws RemoteException {
                call(TRANSACTION_onToolCall, name, argsJson);
            }

            public void onComplete() throws RemoteException {
                call(TRANSACTION_onComplete);
            }

            public void onError(String message) throws RemoteException {
                call(TRANSACTION_onError, message);
            }

            /** Writes the token and the string arguments, transacts, and checks the reply's status. */
            private void call(int code, String... args) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    for (String arg : args) {
                        _data.writeString(arg);
                    }
                    // Flags 0 makes this a synchronous call that waits for the reply.
                    this.mRemote.transact(code, _data, _reply, 0);
                    // Rethrows an exception that the receiving side reported in the reply.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
