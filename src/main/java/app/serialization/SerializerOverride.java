/*
 * Annotation kept at run time that names a Serializer class; with defaults to Serializer.class
 * itself.
 */
package app.serialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SerializerOverride {

    Class<? extends Serializer> with() default Serializer.class;
}
