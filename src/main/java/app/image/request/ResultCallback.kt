/*
 * Receives a single String result through onResult.
 */
package app.image.request

interface ResultCallback {

    fun onResult(value: String)
}
