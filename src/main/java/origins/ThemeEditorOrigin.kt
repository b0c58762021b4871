package origins

/** Where a background colour was chosen: the editor's list or the colour picker. */
enum class ThemeEditorOrigin { Picker, Editor }
