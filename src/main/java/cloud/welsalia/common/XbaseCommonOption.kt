/*
 * Holds client identity, API origin and stat settings, built through the nested Builder because
 * the constructor is internal. The three id getters resolve lazily: an explicitly set value wins,
 * otherwise an attached InitFuncInterface is asked, otherwise an empty string is returned.
 */
package cloud.welsalia.common

import cloud.welsalia.common.stat.StatOption

class XbaseCommonOption {
    var clientId : String = ""
    var deviceId: String? = null
        get() = field ?: (externalInterface?.getDeviceId() ?: "")
    var guid: String? = null
        get() = field ?: (externalInterface?.getGuid() ?: "")
    var userId: String? = null
        get() = field ?: (externalInterface?.getUserId() ?: "")
    var apiOrigin : String = ""

    var statOption : StatOption? = null

    private var externalInterface: InitFuncInterface? = null
    /**
     * Returns this, so it can follow build(); lookups happen at read time, so attaching before or
     * after setting ids works either way.
     */
    fun initXLExternal(ext: InitFuncInterface): XbaseCommonOption {
        this.externalInterface = ext
        return this
    }


    internal constructor()
    class Builder {
        // Every setter mutates this one instance and build() returns it uncopied, so later Builder
        // calls still change an option already built.
        private var option: XbaseCommonOption  = XbaseCommonOption()
        fun build() = option
        fun clientId(value : String) : Builder{
            option.clientId = value
            return this
        }
        fun deviceId(value : String) : Builder{
            option.deviceId = value
            return this
        }
        fun guid(value : String) : Builder{
            option.guid = value
            return this
        }
        fun userId(value : String) : Builder{
            option.userId = value
            return this
        }
        fun apiOrigin(value : String) : Builder{
            option.apiOrigin = value
            return this
        }
        fun setStatOption(statOption: StatOption): Builder {
            option.statOption = statOption
            return this
        }

    }
}
