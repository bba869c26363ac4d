/*
 * A Binder stub for a single call that takes a command name and a JSON string and returns a
 * string. Transaction 1 reads the command first and then the parameter, calls requestWithJson, and
 * writes a no-exception marker before the result, so the sending side must write and read in that
 * same order.
 */
package com.samsung.android.game.gos.endpoint;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGosService extends IInterface {

    String requestWithJson(String command, String jsonParameter) throws RemoteException;

    abstract class Stub extends Binder implements IGosService {
        private static final String DESCRIPTOR =
                "com.samsung.android.game.gos.endpoint.IGosService";
        static final int TRANSACTION_requestWithJson = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IGosService interface
         */
        public static IGosService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from another process has no local interface, so this returns null rather
            // than a proxy.
            return (IGosService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            boolean retValue;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the interface query with the descriptor string.
                    reply.writeString(DESCRIPTOR);
                    retValue = true;
                    break;
                }
                case TRANSACTION_requestWithJson: {
                    // Throws SecurityException when the parcel's interface token does not match
                    // the descriptor.
                    data.enforceInterface(DESCRIPTOR);
                    String command = data.readString();
                    String jsonParameter = data.readString();
                    String result = requestWithJson(command, jsonParameter);
                    reply.writeNoException();
                    reply.writeString(result);
                    retValue = true;
                    break;
                }
                default: {
                    // Codes other than the two handled above fall back to Binder's default
                    // handling.
                    retValue = super.onTransact(code, data, reply, flags);
                }
            }

            return retValue;
        }
    }
}
