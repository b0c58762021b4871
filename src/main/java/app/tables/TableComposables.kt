/*
 * Builds sample Compose content for previewing table components. The TableComposables object
 * exposes composable lambdas, and each lambda only forwards to the render function of one nested
 * object. Lambdas with a WeightModifiers receiver pass that receiver on to a nested renderer,
 * which ignores it. The plain slot lambdas hand such a receiver lambda to PreviewColumn. Several
 * previews feed other lambdas of this object in as leading, row or content slots, for example
 * radioHourly inside the frequency cards. Every click, toggle and select callback ends in a
 * private function with an empty body, so using a preview changes no state.
 */
package app.tables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.onboarding.PreviewColumn
import com.velmerel.R.drawable as Drawables
import com.velmerel.R.string as ResourceIds
import app.settings.data.QuoteState
import app.settings.data.SettingsItem
import app.settings.data.SettingsKind
import app.theme.AppTheme
import app.theme.iconColors
import com.velmerel.model.Collection
import com.velmerel.model.UserQuote

// Composable lambdas shared by the table previews.
object TableComposables {
    /**
     * Renders nothing, because EmptyPreview.render has an empty body, so it can fill a slot
     * without emitting any layout content.
     */
    val emptyBlock: @Composable () -> Unit = { EmptyPreview.render() }
    /**
     * Also renders nothing, through its own object whose render body is empty.
     */
    private val emptyRowBlock: @Composable () -> Unit = { EmptyRowPreview.render() }
    /**
     * The three radio lambdas differ only in selection: radioHourly draws a selected
     * RadioIndicator and the other two draw unselected ones. This matches the isSelected values
     * given to the frequency cards that use them as leading content.
     */
    val radioHourly: @Composable () -> Unit = { RadioHourlyPreview.render() }
    val radioFrequently: @Composable () -> Unit = { RadioFrequentlyPreview.render() }
    val radioNever: @Composable () -> Unit = { RadioNeverPreview.render() }
    /**
     * Inside this receiver lambda, this is the WeightModifiers value supplied by the caller. It is
     * passed straight to renderFrequencyOptions, which takes it only to fit the signature and
     * never reads it.
     */
    val frequencyPreview: @Composable WeightModifiers.() -> Unit = { FrequencyPreview.renderFrequencyOptions(this) }
    /**
     * Wraps the frequency sample by passing frequencyPreview to PreviewColumn. The other private
     * lambdas named as slots below follow the same pattern for their paired receiver lambda.
     */
    private val frequencySlot: @Composable () -> Unit = { FrequencySlotPreview.render() }
    /**
     * helpIcon renders HomeIconPreview while iconSmall renders HelpIconPreview. Both draw the same
     * ic_table_action drawable at 24 dp with the table icon tint, so their output is identical.
     */
    val helpIcon: @Composable () -> Unit = { HomeIconPreview.render() }
    private val iconSmall: @Composable () -> Unit = { HelpIconPreview.render() }
    /**
     * Same size and tint as the two icons above, but drawn from ic_table_alt.
     */
    val iconAlt: @Composable () -> Unit = { IconAltPreview.render() }
    val tableRowText: @Composable () -> Unit = { BodyTextPreview.render() }
    /**
     * Same text and padding as tableRowText, with the secondary text color added.
     */
    private val rowContent: @Composable () -> Unit = { TintedRowTextPreview.render() }
    /**
     * Uses tableRowText as the row's content, so changing BodyTextPreview also changes this row
     * sample.
     */
    val tableRowPreview: @Composable WeightModifiers.() -> Unit = { TableRowPreview.render(this) }
    private val tableRowSlot: @Composable () -> Unit = { TableRowSlotPreview.render() }
    val moreSettings: @Composable () -> Unit = { MoreSettingsPreview.render() }
    private val settingsIcon: @Composable () -> Unit = { SettingsIconPreview.render() }
    /**
     * The chip's rowContent is moreSettings, so this sample nests the settings menu icon preview
     * inside the menu.
     */
    val generalChip: @Composable WeightModifiers.() -> Unit = { GeneralChipPreview.renderGeneralChip(this) }
    private val generalChipSlot: @Composable () -> Unit = { GeneralChipSlotPreview.render() }
    /**
     * Receiver lambda for the two sound and type rows; the receiver reaches renderSoundTypes and
     * goes unused there.
     */
    val soundTypeColumn: @Composable WeightModifiers.() -> Unit = { SoundTypePreview.renderSoundTypes(this) }
    private val soundTypeSlot: @Composable () -> Unit = { SoundTypeSlotPreview.render() }
    /**
     * The checkbox, radio and topic lambdas from here on serve as leading slots for the rows built
     * in CheckSelectedPreview.
     */
    val checkboxOn: @Composable () -> Unit = { CheckboxOnPreview.render() }
    val radioOff: @Composable () -> Unit = { RadioOffPreview.render() }
    val topicOn: @Composable () -> Unit = { TopicOnPreview.render() }
    val topicOff: @Composable () -> Unit = { TopicOffPreview.render() }
    /**
     * Receiver lambda for four check-style rows; the receiver reaches renderCheckOptions and is
     * not read there.
     */
    val checkSelectedColumn: @Composable WeightModifiers.() -> Unit = { CheckSelectedPreview.renderCheckOptions(this) }
    private val checkSelectedSlot: @Composable () -> Unit = { CheckSelectedSlotPreview.render() }
    val helloWorldText: @Composable () -> Unit = { HelloWorldPreview.render() }
    /**
     * Wraps helloWorldText in tableSection, passing the receiver through unused.
     */
    val helloWorldSection: @Composable WeightModifiers.() -> Unit = { HelloWorldSectionPreview.render(this) }
    private val sectionSlot: @Composable () -> Unit = { SectionSlotPreview.render() }
    val autoBackupColumn: @Composable WeightModifiers.() -> Unit = { AutoBackupPreview.renderAutoBackup(this) }
    private val autoBackupSlot: @Composable () -> Unit = { AutoBackupSlotPreview.render() }
    val restoreDataRow: @Composable WeightModifiers.() -> Unit = { RestoreDataPreview.renderRestoreData(this) }
    private val restoreDataSlot: @Composable () -> Unit = { RestoreDataSlotPreview.render() }
    /**
     * Unlike most lambdas here, it calls renderInfoIcon rather than render; it becomes the content
     * slot of informationRow.
     */
    val infoIcon: @Composable () -> Unit = { InfoIconPreview.renderInfoIcon() }
    val informationRow: @Composable WeightModifiers.() -> Unit = { InformationRowPreview.render(this) }
    private val informationSlot: @Composable () -> Unit = { InformationSlotPreview.render() }
    val longPressHint: @Composable () -> Unit = { LongPressHintPreview.render() }
    val titleText: @Composable WeightModifiers.() -> Unit = { TitleTextPreview.render(this) }
    private val titleSlot: @Composable () -> Unit = { TitleSlotPreview.render() }
    /**
     * Receiver lambda for a single locked quote sample built in QuotePreview.
     */
    val quotePreviewColumn: @Composable WeightModifiers.() -> Unit = { QuotePreview.renderQuotePreview(this) }
    private val quoteSlot: @Composable () -> Unit = { QuoteSlotPreview.render() }
    val collectionPreview: @Composable WeightModifiers.() -> Unit = { CollectionPreview.renderCollection(this) }
    private val collectionSlot: @Composable () -> Unit = { CollectionSlotPreview.render() }

    object EmptyPreview {
        @Composable
        fun render() {}
    }

    object EmptyRowPreview {
        @Composable
        fun render() {}
    }

    object RadioHourlyPreview {
        @Composable
        fun render() {
            // Sized to 26 dp, like every RadioIndicator and CheckIndicator in this object, so the
            // indicator samples match in size.
            RadioIndicator(
                selected = true,
                modifier = Modifier.size(26.dp),
            )
        }
    }

    object RadioFrequentlyPreview {
        @Composable
        fun render() {
            RadioIndicator(
                selected = false,
                modifier = Modifier.size(26.dp),
            )
        }
    }

    object RadioNeverPreview {
        @Composable
        fun render() {
            RadioIndicator(
                selected = false,
                modifier = Modifier.size(26.dp),
            )
        }
    }

    object FrequencyPreview {
        @Composable
        fun renderFrequencyOptions(@Suppress("UNUSED_PARAMETER") previewColumn: WeightModifiers) {
            // Three cards, one per frequency option. Only the first has isSelected true, and its
            // leading radio is the only selected one, so card state and indicator agree.
            tableCheckCard(
                title = "Hourly",
                onClick = { emptyActionA() },
                subtitle = "24 quotes a day",
                isSelected = true,
                leading = radioHourly,
            )
            tableCheckCard(
                title = "Frequently",
                onClick = { emptyActionB() },
                subtitle = "12 quotes a day",
                isSelected = false,
                leading = radioFrequently,
            )
            // No subtitle argument is passed, so the Never card uses whatever default
            // tableCheckCard declares for it.
            tableCheckCard(
                title = "Never",
                onClick = { emptyActionC() },
                isSelected = false,
                leading = radioNever,
            )
        }

        /**
         * Empty targets for the card clicks; each onClick lambda calls its own no-op function.
         */
        private fun emptyActionA() {}
        private fun emptyActionB() {}
        private fun emptyActionC() {}
    }

    object FrequencySlotPreview {
        @Composable
        fun render() {
            // Receives the receiver lambda frequencyPreview; PreviewColumn decides what
            // WeightModifiers value it gets.
            PreviewColumn(frequencyPreview)
        }
    }

    object HomeIconPreview {
        @Composable
        fun render() {
            // Icons whose contentDescription is "Icon" expose that literal text to accessibility
            // services. The settings and info icons pass null instead and are treated as
            // decorative.
            Icon(
                painter = painterResource(Drawables.ic_table_action),
                contentDescription = "Icon",
                modifier = Modifier.size(24.dp),
                tint = TableDefaults.colors.iconTint,
            )
        }
    }

    object HelpIconPreview {
        @Composable
        fun render() {
            Icon(
                painter = painterResource(Drawables.ic_table_action),
                contentDescription = "Icon",
                modifier = Modifier.size(24.dp),
                tint = TableDefaults.colors.iconTint,
            )
        }
    }

    object IconAltPreview {
        @Composable
        fun render() {
            Icon(
                painter = painterResource(Drawables.ic_table_alt),
                contentDescription = "Icon",
                modifier = Modifier.size(24.dp),
                tint = TableDefaults.colors.iconTint,
            )
        }
    }

    object BodyTextPreview {
        @Composable
        fun render() {
            // Padded by 16 dp on every side, with the text centered.
            Text(
                text = "Hello this is a table row",
                modifier = Modifier.padding(16.dp),
                textAlign = TextAlign.Center,
            )
        }
    }

    object TintedRowTextPreview {
        @Composable
        fun render() {
            // Color comes from AppTheme's secondary text color, not from TableDefaults.
            Text(
                text = "Hello this is a table row",
                modifier = Modifier.padding(16.dp),
                color = AppTheme.colors.textSecondary,
                textAlign = TextAlign.Center,
            )
        }
    }

    object TableRowPreview {
        @Composable
        fun render(@Suppress("UNUSED_PARAMETER") previewColumn: WeightModifiers) {
            // The WeightModifiers argument is not forwarded; the row receives only its content
            // lambda.
            LovingKindnessTableRow(
                rowContent = tableRowText,
            )
        }
    }

    object TableRowSlotPreview {
        @Composable
        fun render() {
            PreviewColumn(tableRowPreview)
        }
    }

    object MoreSettingsPreview {
        @Composable
        fun render() {
            // SettingsItem is built inside the composable because stringResource must be called
            // during composition. The item is created again on each recomposition, since it is not
            // remembered.
            tableViewMenuIcon(
                item = SettingsItem(
                    kind = SettingsKind.Settings,
                    iconId = Drawables.ic_settings,
                    title = stringResource(ResourceIds.settings),
                    description = "More - Settings",
                ),
            )
        }
    }

    object SettingsIconPreview {
        @Composable
        fun render() {
            // Tint comes from AppTheme's icon colors rather than TableDefaults, and no size
            // modifier is set, so Icon applies its own default sizing.
            Icon(
                painter = painterResource(Drawables.ic_settings),
                contentDescription = null,
                tint = AppTheme.colors.iconColors().tint,
            )
        }
    }

    object GeneralChipPreview {
        @Composable
        fun renderGeneralChip(@Suppress("UNUSED_PARAMETER") previewColumn: WeightModifiers) {
            // onIconClick is wired to an empty action, and rowContent reuses the moreSettings
            // sample.
            tableViewMenu(
                title = "General",
                onIconClick = { emptyAction() },
                rowContent = moreSettings,
            )
        }

        private fun emptyAction() {}
    }

    object GeneralChipSlotPreview {
        @Composable
        fun render() {
            PreviewColumn(generalChip)
        }
    }

    object SoundTypePreview {
        @Composable
        fun renderSoundTypes(@Suppress("UNUSED_PARAMETER") previewColumn: WeightModifiers) {
            // Two rows, each with a title and a current value as subtitle; each back-click handler
            // is a separate empty function.
            tableWithClickWrapper(
                title = "Sound",
                subtitle = "Positive",
                onBackClick = { emptyActionA() },
            )
            tableWithClickWrapper(
                title = "Type of quotes",
                subtitle = "General",
                onBackClick = { emptyActionB() },
            )
        }

        private fun emptyActionA() {}

        private fun emptyActionB() {}
    }

    object SoundTypeSlotPreview {
        @Composable
        fun render() {
            PreviewColumn(soundTypeColumn)
        }
    }

    object CheckboxOnPreview {
        @Composable
        fun render() {
            // Pairs the accent color for the checked box with onAccent for the checkmark.
            CheckIndicator(
                checked = true,
                checkedColor = AppTheme.colors.accent,
                checkmarkColor = AppTheme.colors.onAccent,
                modifier = Modifier.size(26.dp),
            )
        }
    }

    object RadioOffPreview {
        @Composable
        fun render() {
            // Identical to RadioFrequentlyPreview and RadioNeverPreview: unselected at 26 dp.
            RadioIndicator(
                selected = false,
                modifier = Modifier.size(26.dp),
            )
        }
    }

    object TopicOnPreview {
        @Composable
        fun render() {
            // Passes a bare Modifier, so no size is imposed here, unlike the 26 dp radio and check
            // indicators.
            TopicIndicator(
                selected = true,
                modifier = Modifier,
            )
        }
    }

    object TopicOffPreview {
        @Composable
        fun render() {
            TopicIndicator(
                selected = false,
                modifier = Modifier,
            )
        }
    }

    object CheckSelectedPreview {
        @Composable
        fun renderCheckOptions(@Suppress("UNUSED_PARAMETER") previewColumn: WeightModifiers) {
            // Four checks. The first two are selected, with a checkbox and a radio as their
            // leading indicators. The last two show the topic check selected and unselected.
            lovingKindnessTableCheck(
                title = "Check Selected",
                onClick = { emptyActionA() },
                leading = checkboxOn,
                isSelected = true,
            )
            OldAppsTableCheck(
                title = "Check Selected",
                isSelected = true,
                leading = { RadioIndicator(selected = true, modifier = Modifier.size(26.dp)) },
                onClick = { emptyActionB() },
            )
            // isSoreToUse is given the same value as isSelected in both topic samples.
            oldAppsTopicTableCheck(
                title = "Topic Selected",
                isSelected = true,
                onClick = { emptyActionC() },
                leading = topicOn,
                isSoreToUse = true,
            )
            oldAppsTopicTableCheck(
                title = "Topic Unselected",
                isSelected = false,
                onClick = { emptyActionD() },
                leading = topicOff,
                isSoreToUse = false,
            )
        }

        private fun emptyActionA() {}
        private fun emptyActionB() {}
        private fun emptyActionC() {}
        private fun emptyActionD() {}
    }

    object CheckSelectedSlotPreview {
        @Composable
        fun render() {
            PreviewColumn(checkSelectedColumn)
        }
    }

    object HelloWorldPreview {
        @Composable
        fun render() {
            Text(text = "Hello World")
        }
    }

    object HelloWorldSectionPreview {
        @Composable
        fun render(@Suppress("UNUSED_PARAMETER") previewColumn: WeightModifiers) {
            // The 12 dp padding reaches tableSection through its modifier parameter.
            tableSection(
                modifier = Modifier.padding(12.dp),
                content = helloWorldText,
            )
        }
    }

    object SectionSlotPreview {
        @Composable
        fun render() {
            PreviewColumn(helloWorldSection)
        }
    }

    object AutoBackupPreview {
        @Composable
        fun renderAutoBackup(@Suppress("UNUSED_PARAMETER") previewColumn: WeightModifiers) {
            // Positional arguments: title, a Boolean, then a callback taking a Boolean. The two
            // calls show the same title with true and then false.
            titleSwitchRow("Auto backup", true, ::emptyToggleOn)
            titleSwitchRow("Auto backup", false, ::emptyToggleOff)
        }

        /**
         * A function reference must match the callback's parameter list, so each toggle takes a
         * Boolean and discards it.
         */
        private fun emptyToggleOn(@Suppress("UNUSED_PARAMETER") ignored: Boolean) {}
        private fun emptyToggleOff(@Suppress("UNUSED_PARAMETER") ignored: Boolean) {}
    }

    object AutoBackupSlotPreview {
        @Composable
        fun render() {
            PreviewColumn(autoBackupColumn)
        }
    }

    object RestoreDataPreview {
        @Composable
        fun renderRestoreData(@Suppress("UNUSED_PARAMETER") previewColumn: WeightModifiers) {
            titleButtonRow(
                title = "Restore saved data",
                action = { emptyAction() }
            )
        }

        private fun emptyAction() {}
    }

    object RestoreDataSlotPreview {
        @Composable
        fun render() {
            PreviewColumn(restoreDataRow)
        }
    }

    object InfoIconPreview {
        @Composable
        fun renderInfoIcon() {
            // defaultMinSize keeps the icon at least 24 dp wide when its measured width would be
            // smaller. Because clickable comes after it in the chain, the click area covers those
            // enlarged bounds.
            Icon(
                painter = painterResource(Drawables.ic_table_action),
                contentDescription = null,
                modifier = Modifier
                    .defaultMinSize(minWidth = 24.dp)
                    .clickable(onClick = { emptyAction() }),
                tint = AppTheme.colors.textSecondary,
            )
        }

        private fun emptyAction() {}
    }

    object InformationRowPreview {
        @Composable
        fun render(@Suppress("UNUSED_PARAMETER") previewColumn: WeightModifiers) {
            // TablePosition.Single is passed as the row's position, and the infoIcon sample fills
            // its content slot.
            tableInformation(
                title = "Hello there",
                position = TablePosition.Single,
                content = infoIcon,
            )
        }
    }

    object InformationSlotPreview {
        @Composable
        fun render() {
            PreviewColumn(informationRow)
        }
    }

    object LongPressHintPreview {
        @Composable
        fun render() {
            // Only vertical padding is applied: 4 dp above and 8 dp below, with start and end set
            // to zero.
            Text(
                text = "Long press your Home Screen, tap Widgets, and select the app widget.",
                modifier = Modifier.padding(start = 0.dp, top = 4.dp, end = 0.dp, bottom = 8.dp),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.caption,
            )
        }
    }

    object TitleTextPreview {
        @Composable
        fun render(
            @Suppress("UNUSED_PARAMETER") previewColumn: WeightModifiers,
        ) {
            // longPressHint is passed as the title's content lambda.
            tableTitle(
                title = "Title",
                content = longPressHint,
            )
        }
    }

    object TitleSlotPreview {
        @Composable
        fun render() {
            PreviewColumn(titleText)
        }
    }

    object QuotePreview {
        @Composable
        fun renderQuotePreview(@Suppress("UNUSED_PARAMETER") previewColumn: WeightModifiers) {
            // The quote is built fresh on each composition, since it is not wrapped in remember.
            // Only htmlContent is given, so the other UserQuote fields take their defaults.
            val sampleQuote = UserQuote(htmlContent = "Hello I'm a quote")
            // The state marks the quote locked but not selected; the three callbacks go to
            // separate empty functions.
            QuoteTable(
                quote = QuoteState(
                    quote = sampleQuote,
                    isSelected = false,
                    isLocked = true,
                ),
                onImportanceChanged = { emptyActionA() },
                onQuoteSelect = { emptyActionB() },
                onDelete = { emptyActionC() },
            )
        }

        private fun emptyActionA() {}
        private fun emptyActionB() {}
        private fun emptyActionC() {}
    }

    object QuoteSlotPreview {
        @Composable
        fun render() {
            PreviewColumn(quotePreviewColumn)
        }
    }

    object CollectionPreview {
        @Composable
        fun renderCollection(@Suppress("UNUSED_PARAMETER") previewColumn: WeightModifiers) {
            // A sample collection with id "1234" that holds exactly one quote.
            val sampleCollection = Collection(
                id = "1234",
                title = "Collection Sample",
                quotes = listOf(
                    UserQuote(
                        htmlContent = "Sample"
                    )
                )
            )
            // Selecting the collection calls an empty function, so the preview shows no response
            // to clicks.
            CollectionTable(
                collection = sampleCollection,
                onCollectionSelect = { emptyAction() }
            )
        }

        private fun emptyAction() {}
    }

    object CollectionSlotPreview {
        @Composable
        fun render() {
            // The last slot wrapper, which hands collectionPreview to PreviewColumn.
            PreviewColumn(collectionPreview)
        }
    }
}
