package app.inject

/** Hands out a value that is looked up only when asked for, at each call. */
fun interface SensitiveDataProvider<T> {
  fun get(): T
}
