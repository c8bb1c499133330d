/*
 * Checks the users graph: what PlotUpdater draws for a stats reply, how it picks the domain and
 * top, and which of the two plots the theme uses. openGraphs navigates from login to the graphs
 * fragment and waits for its view. Plots are then read back through their series registries and
 * their recomputed bounds.
 */
package app.stats

import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import app.RunningApp
import app.login.StartMainFromLoginDirections
import com.androidplot.xy.XYGraphWidget
import com.androidplot.xy.XYPlot
import com.evveno.android.model.stats.DateRange
import com.evveno.android.ui.graphs.GraphsFragment
import nl.maanofficial.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GraphsTest : RunningApp() {
    private fun openGraphs(): GraphsFragment {
        navController.navigate(StartMainFromLoginDirections())
        waitFor { fragment is GraphsFragment && fragment.view != null }
        return fragment as GraphsFragment
    }

    private fun plot(id: Int) = activity.findViewById<XYPlot>(id)
    /**
     * This gives one list of whole y values per series; an empty outer list means nothing is drawn
     * on that plot.
     */
    private fun values(plot: XYPlot) = plot.registry.seriesList.map { s -> (0 until s.size()).map { s.getY(it).toInt() } }

    /**
     * The domain and range that the plot shows, as minX..maxX and top.
     */
    private fun frame(plot: XYPlot) = plot.run {
        // Bounds are recomputed first so they reflect the series just set, not the last drawn
        // frame.
        calculateMinMaxVals()
        listOf(bounds.minX.toInt(), bounds.maxX.toInt(), bounds.minY.toInt(), bounds.maxY.toInt())
    }

    @Test
    fun rangeDrawsUsersOrNoData() {
        val graphs = openGraphs()
        graphs.viewModel.dateRange.value = DateRange("2026-08-01", "2026-08-03")
        val bright = plot(R.id.plot_users_bright)
        waitFor { values(bright) == listOf(listOf(2, 0, 1)) }
        assertEquals(View.VISIBLE, bright.visibility)
        assertEquals(listOf<List<Int>>(), values(plot(R.id.plot_users_dark)))
        // The domain is 0..2 for three labels. The top is 50, the same top plotRules expects for a
        // highest value of 5.
        assertEquals(listOf(0, 2, 0, 50), frame(bright))
        // Domain value 2 is the third label, the last day of the range.
        assertEquals("2026-08-03", bright.graph.getLineLabelStyle(XYGraphWidget.Edge.BOTTOM).format.format(2))

        // A range that holds no day has no users.
        graphs.viewModel.dateRange.value = DateRange("2026-08-03", "2026-08-01")
        // Both plots hide and the no-data text shows in their place.
        waitFor { activity.findViewById<View>(R.id.tv_no_data_users).visibility == View.VISIBLE }
        assertEquals(View.GONE, bright.visibility)
        assertEquals(View.GONE, plot(R.id.plot_users_dark).visibility)

        // Users again: the no-data text goes.
        graphs.viewModel.dateRange.value = DateRange("2026-08-01", "2026-08-03")
        waitFor { bright.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_no_data_users).visibility)
    }

    @Test
    fun plotRules() {
        val graphs = openGraphs()
        val bright = plot(R.id.plot_users_bright)
        // Tops climb a 10, 50, 100, 500 ladder from 10; a value on a step goes to the next; 50,000,000 and
        // more are kept.
        mapOf(5 to 50, 73 to 100, 100 to 500, 4_999 to 5_000, 50_000_000 to 50_000_000, 60_000_000 to 60_000_000)
            .forEach { (value, top) ->
                PlotUpdater(graphs, listOf("a", "b"))("Users", listOf(0, value))
                // Index 3 of frame is maxY, the plot's top. For 73, the steps 10 and 50 are
                // passed, so the top is 100.
                assertEquals(top, frame(bright)[3])
            }
        // One label gets a 0..2 domain.
        PlotUpdater(graphs, listOf("a"))("Users", listOf(3))
        // A single label still gets a 0..2 domain, and 3 users give a top of 50.
        assertEquals(listOf(0, 2, 0, 50), frame(bright))
    }

    @Test
    fun darkThemeDrawsDarkPlot() {
        // Night mode is set for the whole process, so it is reset in finally to keep other tests
        // on the light plot.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        try {
            PlotUpdater(openGraphs(), listOf("a"))("Users", listOf(3))
            // In night mode the series go to the dark plot, and the bright plot stays empty.
            assertEquals(listOf(listOf(3)), values(plot(R.id.plot_users_dark)))
            assertEquals(View.VISIBLE, plot(R.id.plot_users_dark).visibility)
            assertEquals(listOf<List<Int>>(), values(plot(R.id.plot_users_bright)))
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }
}
