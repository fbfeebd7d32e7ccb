/*
 * NamedAction whose computeDelay runs the wrapped action and always returns -1.
 */
package app.tasks

class ActionTask(name: String, repeatable: Boolean, val action: Function0<Unit>) :
    NamedAction(name, repeatable) {
    override fun computeDelay(): Long {
        this.action.invoke()
        return -1
    }
}
