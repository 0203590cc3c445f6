/*
 * Describes a chain step that also offers a typed transform from TensorBuffer to TensorBuffer.
 */
package processing3;

import tensor.TensorBuffer;

public interface TensorTransform extends Operation {

    TensorBuffer transform(TensorBuffer tensorBuffer);
}
