package app.engine.core

/**
 * Receives the serializers an [Engine] holds: kotlinx.serialization's SerializersModuleCollector.
 */
typealias Callback2 = kotlinx.serialization.modules.SerializersModuleCollector
