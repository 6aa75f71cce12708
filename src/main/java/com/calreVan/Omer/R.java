package com.calreVan.Omer;

public final class R {
    public static final class array {
        public static final int alarmPresetList=0x7f050002;
        public static final int alarmPresetValue=0x7f050003;
        public static final int mainActivityBackgoundList=0x7f050004;
        public static final int nusahList=0x7f050000;
        public static final int nushavalues=0x7f050001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black=0x7f060004;
        public static final int blue=0x7f060002;
        public static final int gray=0x7f060005;
        public static final int green=0x7f060001;
        public static final int red=0x7f060000;
        public static final int tintbg=0x7f060006;
        public static final int transparent=0x7f060007;
        public static final int warmwhite=0x7f060008;
        public static final int white=0x7f060003;
    }
    public static final class drawable {
        public static final int appwidget_bg=0x7f020000;
        public static final int appwidget_bg_clickable=0x7f020001;
        public static final int appwidget_bg_focused=0x7f020002;
        public static final int appwidget_bg_pressed=0x7f020003;
        public static final int appwidget_button_center=0x7f020004;
        public static final int appwidget_button_left=0x7f020005;
        public static final int appwidget_button_right=0x7f020006;
        public static final int appwidget_dark_bg=0x7f020007;
        public static final int appwidget_dark_bg_clickable=0x7f020008;
        public static final int appwidget_dark_bg_focused=0x7f020009;
        public static final int appwidget_dark_bg_pressed=0x7f02000a;
        public static final int appwidget_inner_focused_c=0x7f02000b;
        public static final int appwidget_inner_focused_l=0x7f02000c;
        public static final int appwidget_inner_focused_r=0x7f02000d;
        public static final int appwidget_inner_pressed_c=0x7f02000e;
        public static final int appwidget_inner_pressed_l=0x7f02000f;
        public static final int appwidget_inner_pressed_r=0x7f020010;
        public static final int hita=0x7f020011;
        public static final int ic_audio_alarm=0x7f020012;
        public static final int ic_audio_alarm_mute=0x7f020013;
        public static final int ic_launcher=0x7f020014;
        public static final int ic_menu_more=0x7f020015;
        public static final int ic_menu_zoom=0x7f020016;
        public static final int omer_bg=0x7f020017;
        public static final int omer_title=0x7f020018;
        public static final int preview_widget_large=0x7f020019;
        public static final int preview_widget_medium=0x7f02001a;
        public static final int verticaline=0x7f02001b;
        public static final int widgetbg=0x7f02001c;
    }
    public static final class id {
        public static final int DatePlaceHolder=0x7f0a0007;
        public static final int MarqueeText=0x7f0a0005;
        public static final int WidgSefiraDayNumber=0x7f0a001b;
        public static final int WidgSefiraFullText=0x7f0a001f;
        public static final int WidgetTitle=0x7f0a001d;
        public static final int WidgetView=0x7f0a0019;
        public static final int aboutScrollview=0x7f0a0003;
        public static final int about_extras=0x7f0a0004;
        public static final int about_root=0x7f0a0000;
        public static final int about_text=0x7f0a0002;
        public static final int about_vesion=0x7f0a0001;
        public static final int annabekoah_bottom=0x7f0a0016;
        public static final int annabekoah_center=0x7f0a0014;
        public static final int annabekoah_layout=0x7f0a0012;
        public static final int annabekoah_left=0x7f0a0013;
        public static final int annabekoah_right=0x7f0a0015;
        public static final int arahaman=0x7f0a0010;
        public static final int braha=0x7f0a000d;
        public static final int dashLine=0x7f0a001c;
        public static final int group1=0x7f0a0020;
        public static final int kabbalahDay=0x7f0a000f;
        public static final int lamnatsah=0x7f0a0011;
        public static final int left_widg_pic=0x7f0a001a;
        public static final int leshemIhud=0x7f0a000c;
        public static final int mainActivityView=0x7f0a0006;
        public static final int main_header_alarm_icon=0x7f0a0009;
        public static final int main_header_holiday=0x7f0a000a;
        public static final int main_header_title=0x7f0a0008;
        public static final int main_scrollview=0x7f0a000b;
        public static final int menu_about=0x7f0a0026;
        public static final int menu_bg_item=0x7f0a0023;
        public static final int menu_fontsize_item=0x7f0a0022;
        public static final int menu_send_feedback=0x7f0a0025;
        public static final int menu_setting_item=0x7f0a0021;
        public static final int menu_share_app=0x7f0a0024;
        public static final int ribono=0x7f0a0017;
        public static final int todayButton=0x7f0a000e;
        public static final int widgKabbalahDay=0x7f0a001e;
        public static final int zoombutton=0x7f0a0018;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int main_activity_layout=0x7f030001;
        public static final int omer_widget=0x7f030002;
    }
    public static final class menu {
        public static final int main_menu=0x7f090000;
    }
    public static final class string {
        public static final int About_extras=0x7f070045;
        public static final int About_text=0x7f070043;
        public static final int About_title=0x7f070041;
        public static final int About_version=0x7f070042;
        public static final int AlarmCategory=0x7f07000d;
        public static final int AlarmON=0x7f070017;
        public static final int AlarmOff=0x7f070016;
        public static final int AlarmReminderMode=0x7f07000e;
        public static final int AlarmRingtone=0x7f070012;
        public static final int AlarmSummaryOff=0x7f07000f;
        public static final int AlarmSummaryOn=0x7f070010;
        public static final int AlarmVibrateMode=0x7f070013;
        public static final int DisplayCategory=0x7f07000b;
        public static final int Done=0x7f07002a;
        public static final int In_Memory_Of=0x7f070044;
        public static final int Info_categ=0x7f070027;
        public static final int MainTitle=0x7f070031;
        public static final int Nikkud=0x7f07001b;
        public static final int NikkudOff=0x7f07001d;
        public static final int NikkudOn=0x7f07001c;
        public static final int NotificationTickTitle=0x7f07002c;
        public static final int NotificationTitle=0x7f07002b;
        public static final int NusachMode=0x7f07000c;
        public static final int Omer_feedback_action=0x7f070040;
        public static final int Omer_feedback_email=0x7f07003e;
        public static final int Omer_feedback_subject=0x7f07003f;
        public static final int Omer_share_action=0x7f07003d;
        public static final int Omer_share_text=0x7f07003b;
        public static final int Omer_share_title=0x7f07003c;
        public static final int Omer_share_url=0x7f07003a;
        public static final int ReminderAlarmTime=0x7f070011;
        public static final int VibrateSummaryOff=0x7f070014;
        public static final int VibrateSummaryOn=0x7f070015;
        public static final int advanceSettings=0x7f070021;
        public static final int alarmPreset_Custom=0x7f070018;
        public static final int alarmPreset_Nightfall=0x7f07001a;
        public static final int alarmPreset_Sunset=0x7f070019;
        public static final int annabekoah_bottom=0x7f070009;
        public static final int annabekoah_left=0x7f070008;
        public static final int annabekoah_right=0x7f070007;
        public static final int app_name=0x7f07002d;
        public static final int arahaman=0x7f070001;
        public static final int arahaman_timani=0x7f070002;
        public static final int braha=0x7f070000;
        public static final int changeDayDialogTitle=0x7f070028;
        public static final int changeDayPref_pref=0x7f070029;
        public static final int defaultWidgetFullText=0x7f07002f;
        public static final int defaultWidgetNumberText=0x7f07002e;
        public static final int dlg_close=0x7f07004d;
        public static final int geoLocationWarnigToast=0x7f07004e;
        public static final int info_NightfallPref_title=0x7f070025;
        public static final int info_geoLocationPref_summary=0x7f070023;
        public static final int info_geoLocationPref_title=0x7f070024;
        public static final int info_sunsetPref_title=0x7f070022;
        public static final int info_timeZoneDataPref_title=0x7f070026;
        public static final int kabbalahDay=0x7f070032;
        public static final int lamnatsah=0x7f070003;
        public static final int leshem_sfaradi=0x7f070004;
        public static final int leshem_sfard=0x7f070005;
        public static final int leshem_timani=0x7f070006;
        public static final int mainActivityBackgound_dark=0x7f07004b;
        public static final int mainActivityBackgound_default=0x7f07004a;
        public static final int mainActivityBackgound_light=0x7f07004c;
        public static final int main_menu_about=0x7f070036;
        public static final int main_menu_bg=0x7f070037;
        public static final int main_menu_fontsize=0x7f070039;
        public static final int main_menu_sendfeedback=0x7f070035;
        public static final int main_menu_settings=0x7f070033;
        public static final int main_menu_share=0x7f070034;
        public static final int menu_Select_Backgroud=0x7f070038;
        public static final int not_in_omer_period=0x7f070030;
        public static final int nusah_ashkenaz=0x7f07001e;
        public static final int nusah_sfaradim=0x7f070020;
        public static final int nusah_sfard=0x7f07001f;
        public static final int nusah_teimani=0x7f070050;
        public static final int omerSettingTitle=0x7f07004f;
        public static final int ribono_shel_olam=0x7f07000a;
        public static final int whatNewDialogTitle=0x7f070046;
        public static final int what_footer=0x7f070049;
        public static final int what_new_4=0x7f070047;
        public static final int what_new_4_1=0x7f070048;
    }
    public static final class style {
        public static final int omerDayButtonText=0x7f080000;
        public static final int omerScrollView=0x7f080005;
        public static final int omerText_Large=0x7f080002;
        public static final int omerText_Medium=0x7f080003;
        public static final int omerText_Small=0x7f080004;
        public static final int omerText_extraLarge=0x7f080001;
    }
    public static final class xml {
        public static final int omer_widg_provider_large=0x7f040000;
        public static final int omer_widg_provider_medium=0x7f040001;
        public static final int prefrences=0x7f040002;
    }
}
