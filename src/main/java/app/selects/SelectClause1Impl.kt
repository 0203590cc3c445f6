/*
 * Holds a select clause's object, registration function, optional result processor and default
 * cancel function.
 */
package app.selects

internal class SelectClause1Impl(
    override val clauseObject: Any,
    override val registerFunction: RegistrationFunction,
    override val processFunction: ProcessResultFunction? = null
) : SelectClause {
  override val cancelFunction: CancelFunction? = SelectDefaults.defaultCancelFunction()
}
