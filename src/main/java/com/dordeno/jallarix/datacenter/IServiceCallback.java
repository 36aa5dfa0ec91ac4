/*
 * Lets a service push a notification made of a string, an int and an optional Bundle back to a
 * registered client. Stub.asInterface gives same-process callers the local object and wraps remote
 * binders in ServiceCallbackProxy. The proxy's onServiceNotify writes the token, the string, the
 * int, a presence flag and the Bundle into a parcel and sends transaction 1. Stub.onTransact reads
 * the fields back in the same order and calls the subclass's onServiceNotify.
 */
package com.dordeno.jallarix.datacenter;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IServiceCallback extends IInterface
{
    void onServiceNotify(String s, int i, Bundle bundle) throws RemoteException;

    public static abstract class Stub extends Binder implements IServiceCallback
    {
        private static final String DESCRIPTOR = "com.dordeno.jallarix.datacenter.IServiceCallback";
        /**
         * The proxy sends this code and onTransact's case 1 handles it; both sides must keep the
         * same value.
         */
        static final int TRANSACTION_onServiceNotify = 1;

        public Stub()
        {
            // Lets queryLocalInterface hand same-process callers this object instead of a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IServiceCallback asInterface(IBinder obj)
        {
            IServiceCallback iservicecallback = null;
            // A null binder gives a null callback rather than a proxy.
            if (obj == null)
            {
                return iservicecallback;
            }
            else
            {
                IInterface iininterface = obj.queryLocalInterface(DESCRIPTOR);
                if (iininterface != null && iininterface instanceof IServiceCallback)
                {
                    return (IServiceCallback) iininterface;
                }
                else
                {
                    return new ServiceCallbackProxy(obj);
                }
            }
        }

        public IBinder asBinder()
        {
            return this;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int j)
                throws RemoteException
        {
            boolean flag = true;
            switch (i)
            {
                // Any other code goes to Binder's default handling, and its result is returned.
                default:
                    flag = super.onTransact(i, parcel, parcel1, j);
                    break;

                // Binder's interface-descriptor query, answered with DESCRIPTOR.
                case 1598968902:
                    parcel1.writeString(DESCRIPTOR);
                    break;

                case 1:
                    parcel.enforceInterface(DESCRIPTOR);
                    // Fields must be read in exactly the order the proxy writes them: string, int,
                    // presence flag, then the Bundle.
                    String s = parcel.readString();
                    int k = parcel.readInt();
                    Bundle bundle = null;
                    // A flag of 0 means the sender had no Bundle, so null is passed on; any
                    // nonzero value means a Bundle follows in the parcel.
                    if (parcel.readInt() != 0)
                    {
                        bundle = (Bundle) Bundle.CREATOR.createFromParcel(parcel);
                    }
                    onServiceNotify(s, k, bundle);
                    parcel1.writeNoException();
                    break;
            }
            return flag;
        }

        private static class ServiceCallbackProxy implements IServiceCallback
        {

            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return "com.dordeno.jallarix.datacenter.IServiceCallback";
            }

            public void onServiceNotify(String s, int i, Bundle bundle)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.dordeno.jallarix.datacenter.IServiceCallback");
                    parcel.writeString(s);
                    parcel.writeInt(i);
                    // The int flag lets the receiver tell a missing Bundle from an empty one; for
                    // example, a null bundle writes only 0 and nothing after it.
                    if (bundle != null)
                    {
                        parcel.writeInt(1);
                        bundle.writeToParcel(parcel, 0);
                    }
                    else
                    {
                        parcel.writeInt(0);
                    }
                    // Waits for the reply; readException rethrows whatever the client's stub
                    // reported.
                    mRemote.transact(1, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    // Pooled parcels go back in finally, even when transact throws.
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            private IBinder mRemote;

            ServiceCallbackProxy(IBinder ibinder)
            {
                mRemote = ibinder;
            }
        }

    }

}
