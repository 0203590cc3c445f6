package processing3;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import support.Checks;

public abstract class FileUtils {

  /**
   * Uses the platform default charset, so decoding can differ between devices.
   */
  public static List<String> readLines(InputStream inputStream) throws IOException {
    return readLines(inputStream, Charset.defaultCharset());
  }

  public static List<String> readLines(InputStream inputStream, Charset encoding)
      throws IOException {
    List<String> lines = new ArrayList<>();
    // Closing the reader also closes the caller's stream.
    try (BufferedReader reader = new BufferedReader(new InputStreamReader((inputStream), encoding))) {
      String line;
      while ((line = reader.readLine()) != null) {
        // Empty and whitespace-only lines are dropped; kept lines are returned untrimmed.
        if (line.trim().length() > 0) {
          lines.add(line);
        }
      }
    }
    return lines;
  }

  /**
   * De-serialize the model at {@code modelPath} into {@code MappedByteBuffer}.
   *
   * @param context application context to perform the file access.
   * @param modelPath asset path of the model (in "assets" directory).
   * @return the {@code MappedByteBuffer} containing the model.
   * @throws IOException if error occurs when accessing the model file.
   */
  public static MappedByteBuffer loadModelFile(Context context, String modelPath)
      throws IOException {
    Checks.notNull(context, "Context should not be null.");
    Checks.notNull(modelPath, "File path cannot be null.");
    // openFd throws for assets stored compressed, so the model file must be stored uncompressed.
    try (AssetFileDescriptor fileDescriptor = context.getAssets().openFd(modelPath)) {
      try (FileInputStream inputStream = new FileInputStream(fileDescriptor.getFileDescriptor())) {
        FileChannel fileChannel = inputStream.getChannel();
        // An asset can sit inside a larger file, so only its offset and declared length are
        // mapped.
        long startOffset = fileDescriptor.getStartOffset();
        long declaredLength = fileDescriptor.getDeclaredLength();
        // The mapping stays valid after the channel and descriptor are closed.
        MappedByteBuffer mappedByteBuffer =
            fileChannel.map(FileChannel.MapMode.READ_ONLY, startOffset, declaredLength);
        return mappedByteBuffer;
      }
    }
  }
}
