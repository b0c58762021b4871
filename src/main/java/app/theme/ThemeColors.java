/*
 * Supplies a fixed set of color values, each a long, through the ColorScheme accessors. Most
 * accessors return a final field captured once when the object is built, read from AppColors
 * getters, ColorStop.copy or ColorValue.of. The rest pass this instance to a ColorSchemeDefaults
 * method and return its result, storing nothing here. Fields are filled in two phases: declared
 * initializers run top to bottom, then the constructor assigns the remaining ones in the order
 * written. So any initializer or constructor line that reads another value through its accessor
 * needs that field to be set earlier. Every field is final and no setter exists, so an instance's
 * stored values never change after construction.
 */
package app.theme;

/**
 * Final, so no subclass can override an accessor and change which values are stored and which are
 * delegated. Many fields take the same AppColors getter. For example, getPrimaryColor() backs
 * colorUpperJDeep, colorLowerUDeep, colorUpperQDeep, colorUpperYAlt and others, so those accessors
 * return equal values for one instance. Because the getters are read only during construction, an
 * instance keeps the values AppColors gave at that moment.
 */
public final class ThemeColors implements ColorScheme {
    /**
     * Three later initializers (colorLowerQ, colorUpperR and colorUpperF) read this value by
     * calling colorLowerFDeep(). Field initializers run in text order, so this declaration must
     * stay above them. If it were moved below, those calls would see the long default 0 and store
     * 0.
     */
    private final long colorLowerFDeep = AppColors.getAccentColor();
    private final long colorUpperLAlt = AppColors.getAccentColor();
    private final long colorLowerVDeep = AppColors.getErrorColor();
    private final long colorUpperFAlt = AppColors.getSuccessColor();
    private final long colorLowerNDeep = AppColors.getWarningColor();
    private final long colorUpperJDeep = AppColors.getPrimaryColor();
    private final long colorUpperMAlt = AppColors.getSurfaceColor();
    private final long colorUpperOAlt = AppColors.getErrorColor();
    private final long colorUpperN = AppColors.getSecondaryColor();
    private final long colorLowerUDeep = AppColors.getPrimaryColor();
    private final long colorLowerR = AppColors.getStreakRingColor();
    private final long colorLowerIDeep = AppColors.getStreakGlowColor();
    /**
     * Derived rather than read directly: ColorStop.copy receives the surface color, a float 0.2f,
     * three zero floats, 14 and null. Every other copy call in this class keeps the same trailing
     * arguments and changes only the source color and that first float (0.1f, 0.2f or 0.5f).
     */
    private final long colorLowerSDeep = ColorStop.copy(AppColors.getSurfaceColor(), 0.2f, 0.0f, 0.0f, 0.0f, 14, null);
    private final long colorUpperPDeep = AppColors.getStreakFlameColor();
    private final long colorUpperQDeep = AppColors.getPrimaryColor();
    private final long colorUpperRDeep = AppColors.getStreakAccentColor();
    private final long colorUpperK = AppColors.getErrorColor();
    private final long colorLowerFTwo = AppColors.getWarningColor();
    private final long colorLowerZDeep = AppColors.getErrorColor();
    private final long colorUpperYDeep = AppColors.getPrimaryColor();
    private final long colorLowerKAlt = AppColors.getPrimaryColor();
    private final long colorLowerBAlt = AppColors.getStreakFlameColor();
    private final long colorLowerV = AppColors.getStreakFlameColor();
    private final long colorUpperAAlt = AppColors.getSuccessColor();
    private final long streakFlameColor = AppColors.getStreakFlameColor();
    private final long colorLowerE = AppColors.getErrorColor();
    private final long colorUpperUAlt = AppColors.getStreakFlameColor();
    private final long colorLowerA = AppColors.getSurfaceColor();
    /**
     * Must stay above colorLowerJAlt, whose initializer calls colorUpperYAlt(). Declared after it,
     * that call would return the unset default 0 instead of the primary color.
     */
    private final long colorUpperYAlt = AppColors.getPrimaryColor();
    /**
     * Taken through the accessor rather than from AppColors, so it is always equal to
     * colorLowerFDeep, the accent color stored in the first field.
     */
    private final long colorLowerQ = colorLowerFDeep();
    private final long colorLowerCAlt = AppColors.getPrimaryColor();
    /**
     * Built by the same call with the same arguments as colorLowerQAlt, colorUpperQ and
     * colorUpperTDeep: a ColorStop.copy of the primary color with 0.5f. These four fields are
     * therefore filled identically.
     */
    private final long colorUpperJAlt = ColorStop.copy(AppColors.getPrimaryColor(), 0.5f, 0.0f, 0.0f, 0.0f, 14, null);
    /**
     * Comes from a numeric literal through ColorValue.of, not from an AppColors getter, so it does
     * not depend on what AppColors returns.
     */
    private final long colorUpperHAlt = ColorValue.of(4292201714L);
    private final long colorUpperC = AppColors.getPrimaryColor();
    private final long colorUpperBDeep = AppColors.getStreakFlameColor();
    private final long colorUpperD = AppColors.getErrorColor();
    private final long colorLowerWAlt = AppColors.getPrimaryColor();
    private final long colorLowerD = AppColors.getStreakFlameColor();
    private final long streakRingColor = AppColors.getStreakRingColor();
    private final long streakGlowColor = AppColors.getStreakGlowColor();
    private final long colorLowerC = AppColors.getSurfaceColor();
    private final long colorUpperNDeep = AppColors.getStreakAccentColor();
    private final long colorUpperKDeep = AppColors.getSurfaceColor();
    private final long colorLowerRDeep = AppColors.getSuccessColor();
    private final long colorUpperA = AppColors.getSuccessColor();
    private final long colorLowerYDeep = AppColors.getErrorColor();
    private final long colorUpperB = AppColors.getErrorColor();
    /**
     * Set through colorLowerFDeep(), like colorLowerQ and colorUpperF. Its correctness relies on
     * that field being declared earlier in this list.
     */
    private final long colorUpperR = colorLowerFDeep();
    private final long colorLowerU = AppColors.getSurfaceColor();
    private final long colorLowerUAlt = AppColors.getErrorColor();
    private final long colorLowerRAlt = AppColors.getPrimaryColor();
    private final long colorLowerQAlt = ColorStop.copy(AppColors.getPrimaryColor(), 0.5f, 0.0f, 0.0f, 0.0f, 14, null);
    private final long colorLowerN = AppColors.getSuccessColor();
    /**
     * The success color passed through the same 0.5f copy call used for the primary color. The
     * constructor repeats this exact call for colorUpperT, so the two fields hold matching
     * results.
     */
    private final long colorLowerGTwo = ColorStop.copy(AppColors.getSuccessColor(), 0.5f, 0.0f, 0.0f, 0.0f, 14, null);
    private final long colorLowerO = AppColors.getPrimaryColor();
    private final long colorUpperQ = ColorStop.copy(AppColors.getPrimaryColor(), 0.5f, 0.0f, 0.0f, 0.0f, 14, null);
    private final long colorLowerDDeep = AppColors.getPrimaryColor();
    private final long colorUpperTDeep = ColorStop.copy(AppColors.getPrimaryColor(), 0.5f, 0.0f, 0.0f, 0.0f, 14, null);
    private final long colorLowerDAlt = AppColors.getErrorColor();
    private final long colorUpperVDeep = AppColors.getInfoColor();
    private final long colorLowerADeep = AppColors.getSuccessColor();
    private final long colorLowerLAlt = AppColors.getWarningColor();
    private final long colorLowerTDeep = AppColors.getStreakAccentColor();
    private final long colorLowerVAlt = AppColors.getPrimaryColor();
    private final long colorUpperQAlt = AppColors.getStreakAccentColor();
    private final long colorLowerFAlt = AppColors.getPrimaryColor();
    private final long colorLowerIAlt = AppColors.getErrorColor();
    private final long colorUpperWAlt = AppColors.getErrorColor();
    private final long colorLowerNAlt = AppColors.getErrorColor();
    private final long colorUpperLDeep = AppColors.getErrorColor();
    private final long colorLowerGDeep = AppColors.getPrimaryColor();
    private final long colorUpperI = AppColors.getStreakFlameColor();
    private final long colorLowerGAlt = AppColors.getStreakAccentColor();
    private final long colorLowerOAlt = AppColors.getPrimaryColor();
    private final long colorLowerB = AppColors.getStreakRingColor();
    private final long colorLowerSAlt = AppColors.getStreakGlowColor();
    private final long colorLowerMDeep = AppColors.getStreakAccentColor();
    private final long colorLowerH = AppColors.getWarningColor();
    private final long colorUpperGAlt = AppColors.getPrimaryColor();
    private final long colorLowerI = AppColors.getSurfaceColor();
    private final long colorUpperDAlt = AppColors.getSurfaceColor();
    /**
     * Together with colorLowerJDeep, filled from the same literal through ColorValue.of, so the
     * two accessors return equal values.
     */
    private final long colorLowerG = ColorValue.of(4294046193L);
    private final long colorLowerJDeep = ColorValue.of(4294046193L);
    /**
     * Chained through colorUpperYAlt(), which at this point already holds getPrimaryColor(). The
     * value stored here is that primary color, read once.
     */
    private final long colorLowerJAlt = colorUpperYAlt();
    /**
     * The third field copied from colorLowerFDeep(), so colorUpperF(), colorUpperR() and
     * colorLowerQ() all return the accent color read for colorLowerFDeep.
     */
    private final long colorUpperF = colorLowerFDeep();
    /**
     * These remaining finals have no initializer. Java requires each to be assigned exactly once
     * in the constructor, so adding a field here without a constructor assignment will not
     * compile.
     */
    private final long colorLowerETwo;
    private final long colorUpperTAlt;
    private final long colorUpperT;
    private final long colorLowerK;
    private final long colorLowerHAlt;
    private final long colorLowerQDeep;
    private final long colorUpperGDeep;
    private final long colorLowerPDeep;
    private final long colorUpperKAlt;
    private final long colorUpperCAlt;
    private final long colorUpperM;
    private final long colorUpperIAlt;
    private final long colorUpperCDeep;
    private final long colorLowerX;
    private final long colorLowerCDeep;
    private final long colorUpperEAlt;
    private final long colorLowerXCopy;
    private final long colorLowerCDeepCopy;
    private final long colorUpperU;
    private final long colorUpperODeep;
    private final long colorUpperUDeep;
    private final long colorUpperW;
    private final long colorLowerXDeep;

    /**
     * Runs after every field initializer above, so it may read any of those fields. Its own
     * assignments take effect one by one, in the order written, which matters for the two copies
     * made near its end. Values come from three sources: ColorStop.defaults (strongStop,
     * mediumStop, weakStop), AppColors getters and ColorStop.copy.
     */
    public ThemeColors() {
        // strongStop() fills both colorLowerETwo and colorLowerQDeep, and weakStop() fills both
        // colorLowerPDeep and colorUpperM. Each of those pairs therefore returns equal values.
        this.colorLowerETwo = ColorStop.defaults.strongStop();
        this.colorUpperTAlt = AppColors.getStreakMutedColor();
        // Same arguments as the colorLowerGTwo initializer, a 0.5f copy of the success color, so
        // colorUpperT() and colorLowerGTwo() match.
        this.colorUpperT = ColorStop.copy(AppColors.getSuccessColor(), 0.5f, 0.0f, 0.0f, 0.0f, 14, null);
        this.colorLowerK = ColorStop.defaults.mediumStop();
        this.colorLowerHAlt = AppColors.getStreakAccentColor();
        this.colorLowerQDeep = ColorStop.defaults.strongStop();
        this.colorUpperGDeep = AppColors.getWarningColor();
        this.colorLowerPDeep = ColorStop.defaults.weakStop();
        this.colorUpperKAlt = AppColors.getErrorColor();
        // The only copy call with 0.1f, applied to the warning color. The other copy calls use
        // 0.5f, except the surface-color field, which uses 0.2f.
        this.colorUpperCAlt = ColorStop.copy(AppColors.getWarningColor(), 0.1f, 0.0f, 0.0f, 0.0f, 14, null);
        this.colorUpperM = ColorStop.defaults.weakStop();
        this.colorUpperIAlt = AppColors.getWarningColor();
        this.colorUpperCDeep = AppColors.getErrorColor();
        this.colorLowerX = AppColors.getPrimaryColor();
        this.colorLowerCDeep = AppColors.getAccentColor();
        this.colorUpperEAlt = AppColors.getErrorColor();
        // Must come after the colorLowerX assignment. colorLowerX() returns the field, which stays
        // at the default 0 until that assignment runs, so swapping the two lines would store 0
        // here.
        this.colorLowerXCopy = colorLowerX();
        // Same ordering rule: colorLowerCDeep has just been set to the accent color, and moving
        // this line above that assignment would copy 0 instead.
        this.colorLowerCDeepCopy = colorLowerCDeep();
        this.colorUpperU = AppColors.getPrimaryColor();
        this.colorUpperODeep = AppColors.getAccentColor();
        this.colorUpperUDeep = AppColors.getPrimaryColor();
        this.colorUpperW = AppColors.getPrimaryColor();
        this.colorLowerXDeep = AppColors.getSuccessColor();
    }

    /**
     * Stored accessors like this one return the field fixed at construction, here the success
     * color, and never call out again.
     */
    @Override
    public long colorUpperA() {
        return this.colorUpperA;
    }

    @Override
    public long colorUpperAAlt() {
        return this.colorUpperAAlt;
    }

    /**
     * Delegating accessors like this one have no backing field. Each call passes this instance to
     * a ColorSchemeDefaults method, here defaultColorLowerU, and returns its result, so nothing is
     * cached in this class.
     */
    @Override
    public long colorUpperADeep() {
        return ColorSchemeDefaults.defaultColorLowerU(this);
    }

    @Override
    public long colorUpperB() {
        return this.colorUpperB;
    }

    /**
     * Hands this scheme to ColorSchemeDefaults.defaultColorUpperA on every call; the result is not
     * stored in this class.
     */
    @Override
    public long colorUpperBAlt() {
        return ColorSchemeDefaults.defaultColorUpperA(this);
    }

    @Override
    public long colorUpperBDeep() {
        return this.colorUpperBDeep;
    }

    @Override
    public long colorUpperC() {
        return this.colorUpperC;
    }

    @Override
    public long colorUpperCAlt() {
        return this.colorUpperCAlt;
    }

    @Override
    public long colorUpperCDeep() {
        return this.colorUpperCDeep;
    }

    @Override
    public long colorUpperD() {
        return this.colorUpperD;
    }

    @Override
    public long colorUpperDAlt() {
        return this.colorUpperDAlt;
    }

    /**
     * Delegates to defaultColorUpperQ with this instance; the value is produced outside this class
     * on each call.
     */
    @Override
    public long colorUpperDDeep() {
        return ColorSchemeDefaults.defaultColorUpperQ(this);
    }

    /**
     * Returns whatever defaultColorLowerR gives for this scheme, looked up anew on each call.
     */
    @Override
    public long colorUpperE() {
        return ColorSchemeDefaults.defaultColorLowerR(this);
    }

    @Override
    public long colorUpperEAlt() {
        return this.colorUpperEAlt;
    }

    @Override
    public long colorUpperEDeep() {
        return ColorSchemeDefaults.defaultColorUpperE(this);
    }

    /**
     * Returns the stored copy of colorLowerFDeep(), so it always equals colorLowerFDeep() for the
     * same instance.
     */
    @Override
    public long colorUpperF() {
        return this.colorUpperF;
    }

    @Override
    public long colorUpperFAlt() {
        return this.colorUpperFAlt;
    }

    @Override
    public long colorUpperFDeep() {
        return ColorSchemeDefaults.defaultColorLowerH(this);
    }

    @Override
    public long colorUpperG() {
        return ColorSchemeDefaults.defaultColorLowerG(this);
    }

    @Override
    public long colorUpperGAlt() {
        return this.colorUpperGAlt;
    }

    @Override
    public long colorUpperGDeep() {
        return this.colorUpperGDeep;
    }

    @Override
    public long colorUpperH() {
        return ColorSchemeDefaults.defaultColorUpperG(this);
    }

    /**
     * Returns the value built from a literal by ColorValue.of, not one read from AppColors.
     */
    @Override
    public long colorUpperHAlt() {
        return this.colorUpperHAlt;
    }

    @Override
    public long colorUpperHDeep() {
        return ColorSchemeDefaults.defaultColorUpperI(this);
    }

    @Override
    public long colorUpperI() {
        return this.colorUpperI;
    }

    @Override
    public long colorUpperIAlt() {
        return this.colorUpperIAlt;
    }

    @Override
    public long colorUpperIDeep() {
        return ColorSchemeDefaults.defaultColorUpperO(this);
    }

    @Override
    public long colorUpperJ() {
        return ColorSchemeDefaults.defaultColorUpperL(this);
    }

    @Override
    public long colorUpperJAlt() {
        return this.colorUpperJAlt;
    }

    @Override
    public long colorUpperJDeep() {
        return this.colorUpperJDeep;
    }

    @Override
    public long colorUpperK() {
        return this.colorUpperK;
    }

    @Override
    public long colorUpperKAlt() {
        return this.colorUpperKAlt;
    }

    @Override
    public long colorUpperKDeep() {
        return this.colorUpperKDeep;
    }

    /**
     * Passes this scheme to defaultColorLowerHAlt and returns its result unchanged; there is no
     * field for this value.
     */
    @Override
    public long colorUpperL() {
        return ColorSchemeDefaults.defaultColorLowerHAlt(this);
    }

    @Override
    public long colorUpperLAlt() {
        return this.colorUpperLAlt;
    }

    @Override
    public long colorUpperLDeep() {
        return this.colorUpperLDeep;
    }

    @Override
    public long colorUpperM() {
        return this.colorUpperM;
    }

    @Override
    public long colorUpperMAlt() {
        return this.colorUpperMAlt;
    }

    /**
     * Delegates to defaultColorLowerQ with this instance; nothing is cached here.
     */
    @Override
    public long colorUpperMDeep() {
        return ColorSchemeDefaults.defaultColorLowerQ(this);
    }

    @Override
    public long colorUpperN() {
        return this.colorUpperN;
    }

    @Override
    public long colorUpperNAlt() {
        return ColorSchemeDefaults.defaultColorUpperW(this);
    }

    @Override
    public long colorUpperNDeep() {
        return this.colorUpperNDeep;
    }

    @Override
    public long colorUpperO() {
        return ColorSchemeDefaults.defaultColorLowerB(this);
    }

    @Override
    public long colorUpperOAlt() {
        return this.colorUpperOAlt;
    }

    @Override
    public long colorUpperODeep() {
        return this.colorUpperODeep;
    }

    @Override
    public long colorUpperP() {
        return ColorSchemeDefaults.defaultColorUpperV(this);
    }

    @Override
    public long colorUpperPAlt() {
        return ColorSchemeDefaults.defaultColorUpperD(this);
    }

    @Override
    public long colorUpperPDeep() {
        return this.colorUpperPDeep;
    }

    @Override
    public long colorUpperQ() {
        return this.colorUpperQ;
    }

    @Override
    public long colorUpperQAlt() {
        return this.colorUpperQAlt;
    }

    @Override
    public long colorUpperQDeep() {
        return this.colorUpperQDeep;
    }

    /**
     * Equals colorLowerFDeep(), because its field was initialized by calling that accessor.
     */
    @Override
    public long colorUpperR() {
        return this.colorUpperR;
    }

    /**
     * Delegates to defaultColorUpperR, passing this scheme, on every call.
     */
    @Override
    public long colorUpperRAlt() {
        return ColorSchemeDefaults.defaultColorUpperR(this);
    }

    @Override
    public long colorUpperRDeep() {
        return this.colorUpperRDeep;
    }

    @Override
    public long colorUpperS() {
        return ColorSchemeDefaults.defaultColorUpperY(this);
    }

    @Override
    public long colorUpperSAlt() {
        return ColorSchemeDefaults.defaultColorLowerA(this);
    }

    @Override
    public long colorUpperSDeep() {
        return ColorSchemeDefaults.defaultColorLowerO(this);
    }

    @Override
    public long colorUpperT() {
        return this.colorUpperT;
    }

    @Override
    public long colorUpperTAlt() {
        return this.colorUpperTAlt;
    }

    @Override
    public long colorUpperTDeep() {
        return this.colorUpperTDeep;
    }

    @Override
    public long colorUpperU() {
        return this.colorUpperU;
    }

    @Override
    public long colorUpperUAlt() {
        return this.colorUpperUAlt;
    }

    @Override
    public long colorUpperUDeep() {
        return this.colorUpperUDeep;
    }

    /**
     * Delegates to defaultColorUpperF with this instance; no field holds the result.
     */
    @Override
    public long colorUpperV() {
        return ColorSchemeDefaults.defaultColorUpperF(this);
    }

    @Override
    public long colorUpperVAlt() {
        return ColorSchemeDefaults.defaultColorLowerJ(this);
    }

    @Override
    public long colorUpperVDeep() {
        return this.colorUpperVDeep;
    }

    @Override
    public long colorUpperW() {
        return this.colorUpperW;
    }

    @Override
    public long colorUpperWAlt() {
        return this.colorUpperWAlt;
    }

    @Override
    public long colorUpperWDeep() {
        return ColorSchemeDefaults.defaultColorLowerEAlt(this);
    }

    @Override
    public long colorUpperX() {
        return ColorSchemeDefaults.defaultColorUpperH(this);
    }

    @Override
    public long colorUpperXAlt() {
        return ColorSchemeDefaults.defaultColorUpperS(this);
    }

    @Override
    public long colorUpperXDeep() {
        return ColorSchemeDefaults.defaultColorUpperM(this);
    }

    @Override
    public long colorUpperY() {
        return ColorSchemeDefaults.defaultColorLowerGAlt(this);
    }

    /**
     * Returns the primary color captured at construction. colorLowerJAlt was copied from this
     * accessor, so the two always agree.
     */
    @Override
    public long colorUpperYAlt() {
        return this.colorUpperYAlt;
    }

    @Override
    public long colorUpperYDeep() {
        return this.colorUpperYDeep;
    }

    @Override
    public long colorUpperZ() {
        return ColorSchemeDefaults.defaultColorUpperU(this);
    }

    @Override
    public long colorUpperZAlt() {
        return ColorSchemeDefaults.defaultColorLowerFAlt(this);
    }

    /**
     * Delegates to defaultColorLowerZ with this scheme and returns its result directly.
     */
    @Override
    public long colorUpperZDeep() {
        return ColorSchemeDefaults.defaultColorLowerZ(this);
    }

    /**
     * Returns the surface color read once when the instance was built.
     */
    @Override
    public long colorLowerA() {
        return this.colorLowerA;
    }

    @Override
    public long colorLowerAAlt() {
        return ColorSchemeDefaults.defaultColorLowerI(this);
    }

    @Override
    public long colorLowerADeep() {
        return this.colorLowerADeep;
    }

    /**
     * Delegates to defaultColorUpperP with this instance; nothing is stored.
     */
    @Override
    public long colorLowerATwo() {
        return ColorSchemeDefaults.defaultColorUpperP(this);
    }

    @Override
    public long colorLowerB() {
        return this.colorLowerB;
    }

    @Override
    public long colorLowerBAlt() {
        return this.colorLowerBAlt;
    }

    @Override
    public long colorLowerBDeep() {
        return ColorSchemeDefaults.defaultColorLowerAAlt(this);
    }

    @Override
    public long colorLowerBTwo() {
        return ColorSchemeDefaults.defaultColorLowerY(this);
    }

    @Override
    public long colorLowerC() {
        return this.colorLowerC;
    }

    @Override
    public long colorLowerCAlt() {
        return this.colorLowerCAlt;
    }

    @Override
    public long colorLowerCDeep() {
        return this.colorLowerCDeep;
    }

    @Override
    public long colorLowerCTwo() {
        return ColorSchemeDefaults.defaultColorUpperC(this);
    }

    @Override
    public long colorLowerD() {
        return this.colorLowerD;
    }

    @Override
    public long colorLowerDAlt() {
        return this.colorLowerDAlt;
    }

    @Override
    public long colorLowerDDeep() {
        return this.colorLowerDDeep;
    }

    @Override
    public long colorLowerDTwo() {
        return ColorSchemeDefaults.defaultColorLowerF(this);
    }

    @Override
    public long colorLowerE() {
        return this.colorLowerE;
    }

    @Override
    public long colorLowerEAlt() {
        return ColorSchemeDefaults.defaultColorUpperN(this);
    }

    @Override
    public long colorLowerEDeep() {
        return ColorSchemeDefaults.defaultColorLowerT(this);
    }

    /**
     * Returns the strongStop() value assigned in the constructor, the same value colorLowerQDeep()
     * returns.
     */
    @Override
    public long colorLowerETwo() {
        return this.colorLowerETwo;
    }

    @Override
    public long colorLowerF() {
        return ColorSchemeDefaults.defaultColorLowerCAlt(this);
    }

    @Override
    public long colorLowerFAlt() {
        return this.colorLowerFAlt;
    }

    /**
     * Returns the accent color that three other fields were copied from during initialization.
     */
    @Override
    public long colorLowerFDeep() {
        return this.colorLowerFDeep;
    }

    @Override
    public long colorLowerFTwo() {
        return this.colorLowerFTwo;
    }

    /**
     * Returns the ColorValue.of result shared in value with colorLowerJDeep().
     */
    @Override
    public long colorLowerG() {
        return this.colorLowerG;
    }

    @Override
    public long colorLowerGAlt() {
        return this.colorLowerGAlt;
    }

    @Override
    public long colorLowerGDeep() {
        return this.colorLowerGDeep;
    }

    @Override
    public long colorLowerGTwo() {
        return this.colorLowerGTwo;
    }

    @Override
    public long colorLowerH() {
        return this.colorLowerH;
    }

    @Override
    public long colorLowerHAlt() {
        return this.colorLowerHAlt;
    }

    @Override
    public long colorLowerHDeep() {
        return ColorSchemeDefaults.defaultColorLowerL(this);
    }

    @Override
    public long colorLowerI() {
        return this.colorLowerI;
    }

    @Override
    public long colorLowerIAlt() {
        return this.colorLowerIAlt;
    }

    @Override
    public long colorLowerIDeep() {
        return this.colorLowerIDeep;
    }

    @Override
    public long colorLowerJ() {
        return ColorSchemeDefaults.defaultColorLowerD(this);
    }

    /**
     * Returns the value copied from colorUpperYAlt() during initialization, that is, the primary
     * color.
     */
    @Override
    public long colorLowerJAlt() {
        return this.colorLowerJAlt;
    }

    /**
     * Returns the same literal-based value as colorLowerG().
     */
    @Override
    public long colorLowerJDeep() {
        return this.colorLowerJDeep;
    }

    @Override
    public long colorLowerK() {
        return this.colorLowerK;
    }

    @Override
    public long colorLowerKAlt() {
        return this.colorLowerKAlt;
    }

    @Override
    public long colorLowerKDeep() {
        return ColorSchemeDefaults.defaultColorLowerBAlt(this);
    }

    @Override
    public long colorLowerL() {
        return ColorSchemeDefaults.defaultColorUpperT(this);
    }

    @Override
    public long colorLowerLAlt() {
        return this.colorLowerLAlt;
    }

    @Override
    public long colorLowerLDeep() {
        return ColorSchemeDefaults.defaultColorLowerN(this);
    }

    @Override
    public long colorLowerM() {
        return ColorSchemeDefaults.defaultColorLowerV(this);
    }

    @Override
    public long colorLowerMAlt() {
        return ColorSchemeDefaults.defaultColorLowerDAlt(this);
    }

    @Override
    public long colorLowerMDeep() {
        return this.colorLowerMDeep;
    }

    @Override
    public long colorLowerN() {
        return this.colorLowerN;
    }

    @Override
    public long colorLowerNAlt() {
        return this.colorLowerNAlt;
    }

    @Override
    public long colorLowerNDeep() {
        return this.colorLowerNDeep;
    }

    @Override
    public long colorLowerO() {
        return this.colorLowerO;
    }

    @Override
    public long colorLowerOAlt() {
        return this.colorLowerOAlt;
    }

    @Override
    public long colorLowerODeep() {
        return ColorSchemeDefaults.defaultColorLowerS(this);
    }

    @Override
    public long colorLowerP() {
        return ColorSchemeDefaults.defaultColorLowerE(this);
    }

    @Override
    public long colorLowerPAlt() {
        return ColorSchemeDefaults.defaultColorLowerW(this);
    }

    @Override
    public long colorLowerPDeep() {
        return this.colorLowerPDeep;
    }

    /**
     * Returns the copy of colorLowerFDeep() made during field initialization.
     */
    @Override
    public long colorLowerQ() {
        return this.colorLowerQ;
    }

    /**
     * Returns one of the four identical 0.5f copies of the primary color.
     */
    @Override
    public long colorLowerQAlt() {
        return this.colorLowerQAlt;
    }

    @Override
    public long colorLowerQDeep() {
        return this.colorLowerQDeep;
    }

    @Override
    public long colorLowerR() {
        return this.colorLowerR;
    }

    @Override
    public long colorLowerRAlt() {
        return this.colorLowerRAlt;
    }

    @Override
    public long colorLowerRDeep() {
        return this.colorLowerRDeep;
    }

    @Override
    public long colorLowerS() {
        return ColorSchemeDefaults.defaultColorLowerC(this);
    }

    @Override
    public long colorLowerSAlt() {
        return this.colorLowerSAlt;
    }

    @Override
    public long colorLowerSDeep() {
        return this.colorLowerSDeep;
    }

    @Override
    public long colorLowerT() {
        return ColorSchemeDefaults.defaultColorLowerP(this);
    }

    @Override
    public long colorLowerTAlt() {
        return ColorSchemeDefaults.defaultColorUpperX(this);
    }

    @Override
    public long colorLowerTDeep() {
        return this.colorLowerTDeep;
    }

    @Override
    public long colorLowerU() {
        return this.colorLowerU;
    }

    @Override
    public long colorLowerUAlt() {
        return this.colorLowerUAlt;
    }

    @Override
    public long colorLowerUDeep() {
        return this.colorLowerUDeep;
    }

    @Override
    public long colorLowerV() {
        return this.colorLowerV;
    }

    @Override
    public long colorLowerVAlt() {
        return this.colorLowerVAlt;
    }

    @Override
    public long colorLowerVDeep() {
        return this.colorLowerVDeep;
    }

    @Override
    public long colorLowerW() {
        return ColorSchemeDefaults.defaultColorUpperJ(this);
    }

    @Override
    public long colorLowerWAlt() {
        return this.colorLowerWAlt;
    }

    @Override
    public long colorLowerWDeep() {
        return ColorSchemeDefaults.defaultColorLowerK(this);
    }

    /**
     * Also read inside the constructor to fill colorLowerXCopy, which is why the colorLowerX
     * assignment must run first there.
     */
    @Override
    public long colorLowerX() {
        return this.colorLowerX;
    }

    /**
     * Delegates to defaultColorUpperK with this scheme on every call.
     */
    @Override
    public long colorLowerXAlt() {
        return ColorSchemeDefaults.defaultColorUpperK(this);
    }

    @Override
    public long colorLowerXDeep() {
        return this.colorLowerXDeep;
    }

    @Override
    public long colorLowerY() {
        return ColorSchemeDefaults.defaultColorLowerM(this);
    }

    @Override
    public long colorLowerYAlt() {
        return ColorSchemeDefaults.defaultColorUpperB(this);
    }

    @Override
    public long colorLowerYDeep() {
        return this.colorLowerYDeep;
    }

    /**
     * Delegates to defaultColorLowerX with this instance and returns its result unchanged.
     */
    @Override
    public long colorLowerZ() {
        return ColorSchemeDefaults.defaultColorLowerX(this);
    }

    @Override
    public long colorLowerZAlt() {
        return ColorSchemeDefaults.defaultColorUpperZ(this);
    }

    /**
     * Returns the error color stored at construction, the last of the stored accessors.
     */
    @Override
    public long colorLowerZDeep() {
        return this.colorLowerZDeep;
    }
}
