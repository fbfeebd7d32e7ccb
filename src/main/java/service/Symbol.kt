package service

/**
 * A named marker value, compared by identity.
 */
class Symbol(val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
