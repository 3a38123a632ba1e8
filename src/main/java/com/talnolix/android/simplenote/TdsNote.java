/*
 * Holds one record as a mutable bean: the no-argument constructor leaves every field at its Java
 * default, and each value is then written through its own setter and read back through the
 * matching getter. No method checks, converts or links values, so the code that fills an instance
 * decides what each field holds and in which form. An unset String reads as null and an unset int
 * as 0. Nothing is synchronized, so an instance shared across threads depends on outside
 * coordination.
 */
package com.talnolix.android.simplenote;

/**
 * Each field has exactly one setter and one getter, and no method touches more than one field.
 */
public class TdsNote {
    /**
     * Creates an empty instance, so callers must fill fields through setters before getters return
     * anything other than null or 0.
     */
    public TdsNote(){}

    /**
     * The int fields default to 0 when never set, and a getter cannot tell that apart from a real
     * value of 0.
     */
    private int v_reg_sqno;
    private int v_itemview_ds;
    private String v_viewpager_ds;
    /**
     * Every String field is stored as passed, including null or empty text, with no trimming or
     * format check.
     */
    private String v_note_type;
    private String v_ocu_dt;
    private String v_ocu_tm;
    private int v_category_reg_sqno;
    private String v_category_name;
    private int v_category_row_cnt;
    /**
     * This field is separate from v_category_reg_sqno, and setting one never changes the other.
     */
    private int v_bf_category_reg_sqno;
    private String v_note_title;
    private String v_note_content;
    private String v_color_no;
    /**
     * The fields ending in _yn are plain Strings, so any text is accepted and comparing them is
     * left to the caller.
     */
    private String v_chlst_complete_yn;
    private String v_pin_yn;
    private String v_lock_yn;
    private String v_category_lock_yn;
    private String v_alarm_yn;
    private String v_del_yn;
    private String v_reg_dtm;
    private String v_upd_dtm;
    private String v_use_dtm;
    private String v_del_dtm;
    private String v_alarm_dtm;
    private String v_multi_choice_yn;
    private String v_bookmark_yn;

	/* Settings */
    public void set_itemview_ds(int item_view_ds){this.v_itemview_ds = item_view_ds;}

	/* Notes */
    public void set_reg_sqno(int reg_sqno){this.v_reg_sqno = reg_sqno;}
    /**
     * Setters return nothing and simply overwrite the field, so the last call wins.
     */
    public void set_viewpager_ds(String viewpager_ds){this.v_viewpager_ds = viewpager_ds;}
    public void set_note_type(String note_type){this.v_note_type = note_type;}
    public void set_ocu_dt(String ocu_dt){this.v_ocu_dt = ocu_dt;}
    public void set_ocu_tm(String ocu_tm){this.v_ocu_tm = ocu_tm;}
    public void set_category_reg_sqno(int category_reg_sqno){this.v_category_reg_sqno = category_reg_sqno;}
    public void set_category_name(String category_name){this.v_category_name = category_name;}
    public void set_category_row_cnt(int category_row_cnt){this.v_category_row_cnt = category_row_cnt;}
    public void set_bf_category_reg_sqno(int bf_category_reg_sqno){this.v_bf_category_reg_sqno = bf_category_reg_sqno;}
    public void set_note_title(String note_title){this.v_note_title = note_title;}
    public void set_note_content(String note_content){this.v_note_content = note_content;}
    public void set_color_no(String color_no){this.v_color_no = color_no;}
    public void set_chlst_complete_yn(String chlst_complete_yn){this.v_chlst_complete_yn = chlst_complete_yn;}
    public void set_pin_yn(String pin_yn){this.v_pin_yn = pin_yn;}
    public void set_lock_yn(String lock_yn){this.v_lock_yn = lock_yn;}
    public void set_category_lock_yn(String category_lock_yn){this.v_category_lock_yn = category_lock_yn;}
    public void set_alarm_yn(String alarm_yn){this.v_alarm_yn = alarm_yn;}
    public void set_del_yn(String del_yn){this.v_del_yn = del_yn;}
    public void set_reg_dtm(String reg_dtm){this.v_reg_dtm = reg_dtm;}
    public void set_upd_dtm(String upd_dtm){this.v_upd_dtm = upd_dtm;}
    public void set_use_dtm(String use_dtm){this.v_use_dtm = use_dtm;}
    public void set_del_dtm(String del_dtm){this.v_del_dtm = del_dtm;}
    public void set_alarm_dtm(String alarm_dtm){this.v_alarm_dtm = alarm_dtm;}
    public void set_multi_choice_yn(String multi_choice_yn){this.v_multi_choice_yn = multi_choice_yn;}
    public void set_bookmark_yn(String bookmark_yn){this.v_bookmark_yn = bookmark_yn;}

	/* Settings */
    public int get_itemview_ds(){return v_itemview_ds;}

	/* Notes */
    public int get_reg_sqno(){return v_reg_sqno;}
    /**
     * Getters return the stored String reference directly, and because Strings are immutable a
     * caller cannot change the field through it.
     */
    public String get_viewpager_ds(){return v_viewpager_ds;}
    public String get_note_type(){return v_note_type;}
    public String get_ocu_dt(){return v_ocu_dt;}
    public String get_ocu_tm(){return v_ocu_tm;}
    public int get_category_reg_sqno(){return v_category_reg_sqno;}
    public String get_category_name(){return v_category_name;}
    public int get_category_row_cnt(){return v_category_row_cnt;}
    public int get_bf_category_reg_sqno(){return v_bf_category_reg_sqno;}
    public String get_note_title(){return v_note_title;}
    public String get_note_content(){return v_note_content;}
    public String get_color_no(){return v_color_no;}
    public String get_chlst_complete_yn(){return v_chlst_complete_yn;}
    public String get_pin_yn(){return v_pin_yn;}
    public String get_lock_yn(){return v_lock_yn;}
    public String get_category_lock_yn(){return v_category_lock_yn;}
    public String get_alarm_yn(){return v_alarm_yn;}
    public String get_del_yn(){return v_del_yn;}
    public String get_reg_dtm(){return v_reg_dtm;}
    public String get_upd_dtm(){return v_upd_dtm;}
    public String get_use_dtm(){return v_use_dtm;}
    public String get_del_dtm(){return v_del_dtm;}
    public String get_alarm_dtm(){return v_alarm_dtm;}
    public String get_multi_choice_yn(){return v_multi_choice_yn;}
    public String get_bookmark_yn(){return v_bookmark_yn;}


}
