package internal;

import android.os.Parcel;

/** The client side of a service interface: sends numbered requests. */
public abstract class BaseProxy {
    public abstract Parcel obtainRequest();

    public abstract void transact(int code, Parcel request);
}
