package app.ml.classifier;

import android.content.Context;

import processing3.e_2;

import jf0.f_2;
import jf0.h_2;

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
    public final f_2 imageProcessor;
    public final e_2 outputProcessor;
    public final of0.b_2 interpreter;

    /**
     * Overwritten on every classify call, so they hold the last input image's size before
     * processing.
     */
    public int width;
    public int height;



    public ImageClassifier(Context context, of0.b_2.c_2 options) throws IOException {
        // The model file name is fixed, and construction fails with IOException if loading fails.
        interpreter = of0.b_2.b(context,"model.tflite", options);

        c_2 metadataExtractor = new c_2(interpreter.d());

        // Every input first passes a 224 by 224 step with nearest-neighbour sampling. Later steps
        // use 0 and 255, then 0 and 1/255 (about 0.003922), then UINT8.
        imageProcessor = new f_2.b_2()
                .e(new kf0.a_2(224, 224, kf0.a_2.a_3.NEAREST_NEIGHBOR))
                .d(new if0.c_2(new float[]{0.0f}, new float[]{255.0f}))
                .d(new if0.d_2(0.0f, 1.0f / 255))
                .d(new if0.a_2(org.tensorflow.lite.a_2.UINT8))
                .f();

        outputProcessor = new e_2.b_2()
                .d(new if0.b_2(0.0f, 0.00390625f))
                .d(new if0.c_2(new float[]{0.0f},new float[]{1.0f}))
                .e();
        // Labels come from the labels.txt entry, looked up through the extractor built on the
        // interpreter.
        labels = gf0.a_2.a(metadataExtractor.d("labels.txt"));

    }

    public static List labelsOf(ImageClassifier classifier) {
        return classifier.labels;
    }

    public static e_2 outputProcessorOf(ImageClassifier classifier) {
        return classifier.outputProcessor;
    }

    public static ImageClassifier create(Context context) throws IOException {
        of0.b_2.c_2 options = new of0.b_2.c_2.a_2().d();
        return new ImageClassifier(context, options);
    }

    public void close() {
        interpreter.a();
    }

    public TensorOutput classify(h_2 image) {
        // The size is read before processing, so it reflects the caller's image rather than the
        // 224 by 224 input.
        width = image.e();
        height = image.g();

        h_2 processedImage = imageProcessor.b(image);
       // Each call creates a new output holder, so earlier results keep their own buffers.
       TensorOutput tensorOutput = new TensorOutput(interpreter);
        interpreter.f(new Object[]{processedImage.c()}, TensorOutput.inputsOf(tensorOutput));


        return tensorOutput;
    }

    /**
     * An inner class, so getResults uses the labels and output steps of the classifier that
     * created it.
     */
    public class TensorOutput {
        public pf0.a_2 tensorBuffer;

        public TensorOutput(of0.b_2 interpreter) {
            int outputTensorIndex = 0;
            // Reads output tensor 0 with UINT8 as the data type.
            tensorBuffer = pf0.a_2.f(interpreter.e(outputTensorIndex),
                    org.tensorflow.lite.a_2.UINT8);
        }

        public static Map inputsOf(TensorOutput output) {
            return output.buildInputs();
        }

        public final Map buildInputs() {
            Map inputs = new HashMap<>();
            // Key 0 is the output index the interpreter writes into.
            inputs.put(0, tensorBuffer.h());
            return inputs;
        }

        public List getResults() {
            return new lf0.a_2(
                    labelsOf(ImageClassifier.this), (pf0.a_2) outputProcessorOf(ImageClassifier.this).a(tensorBuffer)).a();
        }
    }

}
