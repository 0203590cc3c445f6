/*
 * Passes mean and 1/stddev to AffineOperator; stddev 4 gives 0.25, and stddev 0 gives Infinity.
 */
package tensor.ops;

import org.tensorflow.lite.support.common.TensorOperator;

public class NormalizeOperator extends AffineOperator implements TensorOperator {
   public NormalizeOperator(float mean, float stddev) {
      super(mean, 1.0F / stddev);
   }
}
