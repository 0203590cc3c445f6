// Stand-in for BarcodeScanning of ML Kit's barcode scanning (com.google.mlkit:barcode-scanning): the served client
// detects codes with a native library that does not load on this host. The scanner handed out here decodes QR codes
// with ZXing instead, from the image's bitmap or from the luminance (Y) plane of a camera frame, and answers through
// a Task with the codes found (an empty list when there is none), as ML Kit's does. Only the calls the app makes.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.Image;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.odml.image.MlImage;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.barcode.common.internal.BarcodeSource;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BarcodeScanning {

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new QrScanner();
    }

    /** Finds at most one QR code in an image. */
    static final class QrScanner implements BarcodeScanner {
        private static final Map<DecodeHintType, Object> HINTS = Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE);

        @Override
        public Task<List<Barcode>> process(InputImage image) {
            List<Barcode> found = new ArrayList<>();
            LuminanceSource source = luminance(image);
            if (source != null) {
                try {
                    Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), HINTS);
                    found.add(new Barcode(new DecodedQr(result.getText(), result.getRawBytes())));
                } catch (ReaderException noCode) {
                    // no readable QR code in this image: an empty list, as ML Kit answers
                }
            }
            return Tasks.forResult(found);
        }

        private static LuminanceSource luminance(InputImage image) {
            Bitmap bitmap = image.getBitmapInternal();
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                return new RGBLuminanceSource(width, height, pixels);
            }
            Image frame = image.getMediaImage();
            if (frame != null) {
                Image.Plane luma = frame.getPlanes()[0];
                ByteBuffer buffer = luma.getBuffer();
                byte[] data = new byte[buffer.remaining()];
                buffer.get(data);
                return new PlanarYUVLuminanceSource(data, luma.getRowStride(), frame.getHeight(), 0, 0,
                        frame.getWidth(), frame.getHeight(), false);
            }
            return null;
        }

        @Override
        public Task<List<Barcode>> process(MlImage image) { throw new UnsupportedOperationException("MlImage"); }

        @Override
        public Task<List<Barcode>> process(Bitmap bitmap, int rotationDegrees) {
            return process(InputImage.fromBitmap(bitmap, rotationDegrees));
        }

        @Override
        public Task<List<Barcode>> process(Image image, int rotationDegrees) {
            return process(InputImage.fromMediaImage(image, rotationDegrees));
        }

        @Override
        public Task<List<Barcode>> process(Image image, int rotationDegrees, Matrix matrix) {
            return process(InputImage.fromMediaImage(image, rotationDegrees, matrix));
        }

        @Override
        public Task<List<Barcode>> process(ByteBuffer buffer, int width, int height, int rotationDegrees, int format) {
            return process(InputImage.fromByteBuffer(buffer, width, height, rotationDegrees, format));
        }

        @Override
        public int getDetectorType() { return TYPE_BARCODE_SCANNING; }

        @Override
        public Feature[] getOptionalFeatures() { return new Feature[0]; }

        @Override
        public void close() { }
    }

    /** A decoded QR code's text. */
    static final class DecodedQr implements BarcodeSource {
        private final String text;
        private final byte[] rawBytes;

        DecodedQr(String text, byte[] rawBytes) {
            this.text = text;
            this.rawBytes = rawBytes;
        }

        @Override public int getFormat() { return Barcode.FORMAT_QR_CODE; }
        @Override public int getValueType() { return Barcode.TYPE_TEXT; }
        @Override public Rect getBoundingBox() { return null; }
        @Override public Barcode.CalendarEvent getCalendarEvent() { return null; }
        @Override public Barcode.ContactInfo getContactInfo() { return null; }
        @Override public Barcode.DriverLicense getDriverLicense() { return null; }
        @Override public Barcode.Email getEmail() { return null; }
        @Override public Barcode.GeoPoint getGeoPoint() { return null; }
        @Override public Barcode.Phone getPhone() { return null; }
        @Override public Barcode.Sms getSms() { return null; }
        @Override public Barcode.UrlBookmark getUrl() { return null; }
        @Override public Barcode.WiFi getWifi() { return null; }
        @Override public String getDisplayValue() { return text; }
        @Override public String getRawValue() { return text; }
        @Override public byte[] getRawBytes() { return rawBytes; }
        @Override public Point[] getCornerPoints() { return null; }
    }
}
