package input

/** Holds the current input type as its raw Int value. */
interface InputHolder {
    fun getType(): Int
}
