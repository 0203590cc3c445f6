/*
 * The constructor builds the interpreter, the input and output processors and the label list once,
 * and all later calls share them. classify reshapes a TensorImage through the input processor and
 * hands it to interpreter.f, together with a map pointing at a fresh TensorOutput buffer.
 * getResults on that TensorOutput then runs the buffer through the output processor and gives it,
 * with the labels, to lf0.a_2. width and height hold e() and g() of the most recently classified
 * image.
 */
package app.ml.classifier;

import android.content.Context;

import org.tensorflow.lite.support.common.TensorProcessor;

import org.tensorflow.lite.support.image.ImageProcessor;
import org.tensorflow.lite.support.image.TensorImage;

import mf0.c_2;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wrapper for TensorFlow Lite image classification model.
 *
 * This class handles:
 * - Loading the TFLite classification model
 * - Preprocessing input images
 * - Running classification inference
 * - Processing classification results
 */
public final class ImageClassifier {
    public final List labels;
    public final ImageProcessor imageProcessor;
    public final TensorProcessor outputProcessor;
    public final of0.b_2 interpreter;

    public int width;
    public int height;



    public ImageClassifier(Context context, of0.b_2.c_2 options) throws IOException {
        interpreter = of0.b_2.b(context,"model.tflite", options);

        c_2 metadataExtractor = new c_2(interpreter.d());

        // Input steps resize to 224 by 224 with nearest neighbour, divide by 255, then multiply by
        // 255 and cast to UINT8, so a pixel of 255 becomes 1.0 and then 255 again.
        imageProcessor = new ImageProcessor.Builder()
                .add(new org.tensorflow.lite.support.image.ops.ResizeOp(224, 224, org.tensorflow.lite.support.image.ops.ResizeOp.ResizeMethod.NEAREST_NEIGHBOR))
                .add(new org.tensorflow.lite.support.common.ops.NormalizeOp(new float[]{0.0f}, new float[]{255.0f}))
                .add(new org.tensorflow.lite.support.common.ops.QuantizeOp(0.0f, 1.0f / 255))
                .add(new org.tensorflow.lite.support.common.ops.CastOp(org.tensorflow.lite.DataType.UINT8))
                .build();

        // Output steps scale by 1/256, so a stored 255 becomes 0.99609375, and the final normalize
        // with mean 0 and deviation 1 leaves values unchanged.
        outputProcessor = new TensorProcessor.Builder()
                .add(new org.tensorflow.lite.support.common.ops.DequantizeOp(0.0f, 0.00390625f))
                .add(new org.tensorflow.lite.support.common.ops.NormalizeOp(new float[]{0.0f},new float[]{1.0f}))
                .build();
        labels = gf0.a_2.a(metadataExtractor.d("labels.txt"));

    }

    public static List labelsOf(ImageClassifier classifier) {
        return classifier.labels;
    }

    public static TensorProcessor outputProcessorOf(ImageClassifier classifier) {
        return classifier.outputProcessor;
    }

    public static ImageClassifier create(Context context) throws IOException {
        of0.b_2.c_2 options = new of0.b_2.c_2.a_2().d();
        return new ImageClassifier(context, options);
    }

    public void close() {
        interpreter.a();
    }

    public TensorOutput classify(TensorImage image) {
        width = image.e();
        height = image.g();

        TensorImage processedImage = imageProcessor.process(image);
       TensorOutput tensorOutput = new TensorOutput(interpreter);
        interpreter.f(new Object[]{processedImage.c()}, TensorOutput.inputsOf(tensorOutput));


        return tensorOutput;
    }

    public class TensorOutput {
        public org.tensorflow.lite.support.tensorbuffer.TensorBuffer tensorBuffer;

        /**
         * The buffer is built by TensorBuffer.f from interpreter.e(0) with UINT8, the same type
         * the input steps cast to.
         */
        public TensorOutput(of0.b_2 interpreter) {
            int outputTensorIndex = 0;
            tensorBuffer = org.tensorflow.lite.support.tensorbuffer.TensorBuffer.f(interpreter.e(outputTensorIndex),
                    org.tensorflow.lite.DataType.UINT8);
        }

        public static Map inputsOf(TensorOutput output) {
            return output.buildInputs();
        }

        /**
         * Maps index 0 to the buffer's h() value; a new map is built on each call.
         */
        public final Map buildInputs() {
            Map inputs = new HashMap<>();
            inputs.put(0, tensorBuffer.h());
            return inputs;
        }

        public List getResults() {
            return new lf0.a_2(
                    labelsOf(ImageClassifier.this), (org.tensorflow.lite.support.tensorbuffer.TensorBuffer) outputProcessorOf(ImageClassifier.this).a(tensorBuffer)).a();
        }
    }

}
