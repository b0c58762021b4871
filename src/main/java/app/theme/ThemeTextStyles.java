package app.theme;

import app.request.ColorFilterHolder;
import app.request.ColorFilterItem;
import app.request.ColorFilterPair;
import app.request.ColorFilterPairFactory;
import app.res.ResourceIds;

public abstract class ThemeTextStyles {
    /**
     * Built once when the class initializes, from the primary and secondary items. Every
     * getTextStyle call returns this same pair.
     */
    private static final ColorFilterPair textStyle = ColorFilterPairFactory.create(ColorFilterItem.create(ResourceIds.primaryLabelRes, ColorFilterHolder.defaults.primaryColor(), 0, 0, 12, null), ColorFilterItem.create(ResourceIds.secondaryLabelRes, ColorFilterHolder.defaults.secondaryColor(), 0, 0, 12, null));

    public static final ColorFilterPair getTextStyle() {
        return textStyle;
    }
}
