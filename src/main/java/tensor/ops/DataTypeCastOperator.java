/*
 * Converts TensorBuffers to one output type chosen at construction, which the constructor checks
 * is UINT8 or FLOAT32.
 */
package tensor.ops;

import org.tensorflow.lite.support.common.TensorOperator;

import org.tensorflow.lite.DataType;

import org.tensorflow.lite.support.tensorbuffer.TensorBuffer;

public class DataTypeCastOperator implements TensorOperator {
   public final DataType outputType;

   public DataTypeCastOperator(DataType outputType) {
      hf0.a_2.b(outputType == DataType.UINT8 || outputType == DataType.FLOAT32, "Destination type " + outputType + " is not supported.");
      this.outputType = outputType;
   }

   @Override
   public TensorBuffer a(TensorBuffer buffer) {
      DataType dataType = buffer.i();
      // A buffer already of outputType is returned as the same object; for example a FLOAT32
      // buffer with FLOAT32 output passes straight through, while a UINT8 one goes through
      // TensorBuffer.g.
      return dataType == this.outputType ? buffer : TensorBuffer.g(buffer, this.outputType);
   }

   @Override
   public Object apply(Object buffer) {
      // Anything that is not an TensorBuffer throws ClassCastException here.
      return this.a((TensorBuffer) buffer);
   }
}
