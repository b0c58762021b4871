package Mc

import fc.RestoreAction

/** One-shot UI event: a new instance per result, so a repeated action still triggers. */
class UiAction2(val action: RestoreAction)
