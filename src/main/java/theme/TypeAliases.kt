package theme

// The names this package's importers use; each is the one class that serves them.
typealias ArrayResourceIds = app.resources3.ArrayResources
typealias BeamTheme = theme.AppTheme
typealias ColorResourceIds = app.resources3.ColorValueResources
typealias DimensionResources = app.resources3.DimenIds
typealias DrawableIds = app.resources3.DrawableIds
typealias Theme = theme.AppTheme
typealias ThemeValues = theme.AppTheme
