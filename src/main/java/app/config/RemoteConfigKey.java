/*
 * Binds each remote configuration setting to the string key it is stored under, read back through
 * getValue; a static block also collects every constant into an entries list.
 */
package app.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Each of the eighteen constants carries a distinct key that never equals its enum name, so
 * lookups must go through getValue rather than name().
 */
public enum RemoteConfigKey {
    BoostNewContentMaxQuoteAge("boost_new_content_days_quote_is_new"),
    BoostNewContentInjectionRatio("boost_new_content_ratio_injection"),
    BoostNewContentThreshold("boost_new_content_threshold"),
    ThemeMixesAvailableForFree("themes_playlist_for_free_users_enabled"),
    PracticeGlobalAverage("practice_people_average"),
    RecommendationQuotesLimit("quotes_fetch_recommendation_count"),
    RecommendationReadQuotesBatchSize("read_quotes_recommendation_batch_size"),
    RecommendationFavoriteQuotesBatchSize("favorite_quotes_recommendation_batch_size"),
    RecommendationThreshold("favorite_count_recommendation_threshold"),
    RecommendationAvailableLanguages("quote_recommendation_languages"),
    UserCollectionsInjectionInterval("custom_collection_injection_interval"),
    RecommendationShareQuotesBatchSize("share_quotes_recommendation_batch_size"),
    SettingsGeneralHelpLink("settings_general_help_link"),
    AdsCrossPromotion("ads_cross_promotion"),
    TermsAndConditionsUrl("terms_and_conditions_url"),
    PrivacyPolicyUrl("privacy_policy_url"),
    ProfileConfig("profile_config_android"),
    DormeroDeviceAllowlist("dormero_device_allowlist");

    private static final EnumEntries<RemoteConfigKey> keyIndex;

    /**
     * Set once in the constructor and never changed afterwards.
     */
    private final String value;

    static {
        // Enum constants are created before this block runs, so values() already holds all
        // eighteen of them here.
        keyIndex = EnumEntriesKt.enumEntries(values());
    }

    RemoteConfigKey(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
