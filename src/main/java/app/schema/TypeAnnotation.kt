/*
 * Runtime-retained marker annotation for types and classes, with no parameters.
 */
package app.schema

@Target(AnnotationTarget.TYPE, AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class TypeAnnotation
