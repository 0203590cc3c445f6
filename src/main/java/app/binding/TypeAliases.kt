package app.binding

// The names this package's importers use; each is the one class that serves them.
typealias LayoutContainerBinding = app.binding.FragmentContainerBinding
