/*
 * Drives the 报表 module's screens against the ERP that StubServers serves, checking each screen
 * against counts and sums queried from the same H2 database. Each test reaches its screen through
 * tapReportButton and next(), or by starting the activity with the extras a list row sends. After
 * every action that loads data it calls loaded(), which pumps the main looper until the wait
 * dialog closes. The checks depend on seeded shipments dated relative to today, so onDay() and
 * day() compare against CURRENT_DATE and LocalDate.now().
 */
package com.dorlara.ccerpmobilecustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlara.ccerpmobilecustomer.model.utils.SealinePublic;
import com.dorlara.ccerpmobilecustomer.ui.MainActivity;
import com.dorlara.ccerpmobilecustomer.ui.report.ChartTemplateActivity;
import com.dorlara.ccerpmobilecustomer.ui.report.ReportListActivity;
import com.dorlara.ccerpmobilecustomer.ui.report.ReportTemplateActivity;
import com.dorlara.ccerpmobilecustomer.ui.report.ReportTestActivity;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Reports, charts, shipment details and the date bar, from the 报表 module. */
public class ReportScreensTest extends ScreenTest {
    /**
     * SQL filter for shipments from the first of the current month onward, which the chart tests
     * take as the period their screens show.
     */
    private static final String MONTH = "发货日期 >= DATE_TRUNC('MONTH', CURRENT_DATE)";

    /** Taps the report module's button with this caption; returns the main screen that started the next one. */
    private static Activity tapReportButton(String caption) {
        // Starts a fresh main screen on each call, switches to the report tab and idles the looper
        // so the fragment's buttons exist before the search.
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.radioReport).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Searches every descendant of the fragment host for a Button whose text matches the
        // caption. The button must also be enabled, and main is returned because next() reads the
        // started intent from it.
        for (View v : SealinePublic.getAllChildViews(main.findViewById(R.id.layoutFragment)))
            if (v instanceof Button && caption.equals(((Button) v).getText().toString())) {
                assertTrue(caption, v.isEnabled());
                v.performClick();
                return main;
            }
        throw new AssertionError("no button " + caption);
    }

    /** Waits until the screen's wait dialog closes, i.e. its worker's answer is shown. */
    private static void loaded() {
        // Assumes the latest dialog is the wait dialog. waitFor gives up and fails after 400 tries
        // 25 ms apart, about ten seconds.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Asks the adapter for a freshly built row view with no recycled view, so the text is what the
     * list would draw even if the ListView never laid out its rows.
     */
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    private static int count(String where) throws Exception {
        return ((Number) query("SELECT COUNT(*) FROM 发货明细 WHERE " + where)).intValue();
    }

    /**
     * Formats the date daysAgo days before today with the pattern, matching the text the screens
     * show.
     */
    private static String day(int daysAgo, String pattern) {
        return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern(pattern));
    }

    /**
     * H2 condition for shipments daysAgo days before today. The cast drops the time part, so
     * onDay(1) matches every time on yesterday's date.
     */
    private static String onDay(int daysAgo) {
        return "CAST(发货日期 AS DATE) = DATEADD('DAY', -" + daysAgo + ", CURRENT_DATE)";
    }

    @Test
    public void salesReportsListTheGroupAndFilterByTheTypedProject() throws Exception {
        ReportListActivity reports = next(tapReportButton("销售"), ReportListActivity.class);
        ListView list = reports.findViewById(R.id.listViewMain);
        // The list shows one row per 报表清单 entry in group 报表-销售, with 销售汇总 first and 销售明细 second.
        assertEquals(((Number) query("SELECT COUNT(*) FROM 报表清单 WHERE 分组 = '报表-销售'")).intValue(), list.getAdapter().getCount());
        assertEquals("销售汇总", text(list, 0, R.id.textViewReportName));
        assertEquals("销售明细", text(list, 1, R.id.textViewReportName));
        View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
        ImageView icon = first.findViewById(R.id.imageViewReportIcon);
        // Each row has its own icon on a round GradientDrawable background, and the first two rows
        // get different background colours.
        assertEquals(R.drawable.report_icon_sale, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(Color.parseColor("#3F9FE0"), ((GradientDrawable) icon.getBackground()).getColor().getDefaultColor());
        assertEquals(Color.parseColor("#F0A030"), ((GradientDrawable) second.findViewById(R.id.imageViewReportIcon).getBackground()).getColor().getDefaultColor());

        list.performItemClick(first, 0, 0);
        ReportTemplateActivity report = next(reports, ReportTemplateActivity.class);
        loaded();
        ListView rows = report.findViewById(R.id.listViewMain);
        // The summary groups today's shipments by project, one row per distinct project name.
        assertEquals(((Number) query("SELECT COUNT(DISTINCT 工程名称) FROM 发货明细 WHERE " + onDay(0))).intValue(), rows.getAdapter().getCount());

        // The title bar's query button opens the query panel, and btnQuery reloads the report
        // filtered by the typed project.
        report.findViewById(R.id.imageButtonTitleQuery).performClick();
        assertEquals(View.VISIBLE, report.findViewById(R.id.queryPanel).getVisibility());
        ((TextView) report.findViewById(R.id.queryValue)).setText("滨江花园");
        report.findViewById(R.id.btnQuery).performClick();
        loaded();
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("滨江花园", text(rows, 0, R.id.textViewItemTitle));
        // The row's main figure is the number of today's shipments for that project.
        assertEquals(String.valueOf(count("工程名称 = '滨江花园' AND " + onDay(0))), text(rows, 0, R.id.textViewMain));
    }

    @Test
    public void chartsDrawTheMonthsDeliveriesAndSayWhenAPeriodHasNone() throws Exception {
        // The first chart in the 产量 list is a bar chart with one point per shipment day this
        // month. Its Y values add up to the month's total 方量.
        ReportListActivity charts = next(tapReportButton("产量"), ReportListActivity.class);
        ListView list = charts.findViewById(R.id.listViewMain);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ChartTemplateActivity bar = next(charts, ChartTemplateActivity.class);
        loaded();
        XYSeries volume = ((XYMultipleSeriesDataset) chart(bar).getDataset()).getSeriesAt(0);
        assertEquals(((Number) query("SELECT COUNT(DISTINCT CAST(发货日期 AS DATE)) FROM 发货明细 WHERE " + MONTH)).intValue(), volume.getItemCount());
        double sum = 0;
        for (int i = 0; i < volume.getItemCount(); i++)
            sum += volume.getY(i);
        assertEquals(((Number) query("SELECT SUM(方量) FROM 发货明细 WHERE " + MONTH)).doubleValue(), sum, 1e-6);

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        ChartTemplateActivity pie = next(charts, ChartTemplateActivity.class);
        loaded();
        CategorySeries slices = (CategorySeries) chart(pie).getDataset();
        // The pie's first slice is the lowest strength grade shipped this month, valued at that
        // grade's summed 方量.
        String grade = (String) query("SELECT MIN(强度等级) FROM 发货明细 WHERE " + MONTH);
        assertEquals(grade, slices.getCategory(0));
        assertEquals(((Number) query("SELECT SUM(方量) FROM 发货明细 WHERE 强度等级 = '" + grade + "' AND " + MONTH)).doubleValue(), slices.getValue(0), 1e-6);

        // Two periods back has no shipments, so the screen shows a toast and leaves layoutMain
        // empty instead of drawing a chart.
        for (int i = 0; i < 2; i++) {
            pie.findViewById(R.id.buttonDateBarPrevious).performClick();
            loaded();
        }
        assertEquals("本时间段无有效数据", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) pie.findViewById(R.id.layoutMain)).getChildCount());

        // Started with the extras a list row sends: a monthly span, the report name and an empty
        // optional filter. Its first series is titled 产值 and has one point per shipment day, like
        // the bar chart's volume series.
        ChartTemplateActivity line = start(ChartTemplateActivity.class, new Intent()
                .putExtra("时间跨度", "月").putExtra("报表名称", "产值折线图").putExtra("可选条件", ""));
        loaded();
        XYSeries value = ((XYMultipleSeriesDataset) chart(line).getDataset()).getSeriesAt(0);
        assertEquals("产值", value.getTitle());
        assertEquals(volume.getItemCount(), value.getItemCount());
    }

    /**
     * Chart screens put their GraphicalView as the first child of layoutMain, so this fails when a
     * period drew nothing.
     */
    private static GraphicalView chart(Activity screen) {
        return (GraphicalView) ((ViewGroup) screen.findViewById(R.id.layoutMain)).getChildAt(0);
    }

    @Test
    public void shipmentDetailsListTodaysDeliveries() throws Exception {
        ReportTestActivity details = next(tapReportButton("发货明细"), ReportTestActivity.class);
        loaded();
        ListView rows = details.findViewById(R.id.listViewMain);
        // The detail list has one row per shipment today. The first row shows the time as MM-dd
        // HH:mm, then the project and the vehicle fields.
        assertEquals(count(onDay(0)), rows.getAdapter().getCount());
        assertEquals(day(0, "MM-dd") + " 08:00", text(rows, 0, R.id.textViewField1));
        assertEquals("滨江花园", text(rows, 0, R.id.textViewField2));
        assertEquals("浙A12345", text(rows, 0, R.id.textViewField5));
    }

    @Test
    public void dateBarMovesThePeriodAndTheScreenReloads() throws Exception {
        ReportTestActivity details = start(ReportTestActivity.class, new Intent()
                .putExtra("报表名称", "发货明细").putExtra("时间跨度", "日").putExtra("可选条件", ""));
        loaded();
        ListView rows = details.findViewById(R.id.listViewMain);
        TextView span = details.findViewById(R.id.textViewDateBarSpan);

        // Previous moves the daily span back one day, and the span label and list rows follow that
        // day.
        details.findViewById(R.id.buttonDateBarPrevious).performClick();
        loaded();
        assertEquals(day(1, "yyyy-MM-dd"), span.getText().toString());
        assertEquals(count(onDay(1)), rows.getAdapter().getCount());
        assertEquals(day(1, "MM-dd") + " 09:00", text(rows, 0, R.id.textViewField1));

        // Tapping the span label opens a date-picker dialog. DatePicker months are zero-based,
        // hence getMonthValue() - 1, and confirm() presses its positive button.
        span.performClick();
        LocalDate picked = LocalDate.now().minusDays(3);
        ((DatePicker) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.datePickerMain))
                .updateDate(picked.getYear(), picked.getMonthValue() - 1, picked.getDayOfMonth());
        confirm();
        loaded();
        assertEquals(day(3, "yyyy-MM-dd"), span.getText().toString());
        assertEquals(count(onDay(3)), rows.getAdapter().getCount());
        assertEquals("科技园二期", text(rows, 0, R.id.textViewField2));

        // Next from three days ago lands on two days ago, and the list reloads with that day's
        // rows.
        details.findViewById(R.id.buttonDateBarNext).performClick();
        loaded();
        assertEquals(day(2, "yyyy-MM-dd"), span.getText().toString());
        assertEquals(count(onDay(2)), rows.getAdapter().getCount());
        assertEquals("滨江花园", text(rows, 0, R.id.textViewField2));
    }
}
