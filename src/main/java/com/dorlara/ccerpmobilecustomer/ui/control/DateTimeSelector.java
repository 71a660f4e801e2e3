/*
 * Binds a date picker and a 24-hour time picker in a given layout to a text view that shows the
 * combined value as yyyy-MM-dd HH:mm:ss. init must be called first: it finds the views and passes
 * the starting value to initDateTime. initDateTime presets both pickers, attaches change listeners
 * and fills the text once. Each change re-reads both pickers through getCurrentDateTime, which is
 * also how a caller reads the chosen value.
 */
package com.dorlara.ccerpmobilecustomer.ui.control;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dorlara.ccerpmobilecustomer.R;
import com.dorlara.framework.util.SealineDateTime;

import java.text.ParseException;

public class DateTimeSelector {
    private DatePicker m_datePickerMain = null;
    private TimePicker m_timePickerMain = null;
    private TextView m_textViewShower = null;

    private int m_nDefaultSecond = 0;//固定为0秒，不允许调节秒数

    /**
     * These fields mirror the pickers through their listeners. getCurrentDateTime reads the
     * pickers themselves, not these fields.
     */
    private int m_nYear = 0;
    private int m_nMonth = 0;
    private int m_nDay = 0;
    private int m_nHour = 0;
    private int m_nMinute = 0;


    public void init(View layout, SealineDateTime dateTime){
        //获取控件
        m_datePickerMain = layout.findViewById(R.id.datePickerMain);
        m_timePickerMain = layout.findViewById(R.id.timePickerMain);
        // 24-hour mode keeps picker hours in 0–23, matching the HH pattern.
        m_timePickerMain.setIs24HourView(true);
        m_textViewShower = layout.findViewById(R.id.textViewDataTimeShower);
        initDateTime(dateTime);
    }
    private void initDateTime(SealineDateTime dateTime){
        m_nYear = dateTime.getYear();
        m_nMonth = dateTime.getMonth();
        m_nDay = dateTime.getDay();
        m_nHour = dateTime.getHour();
        m_nMinute = dateTime.getMinute();
        m_datePickerMain.init(m_nYear, m_nMonth, m_nDay, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                m_nYear = year;
                m_nMonth = monthOfYear;
                m_nDay = dayOfMonth;
                dateTimeChanged();
            }
        });
        m_timePickerMain.setCurrentHour(m_nHour);
        m_timePickerMain.setCurrentMinute(m_nMinute);
        m_timePickerMain.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                m_nHour = hourOfDay;
                m_nMinute = minute;
                dateTimeChanged();
            }
        });
        // Called once directly so the text shows the starting value before any change.
        dateTimeChanged();
    }

    private void dateTimeChanged(){
        SealineDateTime dateTime = getCurrentDateTime();
        m_textViewShower.setText(dateTime.toString("yyyy-MM-dd HH:mm:ss"));
    }

    public SealineDateTime getCurrentDateTime(){
        String strDateTime = "";
        strDateTime += String.format("%04d", m_datePickerMain.getYear()); //年
        strDateTime += "-";
        // DatePicker months count from 0, so index 0 is written as 01.
        strDateTime += String.format("%02d", m_datePickerMain.getMonth() + 1);  //月
        strDateTime += "-";
        strDateTime += String.format("%02d", m_datePickerMain.getDayOfMonth());  //日
        strDateTime += " ";
        // Hour 9 and minute 7 become 09:07, and the seconds are always 00 from m_nDefaultSecond.
        strDateTime += String.format("%02d", m_timePickerMain.getCurrentHour());
        strDateTime += ":";
        strDateTime += String.format("%02d", m_timePickerMain.getCurrentMinute());
        strDateTime += ":";
        strDateTime += String.format("%02d", m_nDefaultSecond);
        SealineDateTime dateTime = null;
        try {
            dateTime = SealineDateTime.parse(strDateTime, "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
            dateTime = SealineDateTime.getNow();
        }
        return dateTime;
    }
}
