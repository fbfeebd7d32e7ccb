package app.schema

/**
 * The read side of a serializer: kotlinx.serialization's DeserializationStrategy.
 */
typealias Call<T> = kotlinx.serialization.DeserializationStrategy<T>
