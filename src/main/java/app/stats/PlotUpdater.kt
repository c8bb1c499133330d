/*
 * Draws one integer series onto the stats fragment's user chart, which the layout holds twice, as
 * a dark and a bright XYPlot. Each call clears both plots and builds a ChartData bound to the plot
 * the current theme selects. It then scales and styles that plot, shows it and hides the no-data
 * text. Null or empty values instead hide both plots and show the no-data text. The constructor
 * labels feed the bottom axis format and decide the domain bounds.
 */
package app.stats

import android.graphics.Paint
import com.androidplot.xy.BoundaryMode
import com.androidplot.xy.LineAndPointFormatter
import com.androidplot.xy.SimpleXYSeries
import com.androidplot.xy.StepMode
import com.androidplot.xy.XYGraphWidget
import com.androidplot.xy.XYPlot
import com.evveno.android.ui.graphs.GraphsFragment
import com.pixplicity.themeable.views.CATextView
import app.data.repository.hide
import app.data.repository.show
import app.theme.ThemeManager
import app.util.ChartData
import app.util.RangeLabelFormat
import nl.maanofficial.R

class PlotUpdater(private val fragment: GraphsFragment, private val labels: List<String>) :
    (String, List<Int>?) -> Unit {

    private fun updatePlot(name: String, values: List<Int>?) {
        // Only display the plot is there are datum
        if (!values.isNullOrEmpty()) {
            // Clear plot
            val plotDark = fragment.requireView().findViewById<XYPlot>(R.id.plot_users_dark)
            // Both plots are cleared, not just the themed one, so no series from an earlier call
            // stays behind on either.
            plotDark.clear()

            val plotBright = fragment.requireView().findViewById<XYPlot>(R.id.plot_users_bright)
            plotBright.clear()

            // Y_VALS_ONLY makes each list index the x value, so values [3, 8, 5] plot at x = 0, 1,
            // 2.
            val xySeries = SimpleXYSeries(values, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, name)
            ChartData(ThemeManager.getInstance()).apply {
                series.add(xySeries)
                this.labels = this@PlotUpdater.labels
                // Only the plot matching isLightTheme receives the series and styling below; the
                // other stays cleared.
                plot = if (ThemeManager.getInstance().isLightTheme()) fragment.requireView()
                    .findViewById(R.id.plot_users_bright) else fragment.requireView()
                    .findViewById(R.id.plot_users_dark)
            }.also { chartData ->
                chartData.plot?.let {
                    it.setDomainStep(StepMode.SUBDIVIDE, 10.0)

                    // get max Y value
                    var yTop = 10

                    // The scan starts from 10, so the scale never goes below that. Only values
                    // above 10 raise it, and negative values never do.
                    for (serie in chartData.series) {
                        for (value in serie.getyVals()) {
                            if (value.toInt() > yTop) yTop = value.toInt()
                        }
                    }

                    // Rounds the maximum up to the next step of the 10, 50, 100, 500, ...
                    // sequence. The comparisons are strict, so a maximum of 37 gives 50 while
                    // exactly 50 gives 100. Anything at or above 50,000,000 is left unchanged.
                    yTop = when {
                        yTop < 10 -> 10
                        yTop < 50 -> 50
                        yTop < 100 -> 100
                        yTop < 500 -> 500
                        yTop < 1000 -> 1_000
                        yTop < 5000 -> 5_000
                        yTop < 10000 -> 10_000
                        yTop < 50000 -> 50_000
                        yTop < 100000 -> 100_000
                        yTop < 500000 -> 500_000
                        yTop < 1000000 -> 1_000_000
                        yTop < 5000000 -> 5_000_000
                        yTop < 10000000 -> 10_000_000
                        yTop < 50000000 -> 50_000_000
                        else -> yTop
                    }

                    // The step equals the upper bound and the lower bound is fixed at 0, so the
                    // range axis shows only 0 and yTop, e.g. 0 and 500 for a maximum of 120.
                    // Negative values fall outside this fixed range.
                    it.setRangeStep(StepMode.INCREMENT_BY_VAL, yTop.toDouble())
                    it.setRangeLowerBoundary(0, BoundaryMode.FIXED)
                    it.setRangeUpperBoundary(yTop, BoundaryMode.FIXED)
                    it.setPadding(10, 10, 10, 10) // Padding around the chart.
                }

                chartData.plot?.graph?.let { graph ->
                    graph.getLineLabelStyle(XYGraphWidget.Edge.BOTTOM)?.format =
                        chartData.lineLabelFormat
                    // The bottom axis uses the ChartData label format built from the constructor
                    // labels; the left axis uses RangeLabelFormat.
                    graph.getLineLabelStyle(XYGraphWidget.Edge.LEFT).format = RangeLabelFormat()
                    graph.setDrawMarkersEnabled(false)
                    graph.setDrawGridOnTop(false)

                    // Null paints suppress the domain, range and sub grid lines, so no grid is
                    // drawn behind the series.
                    graph.setDomainGridLinePaint(null)
                    graph.setRangeGridLinePaint(null)
                    graph.setRangeSubGridLinePaint(null)
                    graph.setDomainSubGridLinePaint(null)

                }

                chartData.plot?.legend?.isVisible = false

                chartData.plot?.let {
                    // The constructor colours are replaced right after by custom line and fill
                    // paints, and vertices are turned off. The series therefore renders as a 3px
                    // antialiased stroke over a filled area.
                    val formatter = LineAndPointFormatter(
                        chartData.lineColor,
                        chartData.vertexColor,
                        chartData.fillColor,
                        null
                    )

                    val linePaint = Paint()
                    linePaint.color =
                        chartData.lineColors[0 % chartData.lineColors.size]!! // Series Color (Default = First Color)
                    linePaint.strokeWidth = 3f // Line width
                    linePaint.style = Paint.Style.STROKE // Line style
                    linePaint.isAntiAlias = true // Antialiasing
                    formatter.linePaint = linePaint

                    val fillPaint = Paint()
                    fillPaint.color =
                        chartData.fillColors[0 % chartData.fillColors.size]!! // First Fill Color (Default = First Color)
                    fillPaint.style = Paint.Style.FILL // Fill Style
                    fillPaint.isAntiAlias = true // Antialiasing
                    formatter.fillPaint = fillPaint

                    formatter.vertexPaint = null  // Disable Vertices

                    it.addSeries(xySeries, formatter)
                }
            }

            // Set bounds
            if (labels.size == 1) {
                // With one label there is a single point at x = 0, so the domain is fixed to 0..2
                // to give it room. With more labels the plot scales the domain from the data. Both
                // plots get these bounds, whatever the theme.
                fragment.requireView().findViewById<XYPlot>(R.id.plot_users_dark)
                    .setDomainBoundaries(0, 2, BoundaryMode.FIXED)
                fragment.requireView().findViewById<XYPlot>(R.id.plot_users_bright)
                    .setDomainBoundaries(0, 2, BoundaryMode.FIXED)
            } else {
                fragment.requireView().findViewById<XYPlot>(R.id.plot_users_dark)
                    .setDomainBoundaries(null, null, BoundaryMode.AUTO)
                fragment.requireView().findViewById<XYPlot>(R.id.plot_users_bright)
                    .setDomainBoundaries(null, null, BoundaryMode.AUTO)
            }

            // update view
            fragment.requireView().findViewById<CATextView>(R.id.tv_no_data_users).hide()
            if (ThemeManager.getInstance().isLightTheme()) {
                fragment.requireView().findViewById<XYPlot>(R.id.plot_users_bright).show()
                fragment.requireView().findViewById<XYPlot>(R.id.plot_users_bright).invalidate()
            } else {
                fragment.requireView().findViewById<XYPlot>(R.id.plot_users_dark).show()
                fragment.requireView().findViewById<XYPlot>(R.id.plot_users_dark).invalidate()
            }

            // No Data
        } else {
            fragment.requireView().findViewById<XYPlot>(R.id.plot_users_dark).hide()
            fragment.requireView().findViewById<XYPlot>(R.id.plot_users_bright).hide()
            fragment.requireView().findViewById<CATextView>(R.id.tv_no_data_users).show()
        }
    }

    /**
     * Null or empty values take the no-data branch.
     */
    override fun invoke(name: String, values: List<Int>?) {
        // Delegates straight to updatePlot, so an instance can be passed wherever a (String,
        // List<Int>?) -> Unit is expected.
        updatePlot(name, values)
    }

}
