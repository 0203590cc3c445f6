package navenums

import com.ramcosta.composedestinations.navargs.primitives.valueOfIgnoreCase

/**
 * Turns a navigation argument back into its enum constant.
 */
object EnumValueParser {
    /** The constant of [type] named [value], ignoring case; an unknown name throws. */
    fun <E : Enum<*>> parse(type: Class<E>, value: String): E = type.valueOfIgnoreCase(value)
}
