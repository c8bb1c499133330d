package app.util

import android.graphics.Color
import app.theme.ThemeManager
import com.androidplot.xy.SimpleXYSeries
import com.androidplot.xy.XYPlot
import java.text.FieldPosition
import java.text.Format
import java.text.ParsePosition

/**
 * What a plot is drawn from: its series, the domain labels, and the colours of the theme.
 */
class ChartData(themeManager: ThemeManager) {
    val series = mutableListOf<SimpleXYSeries>()
    var labels = listOf<String>()
    var plot: XYPlot? = null

    /**
     * Shows the label of each whole domain value, and nothing between them.
     */
    val lineLabelFormat = object : Format() {
        override fun format(obj: Any, toAppendTo: StringBuffer, pos: FieldPosition): StringBuffer {
            val x = (obj as Number).toDouble()
            val i = Math.round(x)
            return toAppendTo.append(if (Math.abs(x - i) < 1e-6) labels.getOrNull(i.toInt()) ?: "" else "")
        }

        override fun parseObject(source: String, pos: ParsePosition): Any? = null
    }

    private val light = themeManager.isLightTheme()
    val lineColor: Int = if (light) Color.rgb(25, 118, 210) else Color.rgb(144, 202, 249)
    val vertexColor: Int = lineColor
    val fillColor: Int = Color.argb(64, Color.red(lineColor), Color.green(lineColor), Color.blue(lineColor))
    val lineColors = listOf(lineColor)
    val fillColors = listOf(fillColor)
}
