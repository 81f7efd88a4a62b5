/*
 * Decides whether to render in software: HARDWARE never does, SOFTWARE always does, and AUTOMATIC
 * decides from the SDK level, a software hint and the layer count.
 */
package unnamed;

public enum RenderMode {
   AUTOMATIC,
   HARDWARE,
   SOFTWARE;

   public boolean useSoftwareRendering(int sdkInt, boolean softwareHint, int layerCount) {
      switch (this) {
         case HARDWARE:
            return false;
         case SOFTWARE:
            return true;
         // AUTOMATIC example: sdkInt 30, hint true, 3 layers gives false; with 5 layers it gives
         // true; at sdkInt 25 it is always true.
         default:
            if (softwareHint && sdkInt < 28) {
               return true;
            } else if (layerCount > 4) {
               return true;
            } else {
               return sdkInt <= 25;
            }
      }
   }
}
