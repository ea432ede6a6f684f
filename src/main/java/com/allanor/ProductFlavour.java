package com.allanor;

/**
 * Holds the compile-time choice of the variant being built.
 */
public final class ProductFlavour {

    /* The product that is being shipped */
    public static final AppType flavour = AppType.CHILL;
}
