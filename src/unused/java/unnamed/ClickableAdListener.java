/*
 * Adds a click callback to the ad event callbacks inherited from AdEventListener.
 */
package unnamed;

public interface ClickableAdListener extends AdEventListener {
   void onAdClicked();
}
