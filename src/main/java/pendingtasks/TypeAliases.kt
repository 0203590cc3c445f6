package pendingtasks

// The names this package's importers use; each is the one class that serves them.
typealias PendingTasksDialogProvider = pending.task.ui.DialogFactory
