/*
 * Computes one camera property on demand from a CameraDetails, choosing the property by the
 * caseIndex fixed at construction. Case 0 checks the capability list, case 1 picks the largest
 * supported size, and case 2 wraps the stream configuration map together with size quirks. Any
 * other index lists high speed video sizes through the wrapper held in streamConfig. Results come
 * back as Object, so each caller must know its index's type: Boolean, Size or null,
 * StreamConfigWrapper or null, or a list.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

import java.util.Iterator;
import java.util.List;

public final class CameraValueSupplier implements ThrowingSupplier {
   /**
    * Any value other than 0, 1 or 2 selects the default branch.
    */
   public final int caseIndex;
   public final CameraDetails camera;

   public CameraValueSupplier(CameraDetails camera, int caseIndex) {
      this.caseIndex = caseIndex;
      this.camera = camera;
   }

   @Override
   public final Object invoke() {
      int index = this.caseIndex;
      Size[] sizes = null;
      Object value = null;
      CameraDetails camera2Info = this.camera;
      switch(index) {
         case 0: {
            CharacteristicsProvider cam = camera2Info.characteristics;
            CameraCharacteristics.Key<int[]> key = CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES;
            // A null capability array counts as no support, and the case returns false.
            int[] arr = (int[]) ((CachedCharacteristics) cam).get(key);
            boolean result = false;
            if (arr != null) {
               for (int capability : arr) {
                  // 9 is the constrained high speed video capability
                  if (capability == 9) {
                     result = true;
                     break;
                  }
               }
            }

            return result;
         }
         case 1: {
            List sizeList = (List) camera2Info.supportedSizes.getValue();
            // An empty size list is treated like a missing one, and the case returns null.
            if (sizeList.isEmpty()) {
               sizeList = null;
            }

            if (sizeList != null) {
               Iterator it = sizeList.iterator();
               if (it.hasNext()) {
                  Object size2 = it.next();
                  if (it.hasNext()) {
                     // A linear scan keeps the largest area seen so far; the strict comparison
                     // keeps the earlier size on ties, so areas 100, 300, 300 select the second
                     // entry.
                     int largestArea = SizeUtils.area((Size) size2);
                     do {
                        Object size4 = it.next();
                        int area = SizeUtils.area((Size) size4);
                        if (largestArea < area) {
                           size2 = size4;
                           largestArea = area;
                        }
                     } while (it.hasNext());
                  }
                  value = (Size) size2;
               } else {
                  LogHelper.reportEmpty();
               }
            }

            return value;
         }
         case 2: {
            CharacteristicsProvider cam2 = camera2Info.characteristics;
            CameraCharacteristics.Key<StreamConfigurationMap> key = CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP;
            // Without a map the case logs and returns null instead of throwing.
            StreamConfigurationMap map = (StreamConfigurationMap) ((CachedCharacteristics) cam2).get(key);
            if (map != null) {
               value = new StreamConfigWrapper(map, new SizeQuirks(cam2));
            } else {
               LogHelper.log("Cannot retrieve SCALER_STREAM_CONFIGURATION_MAP");
            }

            return value;
         }
         default: {
            // Requires streamConfig to yield a StreamConfigWrapper, and reads the raw map from its
            // holder.
            StreamConfigurationMap map = (StreamConfigurationMap) ((StreamConfigWrapper) camera2Info.streamConfig.getValue()).mapHolder.value;
            if (map != null) {
               sizes = map.getHighSpeedVideoSizes();
               value = sizes;
            }

            // A missing map or a null size array yields NoItems.INSTANCE instead of null.
            return value != null ? ArrayConversions.toList(sizes) : NoItems.INSTANCE;
         }
      }
   }
}
