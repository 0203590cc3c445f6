/*
 * Static helper that builds an Android BulletSpan from a gap width, a color and a bullet radius.
 */
package app.tutorial2;

import android.text.style.BulletSpan;

public abstract class BulletSpans {
    public static BulletSpan createBulletSpan(int gapWidth, int color, int bulletRadius) {
        return new BulletSpan(gapWidth, color, bulletRadius);
    }
}
