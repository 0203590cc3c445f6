/*
 * Holds one navigation type for MediaEntity, built at class load from a Parcelable serializer for
 * that class; the getter returns it.
 */
package app.navargs;

import com.zalrozo.storage.engine.api.old.model.MediaEntity;

import navtype.parcelable.ParcelableNavTypeSerializer;

public abstract class MediaEntitySerializers {
    public static final MediaEntityNavType mediaEntitySerializer = new MediaEntityNavType(new ParcelableNavTypeSerializer(MediaEntity.class));

    public static final MediaEntityNavType getMediaEntitySerializer() {
        return mediaEntitySerializer;
    }
}
