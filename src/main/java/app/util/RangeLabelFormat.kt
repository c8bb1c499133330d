/*
 * Formats range labels by truncating each number toward zero, so 49.9 shows as 49; parsing gives
 * null.
 */
package app.util

import java.text.FieldPosition
import java.text.Format
import java.text.ParsePosition

/**
 * Range values as whole numbers.
 */
class RangeLabelFormat : Format() {
    override fun format(obj: Any, toAppendTo: StringBuffer, pos: FieldPosition): StringBuffer =
        toAppendTo.append((obj as Number).toLong())

    override fun parseObject(source: String, pos: ParsePosition): Any? = null
}
