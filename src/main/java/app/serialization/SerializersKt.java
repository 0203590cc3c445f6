/*
 * Static helpers that look up Serializer instances from a KClass, a KType, or a receiver plus a
 * KType. Each one passes its arguments unchanged to a method of b0_2 and returns that result as
 * is, adding no checks or caching. Parameters named $this$ follow Kotlin's extension-function
 * form, where the first argument is the receiver.
 */
package app.serialization;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;

public abstract class SerializersKt {

    public static final Serializer serializerFromProvider(KClass $this$serializerFromProvider, List list, Function0 provider) {
        return b0_2.e($this$serializerFromProvider, list, provider);
    }

    public static final Serializer serializerForType(ee0.b_2 $this$serializerForType, KType type) {
        return b0_2.f($this$serializerForType, type);
    }

    public static final Serializer serializerForClass(KClass $this$serializerForClass) {
        return b0_2.g($this$serializerForClass);
    }

    /**
     * Nullable variants only differ in which b0_2 method they call; this wrapper alters nothing.
     */
    public static final Serializer nullableSerializerForType(ee0.b_2 $this$nullableSerializerForType, KType type) {
        return b0_2.j($this$nullableSerializerForType, type);
    }

    public static final Serializer nullableSerializerForClass(KClass $this$nullableSerializerForClass) {
        return b0_2.k($this$nullableSerializerForClass);
    }

    public static final Serializer serializerForKType(KType $this$serializerForKType) {
        return b0_2.l($this$serializerForKType);
    }

    /**
     * flag is forwarded untouched; its effect depends entirely on b0_2.m.
     */
    public static final List compiledSerializersForTypes(ee0.b_2 $this$compiledSerializersForTypes, List list, boolean flag) {
        return b0_2.m($this$compiledSerializersForTypes, list, flag);
    }
}
