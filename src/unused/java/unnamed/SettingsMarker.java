/*
 * Marker type that adds no members of its own to MessageLite.
 */
package unnamed;

public interface SettingsMarker extends MessageLite {
}
