package dialog

// The names this package's importers use; each is the one class that serves them.
typealias ActionTypeLegacyMapping = gr.DialogResult
typealias DialogStyle = style.DialogStyle
