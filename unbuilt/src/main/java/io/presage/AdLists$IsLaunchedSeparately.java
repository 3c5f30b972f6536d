package io.presage;

/**
 * Predicate returning true for ads launched separately, used to filter them out of a list.
 */
final class AdLists$IsLaunchedSeparately extends LambdaBase implements OneArgFunction {
    public static final AdLists$IsLaunchedSeparately INSTANCE = new AdLists$IsLaunchedSeparately();

    AdLists$IsLaunchedSeparately() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        return Boolean.valueOf(((Ad) obj).isLaunchedSeparately());
    }
}
