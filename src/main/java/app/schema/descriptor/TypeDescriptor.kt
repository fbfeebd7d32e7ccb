package app.schema.descriptor

/**
 * Describes a serializable type's structure: kotlinx.serialization's SerialDescriptor.
 */
typealias TypeDescriptor = kotlinx.serialization.descriptors.SerialDescriptor
