package app.preload.model

/**
 * The preload configuration in force: whether preloading is on, and its rules.
 */
class RemoteConfig(var enable: Boolean) {
    var rules: MutableList<PreloadRule>? = null
}
