/*
 * Name and value pair with an enabled flag that starts false.
 */
package app.model

class Record(val name: String, val value: String) {
    var enabled: Boolean = false
}
