/*
 * A shared two-argument function that, given a Composer and change flags, passes the string
 * "Subscription Screens", the theme's title style and colorLowerVDeep to TextKt.a between trace
 * events keyed -1392272282; SubscriptionScreenSingletons wraps its single instance.
 */
package app.dormero;

import app.theme.AppTheme;

import text.TextStyle;

import material3.TextKt;

import runtime.Composer;
import runtime.ComposerKt;

import style.TextOverflow;

import functions.Function2;

import kotlin.Unit;

final class SubscriptionScreenContent implements Function2 {
    public static final SubscriptionScreenContent INSTANCE;

    static {
        SubscriptionScreenContent subscriptionScreenContent = new SubscriptionScreenContent();
        INSTANCE = subscriptionScreenContent;
    }

    SubscriptionScreenContent() {
    }

    public final void render(Composer composer, int changed) {
        // Skips the body when the two lowest bits of changed equal 2 and the composer allows
        // skipping: changed 6 gives 6 & 3 = 2 and may skip, while changed 7 gives 3 and always
        // runs.
        if (((changed & 3) == 2) && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1392272282, changed, -1, "com.velmerel.view.dormero.ComposableSingletons$DormeroSubscriptionsScreenKt.lambda$-1392272282.<anonymous> (DormeroSubscriptionsScreen.kt:59)");
        }
        TextStyle textStyle = AppTheme.INSTANCE.getTypography(composer, 6).getTitleStyle();
        TextKt.a("Subscription Screens", null, AppTheme.INSTANCE.getColorScheme(composer, 6).colorLowerVDeep(), 0L, null, null, null, 0L, null, null, 0L, TextOverflow.a.b(), false, 1, 0, null, textStyle, composer, 6, 3120, 55290);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // A second argument that is not a Number throws ClassCastException before rendering
        // starts.
        render((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
