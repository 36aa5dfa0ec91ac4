/*
 * Lets a client hand callback binders to a service so they can be registered or unregistered. Stub
 * is the service-side base: asInterface returns the local object when the binder lives in the same
 * process, and otherwise wraps it in ServiceProxy. ServiceProxy writes each call into a Parcel and
 * sends it with transaction code 1 or 2. On the receiving side, onTransact checks the interface
 * token, turns the incoming binder back into an IServiceCallback and calls the subclass's
 * implementation. Proxy and stub must agree on the descriptor string and the codes.
 */
package com.dordeno.jallarix.datacenter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IService extends IInterface
{
    void registerCallback(IServiceCallback callback) throws RemoteException;

    void unregisterCallback(IServiceCallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements IService
    {
        /**
         * The proxy writes this as the interface token and onTransact checks it with
         * enforceInterface; the proxy repeats the same literal, so both must change together.
         */
        private static final String DESCRIPTOR = "com.dordeno.jallarix.datacenter.IService";

        static final int TRANSACTION_registerCallback = 1;

        static final int TRANSACTION_unregisterCallback = 2;

        public Stub()
        {
            // Registering the descriptor lets queryLocalInterface in asInterface return this
            // object directly to same-process callers, with no marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        public static IService asInterface(IBinder obj)
        {
            IService service = null;
            // A null binder gives a null interface, not a proxy.
            if (obj == null)
            {
                return service;
            }
            else
            {
                IInterface iininterface = obj.queryLocalInterface(DESCRIPTOR);
                // queryLocalInterface returns null for a binder living in another process, so that
                // binder is wrapped in a proxy.
                if (iininterface != null && iininterface instanceof IService)
                {
                    return (IService) iininterface;
                }
                else
                {
                    return new ServiceProxy(obj);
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
            // Codes 1 and 2 match TRANSACTION_registerCallback and TRANSACTION_unregisterCallback;
            // unknown codes go to Binder's default handling, and its result is returned.
            switch (i)
            {
                default:
                    flag = super.onTransact(i, parcel, parcel1, j);
                    break;

                // This is Binder's interface-descriptor query; replying with DESCRIPTOR lets a
                // remote caller check which interface it is bound to.
                case 1598968902:
                    parcel1.writeString(DESCRIPTOR);
                    break;

                case 1:
                    parcel.enforceInterface(DESCRIPTOR);
                    // A null binder read from the parcel reaches registerCallback as null, because
                    // asInterface maps null to null.
                    registerCallback(com.dordeno.jallarix.datacenter.IServiceCallback.Stub
                            .asInterface(parcel.readStrongBinder()));
                    // The no-exception marker is what lets the proxy's readException return
                    // normally.
                    parcel1.writeNoException();
                    break;

                case 2:
                    parcel.enforceInterface(DESCRIPTOR);
                    unregisterCallback(com.dordeno.jallarix.datacenter.IServiceCallback
                            .Stub.asInterface(parcel.readStrongBinder()));
                    parcel1.writeNoException();
                    break;
            }
            return flag;
        }

        private static class ServiceProxy implements IService
        {

            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return "com.dordeno.jallarix.datacenter.IService";
            }

            public void registerCallback(IServiceCallback iservicecallback)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    // The token must come before the arguments, since onTransact's
                    // enforceInterface reads it first.
                    parcel.writeInterfaceToken("com.dordeno.jallarix.datacenter.IService");
                    IBinder ibinder;
                    // A null callback is sent as a null binder.
                    if (iservicecallback != null)
                    {
                        ibinder = iservicecallback.asBinder();
                    }
                    else
                    {
                        ibinder = null;
                    }
                    parcel.writeStrongBinder(ibinder);
                    // Flags 0 makes the call wait for the reply; readException then rethrows any
                    // exception the service side wrote.
                    mRemote.transact(1, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    // Both parcels come from a pool and are returned in finally, so a failed
                    // transaction does not keep them.
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            public void unregisterCallback(IServiceCallback iservicecallback)
                    throws RemoteException
            {
                Parcel parcel = Parcel.obtain();
                Parcel parcel1 = Parcel.obtain();
                try
                {
                    parcel.writeInterfaceToken("com.dordeno.jallarix.datacenter.IService");
                    IBinder ibinder;
                    if (iservicecallback != null)
                    {
                        ibinder = iservicecallback.asBinder();
                    }
                    else
                    {
                        ibinder = null;
                    }
                    parcel.writeStrongBinder(ibinder);
                    // Code 2 must match the stub's unregister case.
                    mRemote.transact(2, parcel, parcel1, 0);
                    parcel1.readException();
                }
                finally
                {
                    parcel1.recycle();
                    parcel.recycle();
                }
            }

            private IBinder mRemote;

            ServiceProxy(IBinder ibinder)
            {
                mRemote = ibinder;
            }
        }

    }

}
