package drawable

// The names this package's importers use; each is the one class that serves them.
typealias SvgDrawable = androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
