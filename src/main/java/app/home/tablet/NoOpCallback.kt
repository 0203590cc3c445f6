/*
 * Accepts any argument, including null, ignores it and always returns null.
 */
package app.home.tablet

val NoOpCallback:(Any?)-> Nothing? = { _-> null }
