package com.cyvirel.photo.widget.subscaleview.decoder;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;

/**
 * Implementers of this interface can create decoder instances of a given class.
 */
public interface DecoderFactory<T> {

    /**
     * Creates a new decoder; the reflection exceptions allow implementers to build it by
     * reflection.
     */
    @NonNull
    T make() throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException;

}
