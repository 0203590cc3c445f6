package tensor.ops;

import processing3.d_2;

public class QuantizeOperator extends AffineOperator implements d_2 {
   public QuantizeOperator(float zeroPoint, float scale) {
      // First argument is -zeroPoint * scale; e.g. zeroPoint 128, scale 0.5 gives -64.
      super(-zeroPoint * scale, scale);
   }
}
