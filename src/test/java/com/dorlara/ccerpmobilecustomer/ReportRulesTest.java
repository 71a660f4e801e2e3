/*
 * Checks two report rules without a server. The first is that the date bar widens a date to the
 * whole day, month or year around it and steps by that span. The second is that
 * SealineChartFactory turns a DataSet of named tables into an achartengine view. The date test
 * drives one bar through period() and move(), which read the bar's begin and end dates after each
 * change. The chart tests build DataSets with table(), where a "Renderer" table holds
 * property/value pairs and the other tables hold series, then read back the dataset and renderer
 * of the view from view().
 */
package com.dorlara.ccerpmobilecustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.graphics.Color;

import com.dorlara.ccerpmobilecustomer.ui.control.SealineDateBar;
import com.dorlara.framework.data.dataset.DataRow;
import com.dorlara.framework.data.dataset.DataSet;
import com.dorlara.framework.data.dataset.DataTable;
import com.dorlara.framework.util.SealineDateTime;
import com.dorlara.framework.util.SealineException;
import com.dorlara.framework.widget.chart.SealineChartFactory;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The date bar's periods and SealineChartFactory's reading of a chart DataSet. */
@RunWith(RobolectricTestRunner.class)
public class ReportRulesTest {
    /**
     * Set fresh at the start of the date test, before period() or move() touch it.
     */
    private SealineDateBar m_bar;

    /**
     * Sets the span field before the date, so the span is already in place when setBarDate runs.
     * Both ends are formatted as yyyy-MM-dd, and the span is named in the failure message.
     */
    private void period(String span, String date, String begin, String end) throws Exception {
        m_bar.m_strDateSpan = span;
        m_bar.setBarDate(SealineDateTime.parse(date));
        assertEquals(span + " begin", begin, m_bar.getBeginDate().toString("yyyy-MM-dd"));
        assertEquals(span + " end", end, m_bar.getEndDate().toString("yyyy-MM-dd"));
    }

    /**
     * Clicks a previous or next button inside the bar and returns the new period as "begin~end",
     * e.g. "2024-02-01~2024-02-29".
     */
    private String move(int buttonId) {
        m_bar.findViewById(buttonId).performClick();
        return m_bar.getBeginDate().toString("yyyy-MM-dd") + "~" + m_bar.getEndDate().toString("yyyy-MM-dd");
    }

    @Test
    public void dateBarPeriodsRunFromTheFirstToTheLastDayAndMoveBySpan() throws Exception {
        m_bar = new SealineDateBar(RuntimeEnvironment.getApplication(), null);
        // A one-element array lets the lambda count listener calls. The seven period() calls go
        // through setBarDate and the four moves go through buttons, and the final count of 4 shows
        // that only the button moves fire it.
        int[] reloads = {0};
        m_bar.setSelectDateListener(() -> reloads[0]++);
        period("日", "2024-02-15 10:30:00", "2024-02-15", "2024-02-15");
        // 2024 is a leap year, so February runs to the 29th, and the time of day is dropped from
        // both ends.
        period("月", "2024-02-15 10:30:00", "2024-02-01", "2024-02-29");
        period("年", "2023-06-30", "2023-01-01", "2023-12-31");

        // From the last day of January, stepping a month forward gives all of February rather than
        // a day past its end, and stepping back restores all of January.
        period("月", "2024-01-31", "2024-01-01", "2024-01-31");
        assertEquals("2024-02-01~2024-02-29", move(R.id.buttonDateBarNext));
        assertEquals("2024-01-01~2024-01-31", move(R.id.buttonDateBarPrevious));
        // From the last day of 2024, a year step lands on the whole of 2025.
        period("年", "2024-12-31", "2024-01-01", "2024-12-31");
        assertEquals("2025-01-01~2025-12-31", move(R.id.buttonDateBarNext));
        // A day step back from 1 March 2024 lands on the leap day.
        period("日", "2024-03-01", "2024-03-01", "2024-03-01");
        assertEquals("2024-02-29~2024-02-29", move(R.id.buttonDateBarPrevious));
        assertEquals(4, reloads[0]);
    }

    /**
     * Every column is typed Object and rows are filled from the flat values, columns.length at a
     * time, so values.length must be a multiple of columns.length. For example, XY with 1, 12.5,
     * 2, 30.0 gives rows (1, 12.5) and (2, 30.0). With no values the table stays empty, which the
     * noColor case relies on. Tables join ds in creation order.
     */
    private static DataTable table(DataSet ds, String name, String[] columns, Object... values) {
        DataTable dt = new DataTable(name);
        for (String c : columns)
            dt.getColumns().add(c, c, Object.class);
        for (int i = 0; i < values.length; i += columns.length) {
            DataRow dr = dt.getRows().add();
            for (int c = 0; c < columns.length; c++)
                dr.setValue(c, values[i + c]);
        }
        ds.getTables().add(dt);
        return dt;
    }

    /**
     * PROPS lays out "Renderer" and "Renderer:<series>" property tables, XY lays out series
     * points, and SLICE lays out pie slices with their colour.
     */
    private static final String[] PROPS = {"Property", "Value"}, XY = {"X", "Y"}, SLICE = {"Title", "Value", "Color"};

    /**
     * Sets the data source before asking for the view. The cast also passes a null view through,
     * which the empty pie case expects.
     */
    private static GraphicalView view(int type, DataSet ds) {
        SealineChartFactory factory = new SealineChartFactory(RuntimeEnvironment.getApplication(), type);
        factory.setDataSource(ds);
        return (GraphicalView) factory.getView();
    }

    @Test
    public void chartSeriesComeFromTheirTablesWithTheirRendererColours() {
        DataSet ds = new DataSet("BAR");
        // ShowTitle "false" leaves the chart title empty even though ChartTitle is given, as
        // checked at the end of the test.
        table(ds, "Renderer", PROPS, "ChartTitle", "产量", "ShowTitle", "false", "Margin", "10,20,10,20", "XLabelName", "01,02", "AxisMinMax", "-1,5,-20,100");
        // 方量, 金额 and 车次 become series in table order, while "Renderer:<name>" tables style a
        // series and are not counted, so six tables give three series.
        table(ds, "方量", XY, 1, 12.5, 2, 30.0);
        table(ds, "Renderer:方量", PROPS, "Color", "#FF0000");
        // A Y value given as the string "5000" is read as the number 5000.0.
        table(ds, "金额", XY, 1, "5000");
        // A colour is accepted either as hex text such as "#FF0000" or as the decimal text of a
        // packed int, here Color.BLUE.
        table(ds, "Renderer:金额", PROPS, "Color", String.valueOf(Color.BLUE));
        // 车次 has no renderer table of its own but still counts as the third series.
        table(ds, "车次", XY, 1, 3.0);
        GraphicalView view = view(SealineChartFactory.BAR, ds);
        XYMultipleSeriesDataset data = (XYMultipleSeriesDataset) view.getDataset();
        assertEquals(3, data.getSeriesCount());
        assertEquals("方量", data.getSeriesAt(0).getTitle());
        assertEquals(30.0, data.getSeriesAt(0).getY(1), 0);
        assertEquals(5000.0, data.getSeriesAt(1).getY(0), 0);
        assertEquals(Color.RED, view.getRenderer().getSeriesRendererAt(0).getColor());
        assertEquals(Color.BLUE, view.getRenderer().getSeriesRendererAt(1).getColor());
        assertEquals("", view.getRenderer().getChartTitle());
    }

    @Test
    public void pieTakesTheFirstDataTableAndShowsAGreySliceWhenNothingIsPositive() {
        DataSet ds = new DataSet("PIE");
        table(ds, "Renderer", PROPS, "ChartTitle", "构成", "ShowTitle", "true", "BackgroundColor", "transparent");
        // Only the first data table is drawn, titled 强度. Its only slice is 0.0, so nothing is
        // positive and a light-grey "无数据" slice is appended after C30. The 9.0 in 其他 is never
        // read.
        table(ds, "强度", SLICE, "C30", 0.0, "#00FF00");
        table(ds, "其他", SLICE, "C40", 9.0, "#0000FF");
        GraphicalView view = view(SealineChartFactory.PIE, ds);
        CategorySeries slices = (CategorySeries) view.getDataset();
        DefaultRenderer renderer = view.getRenderer();
        assertEquals("强度", slices.getTitle());
        assertEquals("构成", renderer.getChartTitle());
        assertEquals(2, slices.getItemCount());
        assertEquals("C30", slices.getCategory(0));
        assertEquals(Color.GREEN, renderer.getSeriesRendererAt(0).getColor());
        assertEquals("无数据", slices.getCategory(1));
        assertEquals(Color.LTGRAY, renderer.getSeriesRendererAt(1).getColor());

        // A Renderer table with no data table makes getView return null instead of a chart.
        DataSet empty = new DataSet("PIE");
        table(empty, "Renderer", PROPS, "ShowTitle", "true");
        assertNull(view(SealineChartFactory.PIE, empty));
    }

    @Test
    public void malformedChartDataIsRefused() {
        // Without a "Renderer" table, both the bar and the pie factory refuse the DataSet.
        DataSet noRenderer = new DataSet("BAR");
        table(noRenderer, "方量", XY, 1, 2.0);
        assertThrows(SealineException.class, () -> view(SealineChartFactory.BAR, noRenderer));
        assertThrows(SealineException.class, () -> view(SealineChartFactory.PIE, noRenderer));

        DataSet noValue = new DataSet("LINE");
        // A Renderer table that lacks the Value column is refused.
        table(noValue, "Renderer", new String[]{"Property"}, "ShowTitle");
        assertThrows(SealineException.class, () -> view(SealineChartFactory.LINE, noValue));

        DataSet noColor = new DataSet("PIE");
        // An empty Renderer table is accepted, but a pie slice table without a Color column is
        // not.
        table(noColor, "Renderer", PROPS);
        table(noColor, "强度", new String[]{"Title", "Value"}, "C30", 1.0);
        assertThrows(SealineException.class, () -> view(SealineChartFactory.PIE, noColor));

        // The first setDataSource on a factory succeeds even with no series tables, and a second
        // call on the same factory throws.
        DataSet good = new DataSet("BAR");
        table(good, "Renderer", PROPS);
        SealineChartFactory factory = new SealineChartFactory(RuntimeEnvironment.getApplication(), SealineChartFactory.BAR);
        factory.setDataSource(good);
        assertThrows(SealineException.class, () -> factory.setDataSource(good));
    }
}
