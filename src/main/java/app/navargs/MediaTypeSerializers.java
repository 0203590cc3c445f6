/*
 * Holds one navigation type for MediaType, built at class load from a Parcelable serializer for
 * that class; the getter returns it.
 */
package app.navargs;

import com.zalrozo.beam.melnolia.presentation.util.MediaType;

import navtype.parcelable.ParcelableNavTypeSerializer;

public abstract class MediaTypeSerializers {
    public static final MediaTypeNavType mediaTypeSerializer = new MediaTypeNavType(new ParcelableNavTypeSerializer(MediaType.class));

    public static final MediaTypeNavType getMediaTypeSerializer() {
        return mediaTypeSerializer;
    }
}
