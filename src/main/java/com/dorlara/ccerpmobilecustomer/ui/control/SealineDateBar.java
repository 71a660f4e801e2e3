/*
 * Compound view that shows a day, month or year period around a stored date, steps to the previous
 * or next period, or lets the user pick a date in a dialog. The period kind is read from
 * m_strDateSpan on every use. getBeginDate and getEndDate give the period's bounds. Each user
 * change replaces the date, redraws and notifies the SelectDateListener, while setBarDate alone
 * does not notify.
 */
package com.dorlara.ccerpmobilecustomer.ui.control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.framework.util.SealineDateTime;

import java.util.Calendar;

/**
 * 日期栏：上一期、期间、下一期；期间按m_strDateSpan(日、月、年)取，默认为今天所在的一日
 */
public class SealineDateBar extends LinearLayout {
    public String m_strDateSpan = null;   //日、月、年；由窗体在加载后设置，用时才读

    /**
     * Starts at the current time when the view is constructed.
     */
    private SealineDateTime m_barDate = SealineDateTime.getNow();
    private SelectDateListener m_listener = null;
    private final TextView m_textViewSpan;

    public interface SelectDateListener {
        void selectDateAfter();
    }

    public SealineDateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The bar layout is inflated and attached to this LinearLayout itself.
        LayoutInflater.from(context).inflate(R.layout.sealine_date_bar, this, true);
        m_textViewSpan = findViewById(R.id.textViewDateBarSpan);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.buttonDateBarPrevious) {
                    changeDate(moveDate(-1));
                } else if (v.getId() == R.id.buttonDateBarNext) {
                    changeDate(moveDate(1));
                } else {
                    selectDate();
                }
            }
        };
        findViewById(R.id.buttonDateBarPrevious).setOnClickListener(listener);
        findViewById(R.id.buttonDateBarNext).setOnClickListener(listener);
        m_textViewSpan.setOnClickListener(listener);
    }

    public void setSelectDateListener(SelectDateListener listener) {
        m_listener = listener;
    }

    public void setBarDate(SealineDateTime dateTime) {
        m_barDate = dateTime;
        showDate();
    }

    //期间的第一天
    public SealineDateTime getBeginDate() {
        Calendar calendar = Calendar.getInstance();
        // Only the date fields are moved; the time of day from m_barDate is kept. A day span
        // returns the stored date unchanged.
        calendar.setTime(m_barDate.get());
        if (getSpanField() == Calendar.MONTH)
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        else if (getSpanField() == Calendar.YEAR)
            calendar.set(Calendar.DAY_OF_YEAR, 1);
        return new SealineDateTime(calendar.getTime());
    }

    //期间的最后一天
    public SealineDateTime getEndDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getBeginDate().get());
        // The end is the first day of the next period minus one day. For a month span this gives
        // the month's last day, which for February is 28 or 29.
        calendar.add(getSpanField(), 1);
        calendar.add(Calendar.DATE, -1);
        return new SealineDateTime(calendar.getTime());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor never calls showDate, so the span text stays empty until the view is
        // attached or setBarDate is called.
        showDate();   //m_strDateSpan此时已设置
    }

    private int getSpanField() {
        // Any other value, including null, means a one-day span.
        if ("月".equals(m_strDateSpan))
            return Calendar.MONTH;
        if ("年".equals(m_strDateSpan))
            return Calendar.YEAR;
        return Calendar.DATE;
    }

    private SealineDateTime moveDate(int nSpans) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(m_barDate.get());
        // Calendar.add clamps the day when the target month is shorter, so a month step forward
        // from January 31 lands on the last day of February.
        calendar.add(getSpanField(), nSpans);
        return new SealineDateTime(calendar.getTime());
    }

    private void showDate() {
        int nField = getSpanField();
        m_textViewSpan.setText(m_barDate.toString(nField == Calendar.YEAR ? "yyyy" : nField == Calendar.MONTH ? "yyyy-MM" : "yyyy-MM-dd"));
    }

    //用户改变日期后通知窗体
    private void changeDate(SealineDateTime dateTime) {
        setBarDate(dateTime);
        if (m_listener != null)
            m_listener.selectDateAfter();
    }

    //选日期对话框
    private void selectDate() {
        // Inflated with no parent because the dialog provides the container.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.sealine_date_dialog, null);
        final DateTimeSelector selector = new DateTimeSelector();
        selector.init(layout, m_barDate);
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.sealine_select_date)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button applies the chosen date and notifies the
                        // listener; cancel leaves both untouched.
                        changeDate(selector.getCurrentDateTime());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
