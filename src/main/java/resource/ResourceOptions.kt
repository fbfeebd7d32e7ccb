package resource

/** A marker that the drive's data sources (XPan/ZenvaDex remote and local sources) implement. */
interface ResourceOptions
