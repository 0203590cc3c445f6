package velritec

/** The app-wide component that the app builds from its configuration (app.di.ComponentFactory). */
interface AppComponent
