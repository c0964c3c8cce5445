/*
 * Wraps a text field that holds a date, time or date-time string and opens a popup picker when the
 * field is clicked. Opening the picker parses the field text into the shared calendar and loads it
 * into spinners and a six-row day grid; which controls exist depends on PART. Spinner changes and
 * day-cell clicks then edit that calendar, and the grid is redrawn from it. The confirm button
 * formats the calendar back into the field with the PART's pattern, while cancel only hides the
 * popup and leaves the field text as it was.
 */
package com.hh.frame.swingui.view.input;

import com.hh.frame.swingui.view.abs.AbsInput;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DateTimePickerInput extends AbsInput{

    /**
     * These patterns are used both to parse the field text and to write the confirmed value back.
     * getDefaultDateFormat picks one by PART, so text in any other shape falls back to the current
     * time when the popup opens.
     */
    private static final String ALL_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String TIME_FORMAT = "HH:mm:ss";
    private final JTextField textField;
    private final DateTimePicker dateTimePicker;
    private final JPopupMenu popupMenu;

    /**
     * Chooses which controls the popup builds: TIME leaves out the date spinners and the day grid,
     * DATE leaves out the time spinners, and ALL shows both.
     */
    public enum PART{
        ALL,
        DATE,//yyyy-MM-dd
        TIME,//HH:mm:ss
    }

    private final String preLabel = "";
    private final PART part;
    /**
     * activeColor marks the selected day cell; hoverColor marks a cell under the mouse unless that
     * cell is the selected one.
     */
    private final Color activeColor = new Color(30,144,255);
    private final Color hoverColor = new Color(175,238,238);

    /**
     * part and the text field must be set before the picker is created, because the DateTimePicker
     * constructor checks part and reads the field text through getCalendar to seed its spinners.
     * The text field becomes the AbsInput component, and editable is passed to setEnabled.
     */
    public DateTimePickerInput(String id, String dateTimeStr, PART part, Boolean editable) {
        this.part = part;
        this.textField = new JTextField(dateTimeStr);
        this.popupMenu = new JPopupMenu();
        this.dateTimePicker = new DateTimePicker();
        this.popupMenu.add(this.dateTimePicker);
        this.textField.addMouseListener(new TextFieldMouseAdapter());
        super.comp = this.textField;
        super.setId(id);
        super.setEnabled(editable);
    }

    public DateTimePickerInput(String id, String dateTimeStr, PART part) {
        this(id,dateTimeStr,part,true);
    }

    public DateTimePickerInput(String name, String dateTimeStr) {
        this(name,dateTimeStr,PART.ALL);
    }
    /**
     * A null start text leaves the field empty, so the first parse fails and the picker starts
     * from the current time.
     */
    public DateTimePickerInput(String name) {
        this(name,null);
    }

    @Override
    public String getValue() {
        return this.textField.getText();
    }

    @Override
    public void setValue(String value) {
        this.textField.setText(value);
    }


    /**
     * This panel is the popup's content and also the one ChangeListener for every spinner; it
     * tells them apart by the names set in createYearAndMonthPanel.
     */
    private class DateTimePicker extends JPanel implements ChangeListener {
        private static final long serialVersionUID = -1L;
        private final Color paletteTableColor = Color.white;
        private final Color weekFontColor = Color.blue;
        private final Color dateFontColor = Color.black;
        private final Color weekendFontColor = Color.black;

        private final Color controlTextColor = Color.BLACK;
        private JSpinner yearSpin;
        private JSpinner monthSpin;
        public JSpinner daySpin;
        private JSpinner hourSpin;
        private JSpinner minuteSpin;
        private JSpinner secondSpin;
        /**
         * Day cells are arranged as six week rows by seven weekday columns, with Sunday first.
         * That covers any month: a 31-day month starting on Saturday ends at row 5.
         */
        private final JLabel[][] dayLabels = new JLabel[6][7];

        DateTimePicker() {
            // Seeds the shared calendar from the field text before the panels are built, since the
            // spinners take their first values from it.
            calendar = getCalendar();
            this.setLayout(new BorderLayout());
            Color backGroundColor = Color.gray;
            this.setBorder(new LineBorder(backGroundColor, 1));

            JPanel topYearAndMonth = createYearAndMonthPanel();
            this.add(topYearAndMonth, BorderLayout.NORTH);

            if (PART.TIME != part) {
                JPanel centerWeekAndDay = createWeekAndDayPanel();
                this.add(centerWeekAndDay, BorderLayout.CENTER);
            }
            this.add(createOptionPanel(), BorderLayout.SOUTH);
        }

        /**
         * Builds only the spinners that the PART needs, so the fields for left-out spinners stay
         * null. Every later use of a spinner is either guarded by the same PART check or reached
         * only through that spinner's own events.
         */
        private JPanel createYearAndMonthPanel() {
            int currentYear = calendar.get(Calendar.YEAR);
            int currentMonth = calendar.get(Calendar.MONTH) + 1;
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            int currentMinute = calendar.get(Calendar.MINUTE);
            int currentSecond = calendar.get(Calendar.SECOND);

            JPanel result = new JPanel();
            result.setLayout(new FlowLayout());
            result.setBackground(paletteTableColor);
            if (PART.TIME != part) {
                final int startYear = 1980;
                final int lastYear = 2050;
                // The range 1980 to 2050 widens to take a parsed year outside it.
                this.yearSpin = new JSpinner(new SpinnerNumberModel(currentYear, Math.min(startYear, currentYear), Math.max(lastYear, currentYear), 1));
                this.yearSpin.setPreferredSize(new Dimension(60, 20));
                this.yearSpin.setName("Year");
                this.yearSpin.setEditor(new JSpinner.NumberEditor(this.yearSpin, "####"));
                this.yearSpin.addChangeListener(this);
                result.add(this.yearSpin);
                JLabel yearLabel = new JLabel("\u5e74");
                yearLabel.setForeground(this.controlTextColor);
                result.add(yearLabel);

                this.monthSpin = new JSpinner(new SpinnerNumberModel(currentMonth, 1, 12, 1));
                this.monthSpin.setPreferredSize(new Dimension(45, 20));
                this.monthSpin.setName("Month");
                this.monthSpin.addChangeListener(this);
                result.add(this.monthSpin);
                JLabel monthLabel = new JLabel("\u6708");
                monthLabel.setForeground(this.controlTextColor);
                result.add(monthLabel);

                // The day spinner is disabled, so it only displays the day. Its value is set from
                // grid clicks and from stateChanged, and its listener still runs when those set a
                // different value.
                this.daySpin = new JSpinner(new SpinnerNumberModel(currentMonth, 1, 31, 1));
                this.daySpin.setPreferredSize(new Dimension(45, 20));
                this.daySpin.setName("Day");
                this.daySpin.addChangeListener(this);
                this.daySpin.setEnabled(false);
                this.daySpin.setToolTipText("\u8bf7\u4e0b\u4e0b\u9762\u7684\u65e5\u5386\u9762\u677f\u4e2d\u8fdb"
                        + "\u884c\u9009\u62e9\u54ea\u4e00\u5929\uff01");
                result.add(this.daySpin);
                JLabel dayLabel = new JLabel("\u65e5");
                dayLabel.setForeground(this.controlTextColor);
                result.add(dayLabel);
            }
            if (PART.DATE != part) {
                this.hourSpin = new JSpinner(new SpinnerNumberModel(currentHour, 0, 23, 1));
                this.hourSpin.setPreferredSize(new Dimension(45, 20));
                this.hourSpin.setName("Hour");
                this.hourSpin.addChangeListener(this);
                result.add(this.hourSpin);
                JLabel hourLabel = new JLabel("\u65f6");
                hourLabel.setForeground(this.controlTextColor);
                result.add(hourLabel);

                this.minuteSpin = new JSpinner(new SpinnerNumberModel(currentMinute, 0, 59, 1));
                this.minuteSpin.setPreferredSize(new Dimension(45, 20));
                this.minuteSpin.setName("Minute");
                this.minuteSpin.addChangeListener(this);
                result.add(this.minuteSpin);
                JLabel minuteLabel = new JLabel("\u5206");
                minuteLabel.setForeground(this.controlTextColor);
                result.add(minuteLabel);

                this.secondSpin = new JSpinner(new SpinnerNumberModel(currentSecond, 0, 59, 1));
                this.secondSpin.setPreferredSize(new Dimension(45, 20));
                this.secondSpin.setName("Second");
                this.secondSpin.addChangeListener(this);
                result.add(this.secondSpin);
                JLabel secondLabel = new JLabel("\u79d2");
                secondLabel.setForeground(this.controlTextColor);
                result.add(secondLabel);
            }

            return result;
        }

        /**
         * Builds a new SimpleDateFormat on every call, so parsing and formatting never share a
         * formatter instance.
         */
        private SimpleDateFormat getDefaultDateFormat(PART part){
            String format = switch (part) {
                case TIME -> TIME_FORMAT;
                case DATE -> DATE_FORMAT;
                default -> ALL_FORMAT;
            };
            return new SimpleDateFormat(format);
        }

        private JPanel createOptionPanel() {
            JButton cancelBtn = new JButton("\u53d6\u6d88");
            JButton okBtn = new JButton("\u786e\u8ba4");

            JPanel jPanel = new JPanel();
            jPanel.add(okBtn);
            jPanel.add(cancelBtn);

            jPanel.setBackground(Color.WHITE);

            cancelBtn.addActionListener(e -> popupMenu.setVisible(false));

            // Writes the calendar, as last set by the spinners and day clicks, into the field
            // using the PART's pattern; for TIME only the time of day is written.
            okBtn.addActionListener(e -> {
                DateTimePickerInput.this.textField.setText(
                        getDefaultDateFormat(part).format(calendar.getTime()));
                DateTimePickerInput.this.popupMenu.setVisible(false);
            });
            return jPanel;
        }

        /**
         * Reloads the calendar from the field text and pushes its fields into the spinners. Any
         * spinner whose value actually changes fires stateChanged, which for year, month or day
         * redraws the grid.
         */
        private void flushJspPanel() {
            calendar = getCalendar();
            int currentYear = calendar.get(Calendar.YEAR);
            int currentMonth = calendar.get(Calendar.MONTH) + 1;
            int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            int currentMinute = calendar.get(Calendar.MINUTE);
            int currentSecond = calendar.get(Calendar.SECOND);
            if (PART.TIME != part) {
                this.yearSpin.getModel().setValue(currentYear);
                this.monthSpin.getModel().setValue(currentMonth);
                this.daySpin.getModel().setValue(currentDay);
            }
            if (PART.DATE != part) {
                this.hourSpin.getModel().setValue(currentHour);
                this.minuteSpin.getModel().setValue(currentMinute);
                this.secondSpin.getModel().setValue(currentSecond);
            }
        }

        /**
         * Builds a header row of seven weekday labels followed by 42 blank day cells, all in a 7x7
         * grid. Columns 0 and 6 use the weekend color, and the cells get their numbers only in
         * flushWeekAndDay.
         */
        private JPanel createWeekAndDayPanel() {
            String[] colName = { "\u65e5", "\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d" };
            JPanel result = new JPanel();
            result.setLayout(new GridLayout(7, 7));
            result.setBackground(Color.white);
            for (int i = 0; 7 > i; i++) {
                JLabel cell = new JLabel(colName[i]);
                cell.setHorizontalAlignment(SwingConstants.CENTER);
                if ((0 == i) || (6 == i)) {
                    cell.setForeground(this.weekendFontColor);
                } else {
                    cell.setForeground(this.weekFontColor);
                }
                result.add(cell);
            }
            for (int i = 0; 6 > i; ++i) {
                for (int j = 0; 7 > j; ++j) {
                    JLabel label = new JLabel("", SwingConstants.CENTER);
                    label.setOpaque(true);
                    label.addMouseListener(new LabelMouseAdapter());
                    label.setBackground(this.paletteTableColor);
                    label.setForeground(this.dateFontColor);
                    this.dayLabels[i][j] = label;
                    result.add(label);
                }
            }
            return result;
        }

        /**
         * Parses the field text with the PART's pattern. Any ParseException, including one caused
         * by empty text, falls back to the current date and time. For TIME, a successful parse
         * sets only the time of day onto the formatter's default date.
         */
        private Calendar getCalendar() {
            Calendar result = Calendar.getInstance();
            String dateString = DateTimePickerInput.this.textField.getText().substring
                    (preLabel.length());
            Date date;
            try {
                SimpleDateFormat currentSdf = getDefaultDateFormat(part);
                date = currentSdf.parse(dateString);
            } catch (ParseException e) {
                date = Calendar.getInstance().getTime();
            }
            result.setTime(date);
            return result;
        }

        private int getSelectedYear() {
            return (Integer) this.yearSpin.getValue();
        }

        private int getSelectedMonth() {
            return (Integer) this.monthSpin.getValue();
        }

        private int getSelectedHour() {
            return (Integer) this.hourSpin.getValue();
        }

        private int getSelectedMinute() {
            return (Integer) this.minuteSpin.getValue();
        }

        private int getSelectedSecond() {
            return (Integer) this.secondSpin.getValue();
        }

        /**
         * Colors the cell of the calendar's current day: white when clearing the old selection,
         * activeColor when marking the new one. The cell index is day - DAY_OF_MONTH + weekday of
         * the 1st. With Sunday as 1, a month starting on Wednesday (4) puts day 10 at 10 - 2 + 4 =
         * 12, which is row 1, column 5. It must run while the calendar still holds the day whose
         * cell is meant.
         */
        private void dayColorUpdate(boolean isOldDay) {
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            c.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            c.set(Calendar.DAY_OF_MONTH, 1);
            int cellIndex = day - DAY_OF_MONTH + c.get(Calendar.DAY_OF_WEEK);
            int i = cellIndex / 7;
            int j = cellIndex % 7;
            this.dayLabels[i][j].setBackground(isOldDay ? Color.WHITE : activeColor);
        }

        /**
         * Renumbers all 42 cells for the calendar's month, resets them to white, then marks the
         * selected day. dayNo starts at DAY_OF_MONTH minus the weekday of the 1st, so the 1st
         * lands in its weekday column. For a month starting on Wednesday (4), dayNo starts at -2,
         * leaving cells 0 to 2 blank and putting 1 in cell 3. Numbers past getActualMaximum also
         * stay blank.
         */
        private void flushWeekAndDay() {
            Calendar c;
            c = Calendar.getInstance();
            c.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
            c.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            c.set(Calendar.DAY_OF_MONTH, 1);
            int maxDayNo = c.getActualMaximum(Calendar.DATE);
            int dayNo = DAY_OF_MONTH - c.get(Calendar.DAY_OF_WEEK);
            for (int i = 0; 6 > i; ++i) {
                for (int j = 0; 7 > j; ++j) {
                    String s = "";
                    if ((1 <= dayNo) && (dayNo <= maxDayNo)) {
                        s = String.valueOf(dayNo);
                    }
                    this.dayLabels[i][j].setText(s);
                    this.dayLabels[i][j].setBackground(Color.WHITE);
                    ++dayNo;
                }
            }
            dayColorUpdate(false);
        }

        /**
         * The time spinners only set their own calendar field and return, leaving the grid alone.
         * Year, month and the day spinner fall through to the date path below.
         */
        @Override
        public void stateChanged(ChangeEvent e) {
            JSpinner source = (JSpinner) e.getSource();
            if ("Hour".equals(source.getName())) {
                calendar.set(Calendar.HOUR_OF_DAY, getSelectedHour());
                return;
            }
            if ("Minute".equals(source.getName())) {
                calendar.set(Calendar.MINUTE, getSelectedMinute());
                return;
            }
            if ("Second".equals(source.getName())) {
                calendar.set(Calendar.SECOND, getSelectedSecond());
                return;
            }

            // Clears the highlight before the calendar moves, because dayColorUpdate finds the
            // cell from the calendar's current month and day.
            dayColorUpdate(true);
            // The day is kept inside the new month, so the 31st moved to a shorter month becomes
            // its last day instead of rolling into the next month.
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Day 1 is set before the year or month changes, so the in-between date is always
            // valid and the calendar cannot carry the date into another month before the clamp
            // below.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            if ("Year".equals(source.getName())) {
                calendar.set(Calendar.YEAR, getSelectedYear());
            } else if ("Month".equals(source.getName())) {
                calendar.set(Calendar.MONTH, getSelectedMonth() - 1);
            }
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            // Mirrors the clamped day into the disabled day spinner. If the value differs, this
            // re-enters stateChanged under the name Day. That call takes neither the year nor the
            // month branch, keeps the same day, and stops because the spinner already holds that
            // value.
            this.daySpin.setValue(calendar.get(Calendar.DAY_OF_MONTH));
            flushWeekAndDay();
        }
    }
    /**
     * Opens the popup at the click point: an enabled field needs a double click, a disabled one a
     * single click.
     */
    private class TextFieldMouseAdapter extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            super.mouseClicked(e);
            int clicksToOpen = DateTimePickerInput.this.textField.isEnabled() ? 2 : 1;
            if (clicksToOpen == e.getClickCount()) {
                if (PART.TIME != part){
                    DateTimePickerInput.this.textField.setText(((JTextField) e.getSource()).getText());
                    // For date parts the grid is drawn from the current calendar before
                    // flushJspPanel reloads the calendar from the text. Spinners whose values
                    // change then redraw the grid again.
                    DateTimePickerInput.this.dateTimePicker.flushWeekAndDay();
                }
                DateTimePickerInput.this.dateTimePicker.flushJspPanel();
                DateTimePickerInput.this.popupMenu.show(e.getComponent(), e.getX(),
                        e.getY());
            }
        }
    }

    /**
     * Hover and click handling for day cells. Blank cells are ignored, and the cell whose number
     * equals the day spinner's value keeps activeColor instead of taking the hover colors.
     */
    private class LabelMouseAdapter extends MouseAdapter {
        @Override
        public void mouseEntered(MouseEvent e) {
            super.mouseEntered(e);
            JLabel source = (JLabel) e.getSource();
            if (source.getText().isEmpty()) {
                return;
            }
            if (!source.getText().equals(
                    DateTimePickerInput.this.dateTimePicker.daySpin.getModel().getValue()
                            .toString())) {
                source.setBackground(hoverColor);
            }
        }

        @Override
        public void mouseExited(MouseEvent e) {
            super.mouseExited(e);
            JLabel source = (JLabel) e.getSource();
            if (source.getText().isEmpty()) {
                return;
            }
            if (!source.getText().equals(
                    DateTimePickerInput.this.dateTimePicker.daySpin.getModel().getValue()
                            .toString())) {
                source.setBackground(Color.WHITE);
            }
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            super.mouseClicked(e);
            JLabel source = (JLabel) e.getSource();
            if (source.getText().isEmpty()) {
                return;
            }
            // Clears the old selected cell using the calendar's day before it changes, then marks
            // this cell and sets the new day; the year and month stay as the spinners set them.
            DateTimePickerInput.this.dateTimePicker.dayColorUpdate(true);
            source.setBackground(activeColor);
            int newDay = Integer.parseInt(source.getText());
            calendar.set(Calendar.DAY_OF_MONTH, newDay);
            // Setting a different day here fires stateChanged for Day, which redraws the grid and
            // marks this same cell again.
            DateTimePickerInput.this.dateTimePicker.daySpin.setValue(newDay);
        }
    }

    /**
     * Shared by the picker and the listener classes. It is first assigned in the DateTimePicker
     * constructor and replaced on each getCalendar reload.
     */
    private Calendar calendar;
    /**
     * This offset lines up Calendar's DAY_OF_WEEK (Sunday = 1) with grid column 0, and both
     * flushWeekAndDay and dayColorUpdate use it. It is not Calendar.DAY_OF_MONTH.
     */
    private final static int DAY_OF_MONTH = 2;

    /**
     * Returns the text field that the constructor installed as comp.
     */
    @Override
    public JTextField getComp() {
        return (JTextField) comp;
    }

}
