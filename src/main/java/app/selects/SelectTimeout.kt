/*
 * Builds a select clause that completes the select with Unit once delayTime milliseconds pass;
 * createClause registers through registerClause into register, which either selects at once or
 * schedules completeSelect via the context's Delay.
 */
package app.selects

import app.coroutines.Delay

internal class SelectTimeout(private val delayTime: Long) {
  fun createClause(): SelectClause =
      SelectClause1Impl(this, { clause, select, param ->
        registerClause(clause as SelectTimeout, select, param)
      })

  fun register(select: SelectInstance<*>, param: Any?) {
    // A non-positive timeout is selected immediately during registration
    if (delayTime <= 0L) {
      select.selectInRegistrationPhase(Unit)
      return
    }

    val timeout = this
    // The handle returned by invokeOnTimeout is handed to the select's disposeOnSelect.
    val block = Runnable { completeSelect(select, timeout) }
    (select as SelectImplementation<*>).disposeOnSelect(
      Delay.forContext(context = select.context)
        .invokeOnTimeout(delayTimeMillis = delayTime, block = block, context =  select.context)
    )
  }

  companion object {
    private fun registerClause(clause: SelectTimeout, select: SelectInstance<*>, param: Any?) {
      clause.register(select, param)
    }

    /**
     * Passes this timeout as the clause object that was selected.
     */
    private fun completeSelect(select: SelectInstance<*>, timeout: SelectTimeout) {
      select.selectAfterRegistration(timeout, Unit)
    }
  }
}
