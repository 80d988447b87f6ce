/*
 * Parcelable.Creator for the SDK type bf. createFromParcel and newArray delegate to typed helpers,
 * which build a bf from the parcel with a null second argument or allocate an empty bf array of
 * the given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mobads.sdk.internal.bf;

public final class BfParcelCreator implements Parcelable.Creator {
    public bf createBf(Parcel parcel) {
        return new bf(parcel, null);
    }

    public bf[] newBfArray(int size) {
        return new bf[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createBf(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newBfArray(size);
    }
}
