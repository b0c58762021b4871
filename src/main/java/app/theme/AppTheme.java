package app.theme;

import L.f_2;
import L.g_2;

import runtime.CompositionLocalKt;
import runtime.ProvidableCompositionLocal;
import runtime.Composer;
import runtime.ComposerKt;

import unit.Dp;

import graphics.RectangleShapeKt;
import graphics.Shape;

/**
 * Exposes theme values through static composition locals. Each getter reads the nearest provided
 * value and falls back to the matching create factory when none is provided.
 */
public final class AppTheme {

    private static final ProvidableCompositionLocal bordersLocal;

    public static final AppTheme INSTANCE = new AppTheme();

    private static final ProvidableCompositionLocal shapesLocal = CompositionLocalKt.staticCompositionLocalOf(() -> createShapes());

    private static final ProvidableCompositionLocal typographyLocal = CompositionLocalKt.staticCompositionLocalOf(() -> createTypography());

    static {
        // Static initialisation runs in textual order, so bordersLocal is assigned after
        // shapesLocal and typographyLocal even though it is declared first.
        bordersLocal = CompositionLocalKt.staticCompositionLocalOf(() -> createBorders());
    }

    private AppTheme() {
    }

    private static final ThemeSpacing createBorders() {
        return new ThemeSpacing(0.0f, 0.0f, 3, null);
    }

    private static final AppShapes createShapes() {
        f_2 extraLargeShape = g_2.c(Dp.m(52));
        Shape rectangleShape = RectangleShapeKt.getRectangleShape();
        f_2 topShape = g_2.e(Dp.m(16), Dp.m(16), 0.0f, 0.0f, 12, null);
        f_2 bottomShape = g_2.e(0.0f, 0.0f, Dp.m(16), Dp.m(16), 3, null);
        // Built exactly like roundedEndShape, but kept as a separate value so the two can diverge.
        f_2 roundedShape = g_2.c(Dp.m(16));
        f_2 roundedEndShape = g_2.c(Dp.m(16));
        // 61692 is 0xF0FC, with bits 2–7 and 12–15 set. Those bits line up with the null
        // arguments, so changing which slots are null means changing this number.
        return new AppShapes(extraLargeShape, roundedEndShape, null, null, null, null, null, null, topShape, bottomShape, rectangleShape, roundedShape, null, null, null, null, 61692, null);
    }

    private static final AppTypography createTypography() {
        return new AppTypography();
    }

    /**
     * $changed is used only as the trace argument in this getter and the ones below.
     */
    public final ThemeSpacing getBorders(Composer $composer, int $changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1474550844, $changed, -1, "com.velmerel.view.theme.AppTheme.<get-borders> (AppTheme.kt:73)");
        }
        ThemeSpacing value = (ThemeSpacing) $composer.consume(bordersLocal);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return value;
    }

    public final ColorScheme getColorScheme(Composer $composer, int $changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2103129453, $changed, -1, "com.velmerel.view.theme.AppTheme.<get-colorScheme> (AppTheme.kt:58)");
        }
        ColorScheme value = (ColorScheme) $composer.consume(ColorSchemeLocals.getLocalColorScheme());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return value;
    }

    public final AppShapes getShapes(Composer $composer, int $changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-826720241, $changed, -1, "com.velmerel.view.theme.AppTheme.<get-shapes> (AppTheme.kt:68)");
        }
        AppShapes value = (AppShapes) $composer.consume(shapesLocal);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return value;
    }

    public final Typography getTypography(Composer $composer, int $changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1216543916, $changed, -1, "com.velmerel.view.theme.AppTheme.<get-typography> (AppTheme.kt:63)");
        }
        // The cast throws ClassCastException if a provider supplies a Typography that is not an
        // AppTypography.
        AppTypography value = (AppTypography) $composer.consume(typographyLocal);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return value;
    }
}
