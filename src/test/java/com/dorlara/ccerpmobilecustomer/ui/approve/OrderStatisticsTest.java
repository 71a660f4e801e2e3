/*
 * Checks the order statistics screen: the three counters and the daily-volume bar chart for
 * whichever period radio button is checked, before and after an order is added. bars reads the
 * chart back as "MM-dd=volume" strings, and day builds the matching label for a date counted back
 * from today. That way the expected values follow the current date. The month case drops seeded
 * days that fall in the previous month.
 */
package com.dorlara.ccerpmobilecustomer.ui.approve;

import static org.junit.Assert.assertEquals;

import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.ccerpmobilecustomer.ScreenTest;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** 订单统计 → OrderStatisticsActivity. */
public class OrderStatisticsTest extends ScreenTest {
    /** The chart's bars as "day=volume". */
    private static List<String> bars(OrderStatisticsActivity stats) {
        // The chart has no data until the statistics load, so bars returns an empty list then, and
        // the first check waits for a non-empty one.
        BarData data = ((BarChart) stats.findViewById(R.id.barChart_Statistics)).getData();
        List<String> bars = new ArrayList<>();
        if (data != null) {
            // Only the first data set is read. Each entry's x index picks its label from the x
            // values, so a 45-unit bar for yesterday reads as day(1) + "=45.0".
            for (BarEntry e : data.getDataSets().get(0).getEntries())
                bars.add(data.getXVals().get(e.getXIndex()) + "=" + e.getVal());
        }
        return bars;
    }

    private static String day(int nDaysAgo) {
        return LocalDate.now().minusDays(nDaysAgo).format(DateTimeFormatter.ofPattern("MM-dd"));
    }

    @Test
    public void countsAndDailyVolumeFollowTheCheckedPeriodAndRefresh() throws Exception {
        OrderStatisticsActivity stats = open("订单统计", OrderStatisticsActivity.class);
        // 昨天 is checked first: DD0004 (45); the revoked DD0003 does not count
        waitFor(() -> !bars(stats).isEmpty());
        assertEquals(List.of(day(1) + "=45.0"), bars(stats));
        assertEquals("1", text(stats, R.id.textLeft));
        assertEquals("2", text(stats, R.id.textCenter));
        // The right counter is compared with a live count of user 1's orders this month that are
        // not in state 2, so the expected value does not depend on the test date.
        assertEquals(query("SELECT COUNT(*) FROM 任务单订单 WHERE 用户ID = 1 AND 状态 <> 2 AND MONTH(制单日期) = MONTH(CURRENT_DATE) AND YEAR(制单日期) = YEAR(CURRENT_DATE)").toString(),
                text(stats, R.id.textRight));

        tap(stats, R.id.radioButton_Center);
        // Checking the centre button shows today's orders, which sum to 380.
        waitFor(() -> bars(stats).equals(List.of(day(0) + "=380.0")));

        // The inserted order has volume 10, so after refresh the centre count goes from 2 to 3 and
        // today's bar from 380.0 to 390.0.
        execute("INSERT INTO 任务单订单(订单号, 用户ID, 工程名称, 方量, 状态) VALUES ('DD0007', 1, '滨江花园', 10, 0)");
        tap(stats, R.id.imageButtonTitleRefresh);
        waitFor(() -> text(stats, R.id.textCenter).equals("3"));
        assertEquals(List.of(day(0) + "=390.0"), bars(stats));

        List<String> month = new ArrayList<>();
        // The expected month bars run oldest first and keep only days in the current month. On the
        // 3rd, for example, five days back is in the previous month, so the list is [day(1)=45.0,
        // day(0)=390.0]. On the 1st it holds only day(0)=390.0.
        for (int n : new int[]{5, 1, 0}) { // DD0005, DD0004, today's three
            if (LocalDate.now().minusDays(n).getMonth() == LocalDate.now().getMonth())
                month.add(day(n) + "=" + (n == 5 ? 150.0 : n == 1 ? 45.0 : 390.0));
        }
        tap(stats, R.id.radioButton_Right);
        waitFor(() -> bars(stats).equals(month));
    }
}
