package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the AIDL-generated typed-object parcel writer. */
public final class ParcelHelper {
    public static void writeTypedObject(Parcel parcel, Parcelable value) {
        if (value != null) {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
    }
}
