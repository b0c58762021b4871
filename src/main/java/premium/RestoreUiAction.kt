package premium

/** One-shot UI event: a new instance per result, so a repeated action still triggers. */
class RestoreUiAction(val action: RestoreAction)
