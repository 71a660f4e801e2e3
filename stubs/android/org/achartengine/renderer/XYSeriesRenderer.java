// Stand-in for AChartEngine 1.1: how one x/y series is drawn.
package org.achartengine.renderer;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
}
