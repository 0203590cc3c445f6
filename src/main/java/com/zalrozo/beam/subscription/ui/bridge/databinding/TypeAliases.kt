package com.zalrozo.beam.subscription.ui.bridge.databinding

// The names this package's importers use; each is the one class that serves them.
typealias LayoutContainerBinding = app.binding.FragmentContainerBinding
