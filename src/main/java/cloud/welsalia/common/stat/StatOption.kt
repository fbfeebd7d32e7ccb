/*
 * Settings for statistics reporting, set only through Builder. The defaults are the inland
 * endpoint, reporting off and a 30-second flush interval.
 */
package cloud.welsalia.common.stat

class StatOption {
    var isOversea: Boolean = false
        private set
    var isStat: Boolean = false
        private set
    var flushInterval: Int = StatConstant.DEF_FLUSH_INTERVAL
        private set

    /**
     * Mutates a single StatOption, and build returns that same object, so builder calls made after
     * build still change it.
     */
    class Builder {
        private var option: StatOption

        init {
            option = StatOption()
        }

        fun isOversea(isOversea: Boolean): Builder {
            option.isOversea = isOversea
            return this
        }

        fun isStatReport(isStat: Boolean): Builder {
            option.isStat = isStat
            return this
        }

        fun setFlushInterval(flushInterval: Int): Builder {
            option.flushInterval = flushInterval
            return this
        }

        fun build(): StatOption {
            return option
        }
    }
}
