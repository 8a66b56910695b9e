package com.google.android.branddesign;

/**
 * Converts a value of type {@code F} into a value of type {@code T}.
 */
public interface Converter<F, T> {
    T apply(F input);

    /**
     * Redeclared only as part of the contract; implementations may override equality.
     */
    @Override
    boolean equals(Object object);
}
