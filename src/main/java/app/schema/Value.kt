package app.schema

/**
 * The write side of a serializer: kotlinx.serialization's SerializationStrategy.
 */
typealias Value<T> = kotlinx.serialization.SerializationStrategy<T>
