/*
 * Wraps SubscriptionScreenContent once at class load in a composable lambda keyed -1392272282,
 * matching its trace key; the getter returns that same object on every call.
 */
package app.dormero;

import internal.ComposableLambdaKt;

import functions.Function2;

public final class SubscriptionScreenSingletons {
    public static final SubscriptionScreenSingletons INSTANCE = new SubscriptionScreenSingletons();
    private static Function2 subscriptionScreenContent;

    static {
        subscriptionScreenContent = ComposableLambdaKt.composableLambdaInstance(-1392272282, false, SubscriptionScreenContent.INSTANCE);
    }

    public final Function2 getSubscriptionScreenContent() {
        return subscriptionScreenContent;
    }
}
