package app.tasks

/** The group a NamedAction is scheduled in; an action outside any group has none. */
class ItemData
