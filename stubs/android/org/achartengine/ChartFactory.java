// Stand-in for AChartEngine 1.1: makes chart views and intents.
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
    public static Intent getBarChartIntent(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, BarChart.Type type, String title) {
        // Carries only the title; AChartEngine's intent opens its chart activity with the chart.
        return new Intent().putExtra("title", title);
    }

    public static Intent getLineChartIntent(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, String title) {
        return new Intent().putExtra("title", title);
    }

    public static Intent getPieChartIntent(Context context, CategorySeries dataset, DefaultRenderer renderer,
            String title) {
        return new Intent().putExtra("title", title);
    }

    public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        // Unlike AChartEngine, no check that series and renderer counts match.
        return new GraphicalView(context, dataset, renderer);
    }

    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer) {
        return new GraphicalView(context, dataset, renderer);
    }

    public static GraphicalView getPieChartView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
        return new GraphicalView(context, dataset, renderer);
    }
}
