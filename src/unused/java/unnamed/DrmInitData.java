/*
 * Holds a scheme type and an array of per-scheme data, and can be sent through a Parcel. The class
 * acts as its own comparator, ordering entries by UUID. Equality and the cached hash cover the
 * type and the array contents.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;
import java.util.UUID;

/**
 * Initialization data for one or more DRM schemes.
 */
public final class DrmInitData implements Comparator, Parcelable {
    public static final Parcelable.Creator<DrmInitData> CREATOR = new IndexedCreator(7);
    /**
     * Zero means not yet computed. A hash that really works out to 0 is recomputed on each call.
     */
    public int cachedHash;
    public final int schemeCount;
    public final String schemeType;
    public final SchemeData[] schemeData;

    /**
     * Reads fields in the order writeToParcel writes them: scheme type, then the typed array. This
     * path does not sort the array.
     */
    public DrmInitData(Parcel in) {
        this.schemeType = in.readString();
        SchemeData[] schemeData = in.createTypedArray(SchemeData.CREATOR);
        String label = AudioConstants.LABEL;
        this.schemeData = schemeData;
        this.schemeCount = schemeData.length;
    }

    public DrmInitData(String schemeType, boolean mandatory, SchemeData... schemeData) {
        this.schemeType = schemeType;
        if (mandatory) {
            // Cloning stops the sort below from reordering the caller's array. With false, the
            // passed array itself is sorted in place and kept.
            schemeData = (SchemeData[]) schemeData.clone();
        }
        this.schemeData = schemeData;
        this.schemeCount = schemeData.length;
        Arrays.sort(schemeData, this);
    }

    /**
     * Returns an instance whose scheme type is overridden to {@code schemeType}.
     *
     * @param schemeType The replacement scheme type. This value may be null.
     * @return The new instance.
     */
    public final DrmInitData withSchemeType(String schemeType) {
        // Returns this when the type is unchanged. Otherwise the same array is shared with the new
        // instance, since false skips the clone.
        return Objects.equals(this.schemeType, schemeType) ? this : new DrmInitData(schemeType, false, this.schemeData);
    }

    @Override
    public final int compare(Object o1, Object o2) {
        SchemeData a = (SchemeData) o1;
        SchemeData b = (SchemeData) o2;
        UUID C = DrmUuids.DEFAULT_UUID;
        // When a's UUID is the default, a sorts after a non-default b and ties with another
        // default. In every other case the UUIDs' natural order decides.
        return C.equals(a.uuid) ? !C.equals(b.uuid) ? 1 : 0 : a.uuid.compareTo(b.uuid);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || DrmInitData.class != obj.getClass()) return false;
        DrmInitData that = (DrmInitData) obj;
        return Objects.equals(this.schemeType, that.schemeType) && Arrays.equals(this.schemeData, that.schemeData);
    }

    @Override
    public final int hashCode() {
        int result = this.cachedHash;
        if (result == 0) {
            String str = this.schemeType;
            result = ((str == null ? 0 : str.hashCode()) * 31) + Arrays.hashCode(this.schemeData);
            this.cachedHash = result;
        }
        return result;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.schemeType);
        dest.writeTypedArray(this.schemeData, 0);
    }
}
