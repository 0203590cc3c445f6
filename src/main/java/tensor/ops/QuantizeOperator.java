/*
 * Passes -zeroPoint*scale and scale to AffineOperator; zeroPoint 128 with scale 0.5 gives -64 and
 * 0.5.
 */
package tensor.ops;

import org.tensorflow.lite.support.common.TensorOperator;

public class QuantizeOperator extends AffineOperator implements TensorOperator {
   public QuantizeOperator(float zeroPoint, float scale) {
      super(-zeroPoint * scale, scale);
   }
}
