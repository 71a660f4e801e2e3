// Stand-in for AChartEngine 1.1: a chart view that holds its data and renderer; it draws nothing.
package org.achartengine;

import android.content.Context;
import android.view.View;

import org.achartengine.renderer.DefaultRenderer;

public class GraphicalView extends View {
    private final Object m_dataset;
    private final DefaultRenderer m_renderer;

    GraphicalView(Context context, Object dataset, DefaultRenderer renderer) {
        super(context);
        m_dataset = dataset;
        m_renderer = renderer;
    }

    /** XYMultipleSeriesDataset for bar and line charts, CategorySeries for a pie */
    public Object getDataset() { return m_dataset; }

    public DefaultRenderer getRenderer() { return m_renderer; }
}
