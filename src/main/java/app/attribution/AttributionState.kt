/*
 * Singleton holding the attribution callback contract and two mutable attribution fields.
 */
package app.attribution

object AttributionState {
    interface AttributionCallback {
        fun onAttribution(attribution: String?)
    }

    var lastAttribution = ""
    var attributionChecked = false
}
