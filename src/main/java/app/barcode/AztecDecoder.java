/*
 * Reads an Aztec code from a scan image. It runs AztecDetector with false and, if that yields no
 * decoded data, runs it again with true. Each detection is handed to AztecDataDecoder. The decoded
 * text, raw bytes, bit count and corner points become a ScanResult stamped with the current time,
 * and decoder metadata is attached afterwards.
 */
package app.barcode;

import java.util.List;
import java.util.Map;

import app.barcode.common.DecodedData;
import app.barcode.core.CodeFormat;
import app.barcode.core.CodeNotFoundException;
import app.barcode.core.CodeReader;
import app.barcode.core.DecodeHint;
import app.barcode.core.DetectedPoint;
import app.barcode.core.InvalidFormatException;
import app.barcode.core.MetadataKey;
import app.barcode.core.ScanImage;
import app.barcode.core.ScanResult;
import app.barcode.decoder.AztecDataDecoder;
import app.barcode.detector.AztecDetector;

public final class AztecDecoder implements CodeReader {

    @Override
    public ScanResult decode(ScanImage image, Map hints) throws InvalidFormatException, CodeNotFoundException {
        AztecDetector detector = new AztecDetector(image.getMatrix());

        DecodedData decoderResult = null;
        int exceptionCount = 0;
        DetectedPoint[] points = null;

        // Failures from the first attempt are kept rather than thrown, so the second detection
        // still gets a chance.
        InvalidFormatException formatException = null;
        CodeNotFoundException notFoundException = null;

        try {
            DecodeResult result = detector.detect(false);
            points = result.getPoints();
            exceptionCount = result.getRotation();
            decoderResult = new AztecDataDecoder().decode(result);
        } catch (InvalidFormatException e) {
            formatException = e;
        } catch (CodeNotFoundException e) {
            notFoundException = e;
        }

        // The second pass runs only when the first pass produced no decoded data.
        if (decoderResult == null) {
            try {
                DecodeResult result = detector.detect(true);
                points = result.getPoints();
                exceptionCount = result.getRotation();
                decoderResult = new AztecDataDecoder().decode(result);
            } catch (InvalidFormatException | CodeNotFoundException e) {
                // If both passes fail, the first pass's error wins, with a format error taking
                // precedence over a not-found error. The second pass's own exception surfaces only
                // when the first pass raised neither.
                if (formatException != null) {
                    throw formatException;
                }
                if (notFoundException != null) {
                    throw notFoundException;
                }
                throw e;
            }
        }

        // The result point callback hint is only read here
        if (hints != null) {
            android.support.v4.media.session.b_2.a(hints.get(DecodeHint.NEED_RESULT_POINT_CALLBACK));
        }

        ScanResult result = new ScanResult(
                decoderResult.getText(),
                decoderResult.getRawBytes(),
                decoderResult.getBitCount(),
                points,
                CodeFormat.AZTEC,
                System.currentTimeMillis()
        );

        List byteSegments = decoderResult.getByteSegments();
        // Byte segments and the error-correction level are attached only when the decoder supplied
        // them, while the corrected count and symbology identifier are always set.
        if (byteSegments != null) {
            result.putMetadata(MetadataKey.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getErrorCorrectionLevel();
        if (ecLevel != null) {
            result.putMetadata(MetadataKey.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        exceptionCount += decoderResult.getErrorsCorrected();
        result.putMetadata(MetadataKey.ERRORS_CORRECTED, exceptionCount);

        // The identifier is the prefix "]z" followed by the decoder's modifier; for example,
        // modifier 0 gives "]z0".
        result.putMetadata(MetadataKey.SYMBOLOGY_IDENTIFIER, "]z"
                + decoderResult.getSymbologyModifier());

        return result;
    }
}
