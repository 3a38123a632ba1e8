/*
 * Holds one category row: its id, name, sort position, lock and delete flags and a note count.
 * Each field has a plain setter and getter with no checks, so Strings stay null and ints stay 0
 * until set.
 */
package com.talnolix.android.simplenote;

public class TdsCategory {
    /** A unique ID component for each row returned to the caller */
    private int v_reg_sqno; // ID

    private String v_category_name; // CATEGORY_NAME

    private int v_sort_sq; // SORT_SQ

    private String v_lock_yn; // LOCK_YN

    private String v_del_yn; // DEL_YN

    /**
     * The count is stored as given, and nothing in this class keeps it in step with the notes it
     * counts.
     */
    private int v_note_cnt; // NOTE_CNT

    /** Setter & Getter Method*/
    public void set_reg_sqno(int _reg_sqno) {v_reg_sqno = _reg_sqno;}
    public void set_category_name(String _category_name) {v_category_name = _category_name;}
    public void set_sort_sq(int _sort_sq) {v_sort_sq = _sort_sq;}
    public void set_lock_yn(String _lock_yn) {v_lock_yn = _lock_yn;}
    public void set_del_yn(String _del_yn) {v_del_yn = _del_yn;}
    public void set_note_cnt(int _note_cnt) {v_note_cnt = _note_cnt;}

    public int get_reg_sqno() {
        return v_reg_sqno;
    }
    public String get_category_name() {
        return v_category_name;
    }
    public int get_sort_sq() {
        return v_sort_sq;
    }
    public String get_lock_yn() {
        return v_lock_yn;
    }
    public String get_del_yn() {
        return v_del_yn;
    }
    public int get_note_cnt() {
        return v_note_cnt;
    }
}
