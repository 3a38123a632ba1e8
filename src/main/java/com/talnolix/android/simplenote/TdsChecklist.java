/*
 * Holds one checklist line: its own id, the id of the note it belongs to, its sort position, its
 * text and check flag, a search word, and its update and alarm times. Every field has a plain
 * setter and getter with no checks.
 */
package com.talnolix.android.simplenote;

public class TdsChecklist {
    /** A unique ID component for each row returned to the caller */
    private int v_reg_sqno; // ID

    /**
     * This is a separate field from v_reg_sqno, so a line's own id and its note's id are set
     * independently.
     */
    private int v_note_reg_sqno; // NOTE_REG_SQNO
    private int v_sort_sq; // SORT_SQ

    private String v_check_content; // CHECK_CONTENT
    /**
     * The check flag is kept as a String rather than a boolean, so callers compare its text value.
     */
    private String v_check_yn; // CHECK_YN

    private String v_search_word; // SEARCH_WORD -- 검색어

    /**
     * Both times are kept as Strings exactly as set, and no parsing or formatting happens here.
     */
    private String v_upd_dtm; // UPD_DTM
    private String v_alarm_dtm; // ALARM_DTM

    /** Setter & Getter Method*/
    public void set_reg_sqno(int _reg_sqno) {v_reg_sqno = _reg_sqno;}
    public void set_note_reg_sqno(int _note_reg_sqno) {v_note_reg_sqno = _note_reg_sqno;}
    public void set_sort_sq(int _sort_sq) {v_sort_sq = _sort_sq;}
    public void set_check_content(String _check_content) {v_check_content = _check_content;}
    public void set_check_yn(String _check_yn) {v_check_yn = _check_yn;}
    public void set_search_word(String _search_word) {v_search_word = _search_word;}
    public void set_upd_dtm(String _upd_dtm) {v_upd_dtm = _upd_dtm;}
    public void set_alarm_dtm(String _alarm_dtm) {v_alarm_dtm = _alarm_dtm;}

    public int get_reg_sqno() {
        return v_reg_sqno;
    }
    public int get_note_reg_sqno() {
        return v_note_reg_sqno;
    }
    public int get_sort_sq() {
        return v_sort_sq;
    }
    public String get_check_content() {
        return v_check_content;
    }
    public String get_check_yn() {
        return v_check_yn;
    }
    public String get_search_word() {
        return v_search_word;
    }
    public String get_upd_dtm() {
        return v_upd_dtm;
    }
    public String get_alarm_dtm() {
        return v_alarm_dtm;
    }
}
