/*
 * Builds a navigation type for AddFolderNavArgs once, at class load, that encodes values through
 * RouteCodec with the type's own serializer.
 */
package app.navargs;

import addfolder.AddFolderNavArgs;

import app.route.codec.RouteCodec;

public abstract class AddFolderNavArgsSerializers {
    public static final SerializedNavType serializer = new SerializedNavType(new RouteCodec(AddFolderNavArgs.Companion.serializer()));

    public static final SerializedNavType getSerializer() {
        return serializer;
    }
}
