/*
 * Parcelable holding one list, created through the shared IndexedCreator with index 14.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class ListParcelable extends SafeParcelableBase {
    public static final Parcelable.Creator<ListParcelable> CREATOR = new IndexedCreator(14);
    public final List list;

    public ListParcelable(ArrayList arrayList) {
        this.list = arrayList;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The list is written as field 1 between the header start and finish, and
        // finishObjectHeader takes the start position returned here.
        int headerStart = ParcelWriter.beginObjectHeader(20293, parcel);
        ParcelWriter.writeTypedList(parcel, 1, this.list);
        ParcelWriter.finishObjectHeader(headerStart, parcel);
    }
}
