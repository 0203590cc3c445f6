/*
 * Declares one step that maps a Result2 to another Result2.
 */
package app.mapper;

import app.result.Result2;

public interface ConfigApplier {

    Result2 applyConfig(Result2 mappedResult);
}
