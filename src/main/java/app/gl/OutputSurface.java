/*
 * Value class pairing an EGLSurface with its width and height. The constructor rejects a null
 * surface, which lets equals and hashCode dereference it without checks. equals accepts any
 * SurfaceInfo with the same surface and size, not only another OutputSurface, and toString lists
 * all three fields.
 */
package app.gl;

import android.opengl.EGLSurface;

public final class OutputSurface extends SurfaceInfo {
    public final EGLSurface eglSurface;
    public final int height;
    public final int width;

    public OutputSurface(EGLSurface eglSurface, int width, int height) {
        if (eglSurface == null) {
            throw new NullPointerException("Null eglSurface");
        }
        this.eglSurface = eglSurface;
        this.width = width;
        this.height = height;
    }

    @Override
    public EGLSurface getEglSurface() {
        return this.eglSurface;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof SurfaceInfo) {
            SurfaceInfo surfaceInfo = (SurfaceInfo) obj;
            return this.eglSurface.equals(surfaceInfo.getEglSurface()) && this.width == surfaceInfo.getWidth() && this.height == surfaceInfo.getHeight();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes each field in turn by XOR and multiplication with 1000003, so equal surfaces and
        // sizes always produce the same hash, as equals requires.
        return ((((this.eglSurface.hashCode() ^ 1000003) * 1000003) ^ this.width) * 1000003) ^ this.height;
    }

    @Override
    public String toString() {
        return "OutputSurface{eglSurface=" + this.eglSurface + ", width=" + this.width + ", height=" + this.height + "}";
    }
}
