/*
 * Pairs a name with a boolean value.
 */
package app.gate2

data class GateKeeper(
    val name: String,
    val value: Boolean
)
