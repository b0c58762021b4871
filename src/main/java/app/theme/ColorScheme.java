/*
 * Declares a theme palette as color getters returning long values, named by lower or upper letter
 * plus Alt and Deep forms, and, for lower A to G only, a Two form. The nested ColorSchemeDefaults
 * supplies static fallbacks that take the scheme as $this. Most return ColorValue.transparent(),
 * ColorValue.black() or a fixed ColorValue.of value. Four instead read other getters on the same
 * scheme, so their result depends on the implementation.
 */
package app.theme;

/**
 * All getters here are abstract, so an implementation supplies every one; to use a fallback it
 * must call the matching ColorSchemeDefaults method itself, passing itself as $this.
 */
public interface ColorScheme extends ThemeColorNames {

    /**
     * Lower A through G each come in four forms (base, Alt, Deep, Two); ColorSchemeDefaults covers
     * only the base and Alt forms of these.
     */
    long colorLowerA();

    long colorLowerAAlt();

    long colorLowerADeep();

    /**
     * The Two form exists only for lower A to G and has no fallback in ColorSchemeDefaults.
     */
    long colorLowerATwo();

    long colorLowerB();

    long colorLowerBAlt();

    long colorLowerBDeep();

    long colorLowerBTwo();

    long colorLowerC();

    long colorLowerCAlt();

    long colorLowerCDeep();

    long colorLowerCTwo();

    long colorLowerD();

    long colorLowerDAlt();

    long colorLowerDDeep();

    long colorLowerDTwo();

    long colorLowerE();

    long colorLowerEAlt();

    long colorLowerEDeep();

    long colorLowerETwo();

    long colorLowerF();

    long colorLowerFAlt();

    long colorLowerFDeep();

    long colorLowerFTwo();

    long colorLowerG();

    long colorLowerGAlt();

    long colorLowerGDeep();

    long colorLowerGTwo();

    /**
     * From lower H onward each letter has base, Alt and Deep forms; only H among these still has
     * an Alt fallback.
     */
    long colorLowerH();

    long colorLowerHAlt();

    long colorLowerHDeep();

    long colorLowerI();

    long colorLowerIAlt();

    long colorLowerIDeep();

    long colorLowerJ();

    long colorLowerJAlt();

    long colorLowerJDeep();

    long colorLowerK();

    long colorLowerKAlt();

    long colorLowerKDeep();

    long colorLowerL();

    long colorLowerLAlt();

    long colorLowerLDeep();

    long colorLowerM();

    long colorLowerMAlt();

    long colorLowerMDeep();

    long colorLowerN();

    long colorLowerNAlt();

    long colorLowerNDeep();

    long colorLowerO();

    long colorLowerOAlt();

    long colorLowerODeep();

    long colorLowerP();

    long colorLowerPAlt();

    long colorLowerPDeep();

    long colorLowerQ();

    long colorLowerQAlt();

    long colorLowerQDeep();

    long colorLowerR();

    long colorLowerRAlt();

    long colorLowerRDeep();

    long colorLowerS();

    long colorLowerSAlt();

    long colorLowerSDeep();

    long colorLowerT();

    long colorLowerTAlt();

    long colorLowerTDeep();

    long colorLowerU();

    long colorLowerUAlt();

    long colorLowerUDeep();

    long colorLowerV();

    long colorLowerVAlt();

    /**
     * Both screen content classes pass this value to TextKt.a, so changing it changes what their
     * titles receive.
     */
    long colorLowerVDeep();

    long colorLowerW();

    long colorLowerWAlt();

    long colorLowerWDeep();

    long colorLowerX();

    long colorLowerXAlt();

    long colorLowerXDeep();

    long colorLowerY();

    long colorLowerYAlt();

    long colorLowerYDeep();

    long colorLowerZ();

    long colorLowerZAlt();

    long colorLowerZDeep();

    /**
     * Upper letters follow the same base, Alt and Deep pattern; fallbacks exist only for the base
     * forms, and three of those defer to colorUpperUAlt.
     */
    long colorUpperA();

    long colorUpperAAlt();

    long colorUpperADeep();

    long colorUpperB();

    long colorUpperBAlt();

    long colorUpperBDeep();

    long colorUpperC();

    long colorUpperCAlt();

    long colorUpperCDeep();

    long colorUpperD();

    long colorUpperDAlt();

    long colorUpperDDeep();

    long colorUpperE();

    long colorUpperEAlt();

    long colorUpperEDeep();

    long colorUpperF();

    /**
     * Its value also becomes the fallback for colorLowerV, so overriding it shifts both.
     */
    long colorUpperFAlt();

    long colorUpperFDeep();

    long colorUpperG();

    long colorUpperGAlt();

    long colorUpperGDeep();

    long colorUpperH();

    long colorUpperHAlt();

    long colorUpperHDeep();

    long colorUpperI();

    long colorUpperIAlt();

    long colorUpperIDeep();

    long colorUpperJ();

    long colorUpperJAlt();

    long colorUpperJDeep();

    long colorUpperK();

    long colorUpperKAlt();

    long colorUpperKDeep();

    long colorUpperL();

    long colorUpperLAlt();

    long colorUpperLDeep();

    long colorUpperM();

    long colorUpperMAlt();

    long colorUpperMDeep();

    long colorUpperN();

    long colorUpperNAlt();

    long colorUpperNDeep();

    long colorUpperO();

    long colorUpperOAlt();

    long colorUpperODeep();

    long colorUpperP();

    long colorUpperPAlt();

    long colorUpperPDeep();

    long colorUpperQ();

    long colorUpperQAlt();

    long colorUpperQDeep();

    long colorUpperR();

    long colorUpperRAlt();

    long colorUpperRDeep();

    long colorUpperS();

    long colorUpperSAlt();

    long colorUpperSDeep();

    long colorUpperT();

    long colorUpperTAlt();

    long colorUpperTDeep();

    long colorUpperU();

    /**
     * Feeds the fallbacks of colorUpperP, colorUpperQ and colorUpperR, so all three track whatever
     * an implementation returns here.
     */
    long colorUpperUAlt();

    long colorUpperUDeep();

    long colorUpperV();

    long colorUpperVAlt();

    long colorUpperVDeep();

    long colorUpperW();

    long colorUpperWAlt();

    long colorUpperWDeep();

    long colorUpperX();

    long colorUpperXAlt();

    long colorUpperXDeep();

    long colorUpperY();

    long colorUpperYAlt();

    long colorUpperYDeep();

    long colorUpperZ();

    long colorUpperZAlt();

    long colorUpperZDeep();

    /**
     * Static fallbacks that take the scheme as $this and keep no state. Those that read $this
     * dispatch to the implementation's own getters, so a getter whose fallback reads another
     * getter that in turn falls back to the first would recurse without end; keep such chains
     * acyclic.
     */
    abstract class ColorSchemeDefaults {
        /**
         * Most fallbacks return ColorValue.transparent(); lower A, B and F through U use it for
         * their base form.
         */
        public static long defaultColorLowerA(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorLowerAAlt(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorLowerB(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorLowerBAlt(ColorScheme $this) {
            return ColorValue.transparent();
        }

        /**
         * Lower C, D and W through Z return fixed raw values through ColorValue.of instead of a
         * named constant.
         */
        public static long defaultColorLowerC(ColorScheme $this) {
            return ColorValue.of(4294201659L);
        }

        public static long defaultColorLowerCAlt(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorLowerD(ColorScheme $this) {
            return ColorValue.of(4280191205L);
        }

        public static long defaultColorLowerDAlt(ColorScheme $this) {
            return ColorValue.transparent();
        }

        /**
         * Lower E is black while its Alt form is transparent; for G and H the split is reversed,
         * with the base transparent and Alt black.
         */
        public static long defaultColorLowerE(ColorScheme $this) {
            return ColorValue.black();
        }

        public static long defaultColorLowerEAlt(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorLowerF(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorLowerFAlt(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorLowerG(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorLowerGAlt(ColorScheme $this) {
            return ColorValue.black();
        }

        public static long defaultColorLowerH(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorLowerHAlt(ColorScheme $this) {
            return ColorValue.black();
        }

        public static long defaultColorLowerI(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorLowerJ(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorLowerK(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorLowerL(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorLowerM(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorLowerN(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorLowerO(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorLowerP(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorLowerQ(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorLowerR(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorLowerS(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorLowerT(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorLowerU(ColorScheme $this) {
            return ColorValue.transparent();
        }

        /**
         * Unlike its neighbours this reads another getter: the result is whatever the
         * implementation's colorUpperFAlt returns, so it follows that color rather than being
         * fixed.
         */
        public static long defaultColorLowerV(ColorScheme $this) {
            return $this.colorUpperFAlt();
        }

        /**
         * Same raw value that defaultColorUpperU passes through ColorStop.copy, so the two start
         * from one base.
         */
        public static long defaultColorLowerW(ColorScheme $this) {
            return ColorValue.of(4290101974L);
        }

        public static long defaultColorLowerX(ColorScheme $this) {
            return ColorValue.of(4279573284L);
        }

        public static long defaultColorLowerY(ColorScheme $this) {
            return ColorValue.of(4282400832L);
        }

        public static long defaultColorLowerZ(ColorScheme $this) {
            return ColorValue.of(4294177779L);
        }

        /**
         * Upper A, L and V through Y return black; every other upper fallback except P, Q, R and U
         * is transparent.
         */
        public static long defaultColorUpperA(ColorScheme $this) {
            return ColorValue.black();
        }

        public static long defaultColorUpperB(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorUpperC(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorUpperD(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorUpperE(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorUpperF(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorUpperG(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorUpperH(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorUpperI(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorUpperJ(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorUpperK(ColorScheme $this) {
            return ColorValue.transparent();
        }

        /**
         * Upper L is the only black fallback strictly between upper A and upper V.
         */
        public static long defaultColorUpperL(ColorScheme $this) {
            return ColorValue.black();
        }

        public static long defaultColorUpperM(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorUpperN(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorUpperO(ColorScheme $this) {
            return ColorValue.transparent();
        }

        /**
         * Upper P, Q and R share one source, the scheme's colorUpperUAlt, so changing that one
         * getter changes all three together.
         */
        public static long defaultColorUpperP(ColorScheme $this) {
            return $this.colorUpperUAlt();
        }

        public static long defaultColorUpperQ(ColorScheme $this) {
            return $this.colorUpperUAlt();
        }

        public static long defaultColorUpperR(ColorScheme $this) {
            return $this.colorUpperUAlt();
        }

        public static long defaultColorUpperS(ColorScheme $this) {
            return ColorValue.transparent();
        }

        public static long defaultColorUpperT(ColorScheme $this) {
            return ColorValue.transparent();
        }

        /**
         * Starts from the same raw value as defaultColorLowerW and passes it through
         * ColorStop.copy with 0.3f as the first float and zero for the other three.
         */
        public static long defaultColorUpperU(ColorScheme $this) {
            return ColorStop.copy(ColorValue.of(4290101974L), 0.3f, 0.0f, 0.0f, 0.0f, 14, null);
        }

        /**
         * From upper V to Y the fallbacks are all black, the longest such run in either letter
         * range.
         */
        public static long defaultColorUpperV(ColorScheme $this) {
            return ColorValue.black();
        }

        public static long defaultColorUpperW(ColorScheme $this) {
            return ColorValue.black();
        }

        public static long defaultColorUpperX(ColorScheme $this) {
            return ColorValue.black();
        }

        public static long defaultColorUpperY(ColorScheme $this) {
            return ColorValue.black();
        }

        /**
         * Upper Z ends the list transparent, like most upper fallbacks; no Deep or Two form has a
         * fallback here.
         */
        public static long defaultColorUpperZ(ColorScheme $this) {
            return ColorValue.transparent();
        }
    }
}
