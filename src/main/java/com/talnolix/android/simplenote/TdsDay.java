/*
 * Holds one day of a month view. It stores the day label, whether the day lies in the shown month,
 * its date, note counts by kind and in total, the year and month, and up to three content
 * previews, each with its own colour. Every field has a plain setter and getter with no checks.
 * Until set, Strings are null, counts are 0 and in_month is false.
 */
package com.talnolix.android.simplenote;

public class TdsDay {
    private String v_day; // DAY
    private boolean v_in_month; //  IN_MONTH -- 이번달인지 지난달/다음달인지

    private String v_ocu_dt; //  OCU_DT
    private int v_memo_cnt; // MEMO_CNT
    private int v_checklist_cnt; // CHECKLIST_CNT
    private int v_diary_cnt; // DIARY_CNT
    /**
     * The total is set on its own and is not computed from the three counts above, so a caller
     * must pass a consistent value.
     */
    private int v_tot_cnt; // TOT_CNT

    /**
     * This is stored apart from v_ocu_dt, so nothing here ties the two together.
     */
    private String v_year_month; //  YEAR_MONTH

    /**
     * Previews use three fixed slots rather than a list, so a day holds only what a caller puts in
     * these three.
     */
    private String v_note_content1; //  NOTE_CONTENT1
    private String v_note_content1_color; //  NOTE_CONTENT1_COLOR
    private String v_note_content2; //  NOTE_CONTENT2
    private String v_note_content2_color; //  NOTE_CONTENT2_COLOR
    private String v_note_content3; //  NOTE_CONTENT3
    private String v_note_content3_color; //  NOTE_CONTENT3_COLOR

    /** Setter & Getter Method*/
    public void set_day(String _day) {v_day = _day;}
    /**
     * A day whose flag is never set reads as outside the shown month, because a boolean defaults
     * to false.
     */
    public void set_in_month(boolean _in_month) {v_in_month = _in_month;}

    public void set_ocu_dt(String _ocu_dt) {v_ocu_dt = _ocu_dt;}
    public void set_memo_cnt(int _memo_cnt) {v_memo_cnt = _memo_cnt;}
    public void set_checklist_cnt(int _checklist_cnt) {v_checklist_cnt = _checklist_cnt;}
    public void set_diary_cnt(int _diary_cnt) {v_diary_cnt = _diary_cnt;}
    public void set_tot_cnt(int _tot_cnt) {v_tot_cnt = _tot_cnt;}

    public void set_year_month(String _year_month) {v_year_month = _year_month;}

    public void set_note_content1(String _note_content1) {v_note_content1 = _note_content1;}
    public void set_note_content1_color(String _note_content1_color) {v_note_content1_color = _note_content1_color;}
    public void set_note_content2(String _note_content2) {v_note_content2 = _note_content2;}
    public void set_note_content2_color(String _note_content2_color) {v_note_content2_color = _note_content2_color;}
    public void set_note_content3(String _note_content3) {v_note_content3 = _note_content3;}
    public void set_note_content3_color(String _note_content3_color) {v_note_content3_color = _note_content3_color;}

    public String get_day() {
        return v_day;
    }
    /**
     * This returns the stored flag directly, as the one-line setter above stores it.
     */
    public boolean get_in_month() {return v_in_month;}

    public String get_ocu_dt() {
        return v_ocu_dt;
    }
    public int get_memo_cnt() {
        return v_memo_cnt;
    }
    public int get_checklist_cnt() {
        return v_checklist_cnt;
    }
    public int get_diary_cnt() {
        return v_diary_cnt;
    }
    public int get_tot_cnt() {
        return v_tot_cnt;
    }

    public String get_year_month() {
        return v_year_month;
    }

    /**
     * Each content getter has a matching colour getter with the same number, and the two are set
     * separately.
     */
    public String get_note_content1() {
        return v_note_content1;
    }
    public String get_note_content1_color() {
        return v_note_content1_color;
    }
    public String get_note_content2() {
        return v_note_content2;
    }
    public String get_note_content2_color() {
        return v_note_content2_color;
    }
    public String get_note_content3() {
        return v_note_content3;
    }
    public String get_note_content3_color() {
        return v_note_content3_color;
    }
}
