/*
 * Holds a SelectClause2's object, registration function, result processor and optional success
 * function.
 */
package app.selects

internal class SelectClause2Impl(
    override val clauseObject: Any,
    override val registerFunction: RegistrationFunction,
    override val processFunction: ProcessResultFunction?,
    override val successFunction: ProcessResultFunction? = null
) : SelectClause2
