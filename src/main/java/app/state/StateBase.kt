package app.state

/** Marker supertype of the app's state types. */
internal interface StateBase
