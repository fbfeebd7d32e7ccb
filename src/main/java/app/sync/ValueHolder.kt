package app.sync

// Wraps the value of a slot that has been frozen by a resize

internal class ValueHolder constructor(val value: Any?)
