/*
 * Defines a one-method Binder interface that reports a boolean, with a Stub that serves incoming
 * calls and a Proxy that forwards calls to another process. Callers get an instance through
 * asInterface, which returns the Stub itself when it lives in the same process and otherwise wraps
 * the remote binder in a Proxy. Both sides must agree on the descriptor string and on transaction
 * code 1.
 */
package com.samsung.android.game.gos.feature.ipm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISPAHelperService extends IInterface {

  boolean getStartWithoutTraining() throws RemoteException;

  abstract class Stub extends Binder implements ISPAHelperService {
    private static final String DESCRIPTOR =
        "com.samsung.android.game.gos.feature.ipm.ISPAHelperService";
    static final int TRANSACTION_getStartWithoutTraining = 1;

    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an ISPAHelperService interface
     */
    public static ISPAHelperService asInterface(IBinder obj) {
      if (obj == null) {
        return null;
      } else {
        IInterface iIn =
            obj.queryLocalInterface(DESCRIPTOR);
        // queryLocalInterface finds the Stub only when its constructor's attachInterface ran in
        // this process; otherwise every call goes through the Proxy.
        return (iIn != null && iIn instanceof ISPAHelperService ?
                (ISPAHelperService) iIn : new Proxy(obj));
      }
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
          reply.writeString(DESCRIPTOR);
          retValue = true;
          break;
        }
        case TRANSACTION_getStartWithoutTraining: {
          // Rejects the call unless the caller first wrote the same descriptor token, as the Proxy
          // does.
          data.enforceInterface(DESCRIPTOR);
          boolean result = getStartWithoutTraining();
          reply.writeNoException();
          // The boolean travels as an int, 1 for true and 0 for false, and the Proxy reads any
          // nonzero value as true.
          reply.writeInt(result ? 1 : 0);
          retValue = true;
          break;
        }
        default: {
          retValue = super.onTransact(code, data, reply, flags);
        }
      }

      return retValue;
    }

    // Interface proxy
    private static class Proxy implements ISPAHelperService {
      private IBinder mRemote;

      Proxy(IBinder remote) {
        this.mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        return mRemote;
      }

      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      @Override
      public boolean getStartWithoutTraining() throws RemoteException {
        boolean retStart;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(TRANSACTION_getStartWithoutTraining,
              data, reply, 0);
          // Rethrows an exception recorded by the remote side; on success it consumes the marker
          // written by writeNoException, so the int read next is the result.
          reply.readException();
          retStart = 0 != reply.readInt();
        } finally {
          reply.recycle();
          data.recycle();
        }
        return retStart;
      }
    }
  }
}
