/*
 * Wraps AbTestsScreenContent once at class load in a composable lambda keyed -1434186222, matching
 * its trace key; the getter returns that same object on every call.
 */
package app.dormero;

import internal.ComposableLambdaKt;

import functions.Function2;

public final class AbTestsScreenSingletons {
    public static final AbTestsScreenSingletons INSTANCE = new AbTestsScreenSingletons();
    private static Function2 abTestsScreenContent;

    static {
        abTestsScreenContent = ComposableLambdaKt.composableLambdaInstance(-1434186222, false, AbTestsScreenContent.INSTANCE);
    }

    public final Function2 getAbTestsScreenContent() {
        return abTestsScreenContent;
    }
}
