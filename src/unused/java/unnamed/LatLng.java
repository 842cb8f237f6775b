/*
 * Immutable latitude and longitude pair, checked when built: latitude must lie in [-90, 90] and
 * longitude in [-180, 180], bounds included. A NaN fails every comparison, so it is rejected as
 * well. equals needs the exact same class and exactly equal floats.
 */
package unnamed;

public final class LatLng implements LocationEntry {
    public final float latitude;
    public final float longitude;

    public LatLng(float xStart, float yStart) {
        ArgumentChecks.checkArgument("Invalid latitude or longitude", xStart >= -90.0f && xStart <= 90.0f && yStart >= -180.0f && yStart <= 180.0f);
        latitude = xStart;
        longitude = yStart;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null && LatLng.class == object.getClass()) {
            LatLng that = (LatLng) object;
            return latitude == that.latitude && longitude == that.longitude;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Equals (17 * 31 + hash(latitude)) * 31 + hash(longitude), since 527 is 17 * 31.
        return Float.hashCode(longitude) + ((Float.hashCode(latitude) + 527) * 31);
    }

    @Override
    public final String toString() {
        int length1 = String.valueOf(latitude).length();
        int length2 = String.valueOf(longitude).length();

        // The 26 extra characters are the 14 of "xyz: latitude=" plus the 12 of ", longitude=", so
        // the builder never has to grow.
        StringBuilder builder = new StringBuilder(length1 + 26 + length2);
        builder.append("xyz: latitude=");

        builder.append(latitude);
        builder.append(", longitude=");
        builder.append(longitude);

        return builder.toString();
    }
}
