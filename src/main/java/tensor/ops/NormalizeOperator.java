package tensor.ops;

import processing3.d_2;

public class NormalizeOperator extends AffineOperator implements d_2 {
   public NormalizeOperator(float mean, float stddev) {
      // Passes the reciprocal; e.g. stddev 127.5 gives about 0.00784, and stddev 0 gives float
      // Infinity, not an exception.
      super(mean, 1.0F / stddev);
   }
}
