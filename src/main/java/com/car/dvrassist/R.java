package com.car.dvrassist;

public final class R {

  /**
   * Custom attributes
   */
  public static final class attr {
    public static final int drawIdentifier = 0x7f010000;
    public static final int full = 0x7f010001;
    public static final int progress = 0x7f010002;
    public static final int tab_normal = 0x7f010003;
    public static final int tab_select = 0x7f010004;
    public static final int tab_text = 0x7f010005;
  }
  public static final class styleable {
    public static final int[] Cling = {0x7f010000};
    public static final int Cling_drawIdentifier = 0;
    public static final int[] SquareProgressBar = {0x7f010001, 0x7f010002};
    public static final int SquareProgressBar_full = 0;
    public static final int SquareProgressBar_progress = 1;
    public static final int[] TabPage = {0x7f010003, 0x7f010004, 0x7f010005};
    public static final int TabPage_tab_normal = 0;
    public static final int TabPage_tab_select = 1;
    public static final int TabPage_tab_text = 2;
  }
  public static final class raw {
    public static final int beep=0x7f060000;
    public static final int realm_properties=0x7f060001;
    public static final int recognition_cancel=0x7f060002;
    public static final int recognition_error=0x7f060003;
    public static final int recognition_start=0x7f060004;
    public static final int recognition_success=0x7f060005;
    public static final int speech_end=0x7f060006;
  }
  public static final class array {

    public static final int command_tips=0x7f090000;

    public static final int share_track=0x7f090001;
  }
  public static final class string {

    public static final int about=0x7f0a0000;

    public static final int action_settings=0x7f0a0001;

    public static final int ad_skip=0x7f0a0002;
    public static final int adas_calibration=0x7f0a0003;
    public static final int adas_calibration_jump=0x7f0a0004;
    public static final int adas_calibration_tip=0x7f0a0005;
    public static final int adas_report=0x7f0a0006;
    public static final int adas_report2 = 0x7f0a0007;

    public static final int adas_report3=0x7f0a0008;

    public static final int adas_setting=0x7f0a0009;
    public static final int add_device=0x7f0a000a;
    public static final int address_error=0x7f0a000b;
    public static final int alarm_capture_downloading=0x7f0a000c;
    public static final int alarm_capture_none=0x7f0a000d;
    public static final int alarm_detail=0x7f0a000e;
    public static final int alarm_device=0x7f0a000f;
    public static final int alarm_front_capture=0x7f0a0010;
    public static final int alarm_map_info=0x7f0a0011;
    public static final int alarm_rear_capture=0x7f0a0012;
    public static final int alarm_time=0x7f0a0013;
    public static final int alarm_title=0x7f0a0014;
    public static final int already_bond=0x7f0a0015;
    public static final int altitude=0x7f0a0016;
    public static final int app_name=0x7f0a0017;
    public static final int appointment_fragment=0x7f0a0018;
    public static final int auto_save_m1=0x7f0a0019;
    public static final int auto_save_m2=0x7f0a001a;
    public static final int auto_save_m3=0x7f0a001b;
    public static final int auto_sleep=0x7f0a001c;
    public static final int auto_sleep_15minutes=0x7f0a001d;
    public static final int auto_sleep_30minutes=0x7f0a001e;
    public static final int auto_sleep_60minutes=0x7f0a001f;
    public static final int auto_sleep_forbidden=0x7f0a0020;
    public static final int auto_sleep_m15=0x7f0a0021;
    public static final int auto_sleep_m30=0x7f0a0022;
    public static final int auto_sleep_m60=0x7f0a0023;
    public static final int auto_sleep_mf=0x7f0a0024;
    public static final int autosave_time_title=0x7f0a0025;
    public static final int back=0x7f0a0026;
    public static final int bindrequest=0x7f0a0027;
    public static final int bond_skip=0x7f0a0028;
    public static final int bonduser=0x7f0a0029;
    public static final int can_not_find_version_name=0x7f0a002a;
    public static final int cancel=0x7f0a002b;
    public static final int cancel_download=0x7f0a002c;
    public static final int cancel_multiple=0x7f0a002d;
    public static final int cancel_select_point=0x7f0a002e;
    public static final int cancle_file=0x7f0a002f;
    public static final int cannot_switch_when_living=0x7f0a0030;
    public static final int capture_complete=0x7f0a0031;
    public static final int capture_file=0x7f0a0032;
    public static final int capture_short_video=0x7f0a0033;
    public static final int capture_short_video_time=0x7f0a0034;
    public static final int capture_time=0x7f0a0035;
    public static final int capture_time_tip=0x7f0a0036;
    public static final int capture_time_value=0x7f0a0037;
    public static final int capturing=0x7f0a0038;
    public static final int car_cling_item=0x7f0a0039;
    public static final int car_cling_title=0x7f0a003a;
    public static final int car_cloud_notification=0x7f0a003b;
    public static final int carassist_tip=0x7f0a003c;
    public static final int carassist_title=0x7f0a003d;
    public static final int carlife_message=0x7f0a003e;
    public static final int carlife_message_clear=0x7f0a003f;
    public static final int carlife_message_title=0x7f0a0040;
    public static final int carlife_no_message=0x7f0a0041;
    public static final int carlife_photo_video=0x7f0a0042;
    public static final int carlife_upload_url=0x7f0a01da;
    public static final int check_upate=0x7f0a0043;
    public static final int clean_history_address=0x7f0a0044;
    public static final int clear_carlife_message_message=0x7f0a0045;
    public static final int clear_carlife_message_title=0x7f0a0046;
    public static final int clear_system_message_message=0x7f0a0047;
    public static final int clear_system_message_title=0x7f0a0048;
    public static final int cling_dismiss=0x7f0a0049;
    public static final int clip_audio_tile=0x7f0a004a;
    public static final int comment_add_error=0x7f0a004b;
    public static final int comment_at=0x7f0a004c;
    public static final int comment_at_simple=0x7f0a004d;
    public static final int comment_content_blank_msg=0x7f0a004e;
    public static final int comment_delete_confirm=0x7f0a004f;
    public static final int comment_delete_error=0x7f0a0050;
    public static final int comment_up_post_already=0x7f0a0051;
    public static final int connect_ap_fail=0x7f0a0052;
    public static final int connect_ap_success=0x7f0a0053;
    public static final int connecting_ap=0x7f0a0054;
    public static final int control_cling_item=0x7f0a0055;
    public static final int control_cling_title=0x7f0a0056;
    public static final int crash_tip=0x7f0a0057;
    public static final int del_item=0x7f0a0058;
    public static final int delete=0x7f0a0059;
    public static final int delete_file=0x7f0a005a;
    public static final int delete_gps_fail=0x7f0a005b;
    public static final int delete_gps_message=0x7f0a005c;
    public static final int delete_gps_success=0x7f0a005d;
    public static final int delete_gps_title=0x7f0a005e;
    public static final int delete_postitem_confirm=0x7f0a005f;
    public static final int deleting_files=0x7f0a0060;
    public static final int deluser=0x7f0a0061;
    public static final int device_fragment=0x7f0a0062;
    public static final int device_offline=0x7f0a0063;
    public static final int device_offline_title=0x7f0a0064;
    public static final int devinfo=0x7f0a0065;
    public static final int disable=0x7f0a0066;
    public static final int download_file=0x7f0a0067;
    public static final int downloading_file=0x7f0a0068;
    public static final int driver_score_fragment=0x7f0a0069;
    public static final int dvr_device=0x7f0a006a;
    public static final int dvr_restart=0x7f0a006b;
    public static final int dvr_restart_tips=0x7f0a006c;
    public static final int dvr_setting=0x7f0a006d;
    public static final int dvr_tping=0x7f0a006e;
    public static final int dvr_upl_photo=0x7f0a006f;

    public static final int dvr_upl_video=0x7f0a0070;

    public static final int dvr_vring=0x7f0a0071;

    public static final int dvrset=0x7f0a0072;
    public static final int edit_conver=0x7f0a0073;
    public static final int edit_file=0x7f0a0074;
    public static final int enable=0x7f0a0075;
    public static final int failed_image=0x7f0a0076;
    public static final int faqs=0x7f0a0077;
    public static final int fetching_image=0x7f0a0078;
    public static final int fetching_video=0x7f0a0079;
    public static final int file_button=0x7f0a007a;
    public static final int file_tip=0x7f0a007b;
    public static final int finish=0x7f0a007c;
    public static final int format_sdcard=0x7f0a007d;

    public static final int forum_type_accident=0x7f0a007e;
    public static final int forum_type_paipai=0x7f0a007f;
    public static final int forum_type_scenery=0x7f0a0080;

    public static final int front_quality_title=0x7f0a0081;
    public static final int gps_watermark=0x7f0a0082;
    public static final int gsensor=0x7f0a0083;
    public static final int gsensor_detail=0x7f0a0084;
    public static final int high=0x7f0a0085;
    public static final int hint_input=0x7f0a0086;
    public static final int hint_message_adit=0x7f0a0087;
    public static final int hint_send_video=0x7f0a0088;
    public static final int hint_serial=0x7f0a0089;
    public static final int hint_suggest_contact=0x7f0a008a;
    public static final int hint_suggest_edit=0x7f0a008b;
    public static final int how_to_bond=0x7f0a008c;
    public static final int iflytek_app_id=0x7f0a008d;
    public static final int image_capture_done=0x7f0a008e;
    public static final int image_capture_error=0x7f0a008f;
    public static final int install_file_browser=0x7f0a0090;
    public static final int install_message=0x7f0a0091;
    public static final int invalid_music=0x7f0a0092;
    public static final int ip_setting=0x7f0a0093;
    public static final int keep_original=0x7f0a0094;
    public static final int lastest_version=0x7f0a0095;
    public static final int live_size=0x7f0a0096;
    public static final int live_timeout=0x7f0a0097;
    public static final int lock=0x7f0a0098;
    public static final int lock_detail=0x7f0a0099;
    public static final int lock_file=0x7f0a009a;
    public static final int login_offline=0x7f0a009b;
    public static final int login_online=0x7f0a009c;
    public static final int login_tip=0x7f0a009d;
    public static final int login_title=0x7f0a009e;
    public static final int login_weixin=0x7f0a009f;
    public static final int login_weixin_tip=0x7f0a00a0;
    public static final int login_wx_title=0x7f0a00a1;
    public static final int logout=0x7f0a00a2;
    public static final int loop_file=0x7f0a00a3;
    public static final int map_tip=0x7f0a00a4;
    public static final int message_device=0x7f0a00a5;
    public static final int message_fragment=0x7f0a00a6;
    public static final int message_send=0x7f0a00a7;
    public static final int mobile_config=0x7f0a00a8;
    public static final int mobile_disconnect=0x7f0a00a9;
    public static final int mobile_title=0x7f0a00aa;
    public static final int monitor_fragment=0x7f0a00ab;
    public static final int monitor_image=0x7f0a00ac;
    public static final int monitor_live_preview=0x7f0a00ad;
    public static final int monitor_title=0x7f0a00ae;
    public static final int monitor_video=0x7f0a00af;
    public static final int more=0x7f0a00b0;
    public static final int msg_bond_device_net_error=0x7f0a00b1;
    public static final int msg_bond_device_wifi_isoff=0x7f0a00b2;
    public static final int msg_cloud_delete_device_msg=0x7f0a00b3;
    public static final int msg_cloud_delete_device_title=0x7f0a00b4;
    public static final int msg_cloud_duplicate_login=0x7f0a00b5;
    public static final int msg_cloud_get_account_fail=0x7f0a00b6;
    public static final int msg_cloud_get_accountinfo=0x7f0a00b7;
    public static final int msg_cloud_open_wechat=0x7f0a00b8;
    public static final int msg_handle_video_failed=0x7f0a00b9;
    public static final int msg_handle_video_hint=0x7f0a00ba;
    public static final int msg_input_character_hint=0x7f0a00bb;
    public static final int msg_input_photo_limit=0x7f0a00bc;
    public static final int msg_input_photo_limit_count9=0x7f0a00bd;
    public static final int msg_input_say_something=0x7f0a00be;
    public static final int msg_input_unsupport_type=0x7f0a00bf;
    public static final int msg_mapsearch_address_hint=0x7f0a00c0;
    public static final int msg_mapsearch_inputaddress=0x7f0a00c1;
    public static final int msg_mapsearch_location_country=0x7f0a00c2;
    public static final int msg_mapsearch_noresult=0x7f0a00c3;
    public static final int msg_operation_need_login=0x7f0a00c4;
    public static final int msg_publish_processing=0x7f0a00c5;
    public static final int msg_publish_success=0x7f0a00c6;
    public static final int msg_publish_success_wechat=0x7f0a00c7;
    public static final int msg_pulldown_carlife_time=0x7f0a00c8;
    public static final int msg_pullup_carlife_more=0x7f0a00c9;
    public static final int msg_pullup_carlife_more_no=0x7f0a00ca;
    public static final int msg_share_video_photo_gps=0x7f0a00cb;
    public static final int msg_srarching=0x7f0a00cc;
    public static final int msg_upgrade_loginfo=0x7f0a00cd;
    public static final int msg_upload_failed=0x7f0a00ce;
    public static final int msg_upload_processing=0x7f0a00cf;
    public static final int msg_voice_of_mm_from=0x7f0a00d0;
    public static final int msg_voice_of_mm_from_none=0x7f0a00d1;
    public static final int msg_voice_of_mm_qq=0x7f0a00d2;
    public static final int msg_voice_of_mm_qq_config=0x7f0a00d3;
    public static final int msg_voice_of_mm_qq_detail=0x7f0a00d4;
    public static final int msg_voice_of_mm_qq_prompt=0x7f0a00d5;
    public static final int msg_voice_of_qq_from=0x7f0a00d6;
    public static final int msg_voice_of_qq_from_none=0x7f0a00d7;
    public static final int multiple=0x7f0a00d8;
    public static final int music_browser=0x7f0a00d9;
    public static final int music_scaner=0x7f0a00da;
    public static final int mute_record=0x7f0a00db;
    public static final int muting=0x7f0a00dc;
    public static final int next=0x7f0a00dd;
    public static final int no_address=0x7f0a00de;
    public static final int no_bond_device=0x7f0a00df;
    public static final int no_capture_files=0x7f0a00e0;
    public static final int no_connect=0x7f0a00e1;
    public static final int no_downloading_files=0x7f0a00e2;
    public static final int no_driver_score=0x7f0a00e3;
    public static final int no_edit_files=0x7f0a00e4;
    public static final int no_file=0x7f0a00e5;
    public static final int no_location_tip=0x7f0a00e6;
    public static final int no_lock_files=0x7f0a00e7;
    public static final int no_loop_files=0x7f0a00e8;
    public static final int no_name=0x7f0a00e9;
    public static final int no_recorder=0x7f0a00ea;
    public static final int no_select_music=0x7f0a00eb;
    public static final int nobonduser=0x7f0a00ec;
    public static final int normal=0x7f0a00ed;
    public static final int nosdcard=0x7f0a00ee;
    public static final int nosim=0x7f0a00ef;
    public static final int notsupported=0x7f0a00f0;
    public static final int ok=0x7f0a00f1;
    public static final int ok_select_point=0x7f0a00f2;
    public static final int open_file=0x7f0a00f3;
    public static final int open_recorder_ap_tip=0x7f0a00f4;
    public static final int phone_cling_item=0x7f0a00f5;
    public static final int phone_cling_title=0x7f0a00f6;
    public static final int pickup_fragment=0x7f0a00f7;
    public static final int pickup_send=0x7f0a00f8;
    public static final int pickup_tips=0x7f0a00f9;
    public static final int playback=0x7f0a00fa;
    public static final int post_empty_view_loading=0x7f0a00fb;
    public static final int post_image_video_comment=0x7f0a00fc;
    public static final int post_image_video_delete=0x7f0a00fd;
    public static final int post_image_video_share=0x7f0a00fe;
    public static final int post_image_video_up=0x7f0a00ff;
    public static final int post_image_video_view=0x7f0a0100;
    public static final int post_network_error=0x7f0a0101;
    public static final int post_share_to_msg=0x7f0a0102;
    public static final int post_share_user_default=0x7f0a0103;
    public static final int post_share_user_title=0x7f0a0104;
    public static final int post_view_time_inside2=0x7f0a0105;
    public static final int post_view_time_inside60=0x7f0a0106;
    public static final int post_view_time_insidetoday=0x7f0a0107;
    public static final int post_view_time_insideyesterday=0x7f0a0108;
    public static final int postdetail_authorinfo=0x7f0a0109;
    public static final int postdetail_comment=0x7f0a010a;
    public static final int postdetail_send=0x7f0a010b;
    public static final int postdetail_views=0x7f0a010c;
    public static final int postlist_count_zero=0x7f0a010d;
    public static final int press2voice=0x7f0a010e;
    public static final int preview_cling_item=0x7f0a010f;

    public static final int preview_cling_title=0x7f0a0110;

    public static final int preview_photo=0x7f0a0111;
    public static final int preview_record=0x7f0a0112;
    public static final int process_delete_tip=0x7f0a0113;
    public static final int process_share_tip=0x7f0a0114;
    public static final int process_track_error=0x7f0a0115;
    public static final int process_track_tip=0x7f0a0116;
    public static final int progress_forum_detail=0x7f0a0117;
    public static final int progress_forum_detail_err=0x7f0a0118;
    public static final int progress_forum_detail_err_no_this=0x7f0a0119;
    public static final int query_message=0x7f0a011a;
    public static final int quit_message=0x7f0a011b;
    public static final int quit_title=0x7f0a011c;
    public static final int record_both=0x7f0a011d;
    public static final int record_front=0x7f0a011e;
    public static final int record_rear=0x7f0a011f;
    public static final int record_stop=0x7f0a0120;
    public static final int refresh=0x7f0a0121;
    public static final int relogin=0x7f0a0122;
    public static final int rfile=0x7f0a0123;
    public static final int save=0x7f0a0124;
    public static final int scan=0x7f0a0125;
    public static final int scan_recorder=0x7f0a0126;
    public static final int scan_recorder_tip=0x7f0a0127;
    public static final int scan_text=0x7f0a0128;
    public static final int scan_title=0x7f0a0129;
    public static final int sd_unmount=0x7f0a012a;
    public static final int sdcard_storage_info=0x7f0a012b;
    public static final int sdcard_title=0x7f0a012c;
    public static final int second=0x7f0a012d;
    public static final int seek_error_nostorage=0x7f0a012e;
    public static final int seek_error_playback=0x7f0a012f;
    public static final int seek_error_seek=0x7f0a0130;
    public static final int seek_start_first=0x7f0a0131;
    public static final int seek_switch_playback=0x7f0a0132;
    public static final int seek_switch_preview=0x7f0a0133;
    public static final int select_all=0x7f0a0134;
    public static final int select_music=0x7f0a0135;
    public static final int send=0x7f0a0136;
    public static final int send_friend=0x7f0a0137;
    public static final int send_to=0x7f0a0138;
    public static final int send_video_title=0x7f0a0139;
    public static final int sensitive_title=0x7f0a013a;
    public static final int setting_about=0x7f0a013b;
    public static final int setting_about_app=0x7f0a013c;
    public static final int setting_bond_device_errcode=0x7f0a013d;
    public static final int setting_bond_device_neterror=0x7f0a013e;
    public static final int setting_bond_device_nodevice=0x7f0a013f;
    public static final int setting_bond_device_noserial=0x7f0a0140;
    public static final int setting_bond_device_request=0x7f0a0141;
    public static final int setting_bond_device_sended=0x7f0a0142;
    public static final int setting_brightness=0x7f0a0143;
    public static final int setting_button=0x7f0a0144;
    public static final int setting_camera=0x7f0a0145;
    public static final int setting_camera_picture=0x7f0a0146;
    public static final int setting_camera_video=0x7f0a0147;
    public static final int setting_checking_newversion=0x7f0a0148;
    public static final int setting_cloud_device_rename=0x7f0a0149;
    public static final int setting_cloud_number_online=0x7f0a014a;
    public static final int setting_cloud_offline=0x7f0a014b;
    public static final int setting_cloud_online=0x7f0a014c;
    public static final int setting_cloud_standby=0x7f0a014d;
    public static final int setting_fragment=0x7f0a014e;
    public static final int setting_info=0x7f0a014f;
    public static final int setting_share=0x7f0a0150;
    public static final int setting_suggest=0x7f0a0151;
    public static final int setting_suggest_blank=0x7f0a0152;
    public static final int setting_suggest_failed=0x7f0a0153;
    public static final int setting_suggest_need_login=0x7f0a0154;
    public static final int setting_suggest_sending=0x7f0a0155;
    public static final int setting_suggest_thanks=0x7f0a0156;
    public static final int setting_view_main_page=0x7f0a0157;
    public static final int setting_voice_prompt=0x7f0a0158;
    public static final int setting_volume=0x7f0a0159;
    public static final int setting_wake_up=0x7f0a015a;
    public static final int setting_wake_up_close=0x7f0a015b;
    public static final int setting_wake_up_high=0x7f0a015c;
    public static final int setting_wake_up_low=0x7f0a015d;
    public static final int setting_wake_up_mid=0x7f0a015e;
    public static final int share_cancel=0x7f0a015f;
    public static final int share_file_mimetype_not_supported=0x7f0a0160;
    public static final int share_flie=0x7f0a0161;
    public static final int share_others=0x7f0a0162;
    public static final int share_pengyouquan=0x7f0a0163;
    public static final int share_qq_friend=0x7f0a0164;
    public static final int share_short_msg=0x7f0a0165;
    public static final int share_tips=0x7f0a0166;
    public static final int share_trace_title=0x7f0a0167;
    public static final int share_track_title=0x7f0a0168;
    public static final int share_video_origial=0x7f0a0169;
    public static final int share_video_origial_music=0x7f0a016a;
    public static final int share_video_title=0x7f0a016b;
    public static final int share_weixin=0x7f0a016c;
    public static final int share_weixin_pengyouquan=0x7f0a016d;
    public static final int show_image=0x7f0a016e;
    public static final int show_tip=0x7f0a016f;
    public static final int sleep_setting=0x7f0a0170;
    public static final int softap_close=0x7f0a0171;
    public static final int softap_closing=0x7f0a0172;
    public static final int softap_config=0x7f0a0173;
    public static final int softap_open=0x7f0a0174;
    public static final int softap_opening=0x7f0a0175;
    public static final int softap_prompt=0x7f0a0176;
    public static final int softap_pwd=0x7f0a0177;
    public static final int softap_pwd_hint=0x7f0a0178;
    public static final int softap_ssid=0x7f0a0179;
    public static final int softap_ssid_hint=0x7f0a017a;
    public static final int softap_title=0x7f0a017b;
    public static final int speed=0x7f0a017c;
    public static final int start_again=0x7f0a017d;
    public static final int start_logcat=0x7f0a017e;

    public static final int start_logcat_title=0x7f0a017f;

    public static final int statement=0x7f0a0180;
    public static final int sync_capture=0x7f0a0181;
    public static final int sync_capture_tip=0x7f0a0182;
    public static final int synchronization=0x7f0a0183;
    public static final int system_message_detail_title=0x7f0a0184;
    public static final int system_message_title=0x7f0a0185;
    public static final int system_no_message=0x7f0a0186;
    public static final int system_setting=0x7f0a0187;
    public static final int tab_car_life=0x7f0a0188;
    public static final int tab_cloud=0x7f0a0189;
    public static final int tab_phone_file=0x7f0a018a;
    public static final int tab_preview=0x7f0a018b;
    public static final int time=0x7f0a018c;
    public static final int tip_app=0x7f0a018d;
    public static final int tip_appointment_fail=0x7f0a018e;
    public static final int tip_appointment_ok=0x7f0a018f;
    public static final int tip_appointment_search_address=0x7f0a0190;
    public static final int tip_bond=0x7f0a0191;
    public static final int tip_bond_scan_device=0x7f0a0192;
    public static final int tip_bond_scan_device_1=0x7f0a0193;
    public static final int tip_bond_scan_device_2=0x7f0a0194;
    public static final int tip_bond_scan_device_manual=0x7f0a0195;
    public static final int tip_connected=0x7f0a0196;
    public static final int tip_connecting=0x7f0a0197;
    public static final int tip_delete_fail=0x7f0a0198;
    public static final int tip_delete_success=0x7f0a0199;
    public static final int tip_deleting_file=0x7f0a019a;
    public static final int tip_device=0x7f0a019b;
    public static final int tip_download_fail=0x7f0a019c;
    public static final int tip_download_success=0x7f0a019d;
    public static final int tip_newversion_download_fail=0x7f0a019e;
    public static final int tip_newversion_download_quiet=0x7f0a019f;
    public static final int tip_newversion_downloading=0x7f0a01a0;
    public static final int tip_newversion_message=0x7f0a01a1;
    public static final int tip_newversion_title=0x7f0a01a2;
    public static final int tip_no_connect=0x7f0a01a3;
    public static final int tip_no_input=0x7f0a01a4;
    public static final int tip_no_searched_device=0x7f0a01a5;
    public static final int tip_pickup_connecting=0x7f0a01a6;
    public static final int tip_pickup_nodevice_found=0x7f0a01a7;
    public static final int tip_pickup_qq_sms_description=0x7f0a01a8;
    public static final int tip_pickup_title=0x7f0a01a9;
    public static final int tip_pickup_wechat_description=0x7f0a01aa;
    public static final int tip_preview=0x7f0a01ab;
    public static final int tip_share_view_title=0x7f0a01ac;
    public static final int tip_softap_close=0x7f0a01ad;
    public static final int tip_softap_open=0x7f0a01ae;
    public static final int title_about=0x7f0a01af;
    public static final int title_bond_device=0x7f0a01b0;
    public static final int title_select_point=0x7f0a01b1;
    public static final int topbar_share=0x7f0a01b2;
    public static final int track_button=0x7f0a01b3;
    public static final int track_fragment=0x7f0a01b4;
    public static final int unmuting=0x7f0a01b5;
    public static final int unselect_all=0x7f0a01b6;
    public static final int up_folder=0x7f0a01b7;
    public static final int update_setting=0x7f0a01b8;
    public static final int upgrade=0x7f0a01b9;
    public static final int user_del=0x7f0a01ba;
    public static final int version_available=0x7f0a01bb;
    public static final int version_check=0x7f0a01bc;
    public static final int version_downloading=0x7f0a01bd;
    public static final int version_install=0x7f0a01be;
    public static final int version_latest=0x7f0a01bf;
    public static final int version_name=0x7f0a01c0;
    public static final int video_buffer_failed=0x7f0a01c1;
    public static final int video_buffering=0x7f0a01c2;
    public static final int video_capture_done=0x7f0a01c3;
    public static final int video_failed=0x7f0a01c4;
    public static final int video_ok=0x7f0a01c5;
    public static final int video_refuse=0x7f0a01c6;
    public static final int video_request=0x7f0a01c7;
    public static final int video_save=0x7f0a01c8;
    public static final int video_save_default=0x7f0a01c9;
    public static final int video_view=0x7f0a01ca;
    public static final int voice_back=0x7f0a01cb;
    public static final int voice_button=0x7f0a01cc;
    public static final int voice_cancel=0x7f0a01cd;
    public static final int voice_failed=0x7f0a01ce;
    public static final int voice_sending=0x7f0a01cf;
    public static final int voice_sent=0x7f0a01d0;
    public static final int voice_tip=0x7f0a01d1;
    public static final int volume_and_brightness=0x7f0a01d2;
    public static final int wait_for_buffer=0x7f0a01d3;
    public static final int wait_for_check_version=0x7f0a01d4;
    public static final int wait_for_download=0x7f0a01d5;
    public static final int wait_tpmsg=0x7f0a01d6;
    public static final int wait_vrmsg=0x7f0a01d7;
    public static final int wechat_login=0x7f0a01d8;
    public static final int wechat_tip=0x7f0a01d9;
  }
  public static final class xml {

    public static final int accessibility=0x7f050000;

    public static final int device_filter=0x7f050001;
  }
  public static final class menu {

    public static final int activity_bond=0x7f0d0000;

    public static final int camera_preview=0x7f0d0001;
    public static final int car_cloud=0x7f0d0002;

    public static final int car_files=0x7f0d0003;

    public static final int car_files_multiple=0x7f0d0004;

    public static final int car_files_multiple_download=0x7f0d0005;

    public static final int car_life=0x7f0d0006;
    public static final int carlife_message_list=0x7f0d0007;
    public static final int device_menu=0x7f0d0008;
    public static final int driver_score_menu=0x7f0d0009;
    public static final int edit_video=0x7f0d000a;

    public static final int message_delete=0x7f0d000b;

    public static final int message_menu=0x7f0d000c;

    public static final int monitor_menu=0x7f0d000d;

    public static final int music_scan=0x7f0d000e;

    public static final int phone_files=0x7f0d000f;

    public static final int phone_files_mutiple=0x7f0d0010;

    public static final int phone_files_share=0x7f0d0011;

    public static final int photo_activity_local=0x7f0d0012;

    public static final int photo_activity_remote=0x7f0d0013;

    public static final int pickup_menu=0x7f0d0014;

    public static final int send_photo=0x7f0d0015;

    public static final int send_photo_detail=0x7f0d0016;

    public static final int send_video=0x7f0d0017;

    public static final int setting_menu=0x7f0d0018;

    public static final int system_message_list=0x7f0d0019;

    public static final int track_menu=0x7f0d001a;

    public static final int video_activity_local=0x7f0d001b;

    public static final int video_activity_remote=0x7f0d001c;

  }
  public static final class layout {

    public static final int about_fragment=0x7f030000;

    public static final int actionbar_indeterminate_progress=0x7f030001;

    public static final int activity_about=0x7f030002;

    public static final int activity_alarm_detail=0x7f030003;

    public static final int activity_bond=0x7f030004;

    public static final int activity_camera_fullscreen=0x7f030005;

    public static final int activity_capture=0x7f030006;

    public static final int activity_car_control=0x7f030007;

    public static final int activity_carlife_message=0x7f030008;

    public static final int activity_edit_video=0x7f030009;

    public static final int activity_faqs=0x7f03000a;

    public static final int activity_login=0x7f03000b;

    public static final int activity_map_select=0x7f03000c;

    public static final int activity_music_scaner=0x7f03000d;

    public static final int activity_photo=0x7f03000e;

    public static final int activity_postdetail=0x7f03000f;

    public static final int activity_remote_file=0x7f030010;

    public static final int activity_send_photo=0x7f030011;

    public static final int activity_send_video=0x7f030012;

    public static final int activity_splash=0x7f030013;

    public static final int activity_suggest=0x7f030014;

    public static final int activity_system_message=0x7f030015;

    public static final int activity_system_message_detail=0x7f030016;

    public static final int activity_title=0x7f030017;

    public static final int activity_track_share=0x7f030018;

    public static final int activity_video=0x7f030019;

    public static final int ad_view=0x7f03001a;

    public static final int alarm_msg_item=0x7f03001b;

    public static final int appoint_fragment=0x7f03001c;

    public static final int baidumap_track_view=0x7f03001d;

    public static final int camera_preview_view=0x7f03001e;

    public static final int camera_view=0x7f03001f;

    public static final int camera_view_land=0x7f030020;

    public static final int car_cling=0x7f030021;

    public static final int car_cloud_view=0x7f030022;

    public static final int car_file_more_option=0x7f030023;

    public static final int car_files_list=0x7f030024;

    public static final int carassist_main_view=0x7f030025;

    public static final int carlife_message_item=0x7f030026;

    public static final int chooselist_item=0x7f030027;

    public static final int clip_audio_view=0x7f030028;

    public static final int cloud_cling=0x7f030029;

    public static final int comment_item=0x7f03002a;

    public static final int device_fragment=0x7f03002b;

    public static final int device_item=0x7f03002c;

    public static final int dividing_layout=0x7f03002d;

    public static final int driver_score_fragment=0x7f03002e;

    public static final int forum_postitem=0x7f03002f;

    public static final int grid_item=0x7f030030;

    public static final int header_footer=0x7f030031;

    public static final int layout_videoview_player=0x7f030032;

    public static final int listview_item_mapsearch=0x7f030033;

    public static final int message_fragment=0x7f030034;

    public static final int monitor_fragment=0x7f030035;

    public static final int msg_item=0x7f030036;

    public static final int music_item=0x7f030037;

    public static final int phone_cling=0x7f030038;

    public static final int phone_file_more_option=0x7f030039;

    public static final int phone_files_list=0x7f03003a;

    public static final int phone_share_view=0x7f03003b;

    public static final int pickup_fragment=0x7f03003c;

    public static final int poi_item=0x7f03003d;

    public static final int postdetail_attachment_item=0x7f03003e;

    public static final int postdetail_view=0x7f03003f;

    public static final int preview_cling=0x7f030040;

    public static final int qr_layout=0x7f030041;

    public static final int quick_file_fragment=0x7f030042;

    public static final int quick_setting_fragment=0x7f030043;

    public static final int quick_setting_fragment2=0x7f030044;

    public static final int quick_track_fragment=0x7f030045;

    public static final int quick_voice_fragment=0x7f030046;

    public static final int search_address_layout=0x7f030047;

    public static final int send_photo_item=0x7f030048;

    public static final int server_item=0x7f030049;

    public static final int setting_fragment=0x7f03004a;

    public static final int setting_item=0x7f03004b;

    public static final int share_view=0x7f03004c;

    public static final int softap_dialog=0x7f03004d;

    public static final int system_message_item=0x7f03004e;

    public static final int tab_page_view=0x7f03004f;

    public static final int toast_note=0x7f030050;

    public static final int track_fragment=0x7f030051;

    public static final int user_item=0x7f030052;

    public static final int voice_dialog=0x7f030053;

    public static final int webview_display=0x7f030054;

    public static final int wxentry_activity=0x7f030055;

  }
  public static final class anim

  {
    public static final int alpha_dismiss=0x7f040000;

    public static final int alpha_show=0x7f040001;

    public static final int cloudview_enter=0x7f040002;

    public static final int cloudview_exit=0x7f040003;

    public static final int fragment_enter_left=0x7f040004;

    public static final int fragment_enter_right=0x7f040005;

    public static final int fragment_exit_left=0x7f040006;

    public static final int fragment_exit_right=0x7f040007;

    public static final int root_cloudview_enter=0x7f040008;

    public static final int root_cloudview_exit=0x7f040009;

    public static final int small2big=0x7f04000a;

  }

  public static final class drawable {
    
    public static final int action_bar=0x7f02012e;
    public static final int appoint=0x7f020000;
    public static final int back=0x7f020001;
    public static final int back_camera=0x7f020002;
    public static final int back_camera_ing=0x7f020003;
    public static final int background_shade=0x7f020004;
    public static final int backward=0x7f020005;
    public static final int backward_ing=0x7f020006;
    public static final int bg_cling1=0x7f020007;
    public static final int bg_video_bottom=0x7f020008;
    public static final int brightness_down=0x7f020009;
    public static final int brightness_up=0x7f02000a;
    public static final int btn_add_button=0x7f02000b;
    public static final int btn_album_button=0x7f02000c;
    public static final int btn_back_camera=0x7f02000d;
    public static final int btn_backward=0x7f02000e;
    public static final int btn_button=0x7f02000f;
    public static final int btn_button_rounded=0x7f020010;
    public static final int btn_calendar=0x7f020011;
    public static final int btn_camera_backward=0x7f020012;
    public static final int btn_camera_capture=0x7f020013;
    public static final int btn_camera_hd=0x7f020014;
    public static final int btn_camera_sd=0x7f020015;
    public static final int btn_camera_speed=0x7f020016;
    public static final int btn_cling_normal=0x7f020017;
    public static final int btn_cling_pressed=0x7f020018;
    public static final int btn_delete=0x7f020019;
    public static final int btn_device_delete=0x7f02001a;
    public static final int btn_dvrmore=0x7f02001b;
    public static final int btn_dvrset=0x7f02001c;
    public static final int btn_folder_up=0x7f02001d;
    public static final int btn_front_camera=0x7f02001e;
    public static final int btn_fullscreen=0x7f02001f;
    public static final int btn_ime=0x7f020020;
    public static final int btn_login=0x7f020021;
    public static final int btn_logout=0x7f020022;
    public static final int btn_map=0x7f020023;
    public static final int btn_map_full=0x7f020024;
    public static final int btn_map_small=0x7f020025;
    public static final int btn_mic=0x7f020026;
    public static final int btn_my_car=0x7f020027;
    public static final int btn_my_location=0x7f020028;
    public static final int btn_pause=0x7f020029;
    public static final int btn_play=0x7f02002a;
    public static final int btn_recording_off=0x7f02002b;
    public static final int btn_recording_on=0x7f02002c;
    public static final int btn_rename=0x7f02002d;
    public static final int btn_rfile=0x7f02002e;
    public static final int btn_save=0x7f02002f;
    public static final int btn_seekbar_button=0x7f020030;
    public static final int btn_select_all=0x7f020031;
    public static final int btn_setting_button=0x7f020032;
    public static final int btn_share=0x7f020033;
    public static final int btn_shutter_photo=0x7f020034;
    public static final int btn_smallscreen=0x7f020035;
    public static final int btn_speed=0x7f020036;
    public static final int btn_start_record=0x7f020037;
    public static final int btn_take_picture=0x7f020038;
    public static final int btn_track_button=0x7f020039;
    public static final int btn_unselect_all=0x7f02003a;
    public static final int btn_voice=0x7f02003b;
    public static final int btn_wclogin=0x7f02003c;
    public static final int button_add=0x7f02003d;
    public static final int button_add_ing=0x7f02003e;
    public static final int button_album=0x7f02003f;
    public static final int button_album_ing=0x7f020040;
    public static final int button_hd=0x7f020041;
    public static final int button_hd_ing=0x7f020042;
    public static final int button_normal=0x7f020043;
    public static final int button_press=0x7f020044;
    public static final int button_rounded=0x7f020045;
    public static final int button_rounded_ing=0x7f020046;
    public static final int button_sd=0x7f020047;
    public static final int button_sd_ing=0x7f020048;
    public static final int button_seekbar_radio=0x7f020049;
    public static final int button_setting=0x7f02004a;
    public static final int button_setting_ing=0x7f02004b;
    public static final int button_track=0x7f02004c;
    public static final int button_track_ing=0x7f02004d;
    public static final int ca_logo=0x7f02004e;
    public static final int calendar=0x7f02004f;
    public static final int calendar_ing=0x7f020050;
    public static final int calendar_month_bottom=0x7f020051;
    public static final int calendar_month_left=0x7f020052;
    public static final int calendar_month_right=0x7f020053;
    public static final int calendar_month_top=0x7f020054;
    public static final int camera_backward=0x7f020055;
    public static final int camera_backward_ing=0x7f020056;
    public static final int camera_speed=0x7f020057;
    public static final int camera_speed_ing=0x7f020058;
    public static final int car=0x7f020059;
    public static final int car_files=0x7f02005a;
    public static final int car_files_ing=0x7f02005b;
    public static final int car_life_white=0x7f02005c;
    public static final int checkbox_normal=0x7f02005d;
    public static final int checkbox_select=0x7f02005e;
    public static final int checkbox_style=0x7f02005f;
    public static final int cling=0x7f020060;
    public static final int cling_button_bg=0x7f020061;
    public static final int clip_audio_sample=0x7f020062;
    public static final int cloud=0x7f020063;
    public static final int cloud_ing=0x7f020064;
    public static final int color2_selector=0x7f020065;
    public static final int color_selector=0x7f020066;
    public static final int control=0x7f020067;
    public static final int control_ing=0x7f020068;
    public static final int dailog_b=0x7f020069;
    public static final int delete=0x7f02006a;
    public static final int delete_ing=0x7f02006b;
    public static final int device=0x7f02006c;
    public static final int device_add=0x7f02006d;
    public static final int device_delete=0x7f02006e;
    public static final int device_delete_ing=0x7f02006f;
    public static final int device_sample_qrcode=0x7f020070;
    public static final int device_select=0x7f020071;
    public static final int dismiss=0x7f020072;
    public static final int download=0x7f020073;
    public static final int driverscore=0x7f020074;
    public static final int dvrmore=0x7f020075;
    public static final int dvrmore_ing=0x7f020076;
    public static final int dvrset=0x7f020077;
    public static final int dvrset_ing=0x7f020078;
    public static final int edittext=0x7f020079;
    public static final int file=0x7f02007a;
    public static final int file_bitmap=0x7f02007b;
    public static final int file_checkbox_style=0x7f02007c;
    public static final int file_select=0x7f02007d;
    public static final int file_select_ing=0x7f02007e;
    public static final int folder=0x7f02007f;
    public static final int folder_up=0x7f020080;
    public static final int folder_up_ing=0x7f020081;
    public static final int fragment_tab_bottom_selector=0x7f020082;
    public static final int front_camera=0x7f020083;
    public static final int front_camera_ing=0x7f020084;
    public static final int fullscreen=0x7f020085;
    public static final int fullscreen_black=0x7f020086;
    public static final int fullscreen_ing=0x7f020087;
    public static final int head_img=0x7f020088;
    public static final int help=0x7f020089;
    public static final int ic_launcher=0x7f02008a;
    public static final int icon48_wx_button=0x7f02008b;
    public static final int icon64_wx_logo=0x7f02008c;
    public static final int icon_openmap_focuse_mark=0x7f02008d;
    public static final int icon_search=0x7f02008e;
    public static final int icon_toast_brightness=0x7f02008f;
    public static final int icon_toast_seekbackward=0x7f020090;
    public static final int icon_toast_seekforward=0x7f020091;
    public static final int icon_toast_volume=0x7f020092;
    public static final int image=0x7f020093;
    public static final int ime_input=0x7f020094;
    public static final int ime_inputing=0x7f020095;
    public static final int line_frame_black=0x7f020096;
    public static final int line_land=0x7f020097;
    public static final int line_port=0x7f020098;
    public static final int login_normal=0x7f020099;
    public static final int login_press=0x7f02009a;
    public static final int login_wechat=0x7f02009b;
    public static final int map_background=0x7f02009c;
    public static final int map_full=0x7f02009d;
    public static final int map_full_ing=0x7f02009e;
    public static final int map_select=0x7f02009f;
    public static final int map_select_ing=0x7f0200a0;
    public static final int map_small=0x7f0200a1;
    public static final int map_small_ing=0x7f0200a2;
    public static final int media_topbar_bg=0x7f0200a3;
    public static final int message=0x7f0200a4;
    public static final int message_my=0x7f0200a5;
    public static final int message_your=0x7f0200a6;
    public static final int mic=0x7f0200a7;
    public static final int mic2=0x7f0200a8;
    public static final int mic_ing=0x7f0200a9;
    public static final int mm_title_back_btn=0x7f0200aa;
    public static final int mm_title_back_focused=0x7f0200ab;
    public static final int mm_title_back_normal=0x7f0200ac;
    public static final int mm_title_back_pressed=0x7f0200ad;
    public static final int mmtitle_bg_alpha=0x7f0200ae;
    public static final int mobile_3g=0x7f0200af;
    public static final int mobile_4g=0x7f0200b0;
    public static final int mobile_signal=0x7f0200b1;
    public static final int monitor=0x7f0200b2;
    public static final int monitor_list_view_frame=0x7f0200b3;
    public static final int more=0x7f0200b4;
    public static final int more_ing=0x7f0200b5;
    public static final int my_car=0x7f0200b6;
    public static final int my_car_ing=0x7f0200b7;
    public static final int my_location=0x7f0200b8;
    public static final int my_location_ing=0x7f0200b9;
    public static final int navi=0x7f0200ba;
    public static final int no_connect=0x7f0200bb;
    public static final int nosim=0x7f0200bc;
    public static final int notify_unread_messages=0x7f0200bd;
    public static final int pause=0x7f0200be;
    public static final int pause_ing=0x7f0200bf;
    public static final int pause_white=0x7f0200c0;
    public static final int pengyouquan=0x7f0200c1;
    public static final int pengyouquan_checkbox=0x7f0200c2;
    public static final int pengyouquan_ing=0x7f0200c3;
    public static final int pengyouquan_white=0x7f0200c4;
    public static final int phone_files=0x7f0200c5;
    public static final int phone_files_ing=0x7f0200c6;
    public static final int photo=0x7f0200c7;
    public static final int photo_pressed=0x7f0200c8;
    public static final int pickup=0x7f0200c9;
    public static final int pickup_image =0x7f0200ca;
    public static final int play=0x7f0200cb;
    public static final int play_ing=0x7f0200cc;
    public static final int play_white=0x7f0200cd;
    public static final int post_bottom_btn_selector=0x7f0200ce;
    public static final int press_selector=0x7f0200cf;
    public static final int press_selector_grid=0x7f0200d0;
    public static final int preview=0x7f0200d1;
    public static final int preview_ing=0x7f0200d2;
    public static final int preview_start=0x7f0200d3;
    public static final int qq_white=0x7f0200d4;
    public static final int radio_normal=0x7f0200d5;
    public static final int radio_select=0x7f0200d6;
    public static final int radio_style=0x7f0200d7;
    public static final int recorder=0x7f0200d8;
    public static final int recorder_ing=0x7f0200d9;
    public static final int recording_off=0x7f0200da;
    public static final int recording_off_pressed=0x7f0200db;
    public static final int recording_on=0x7f0200dc;
    public static final int recording_on_pressed=0x7f0200dd;
    public static final int rectangle_selector=0x7f0200de;
    public static final int rename=0x7f0200df;
    public static final int rename_ing=0x7f0200e0;
    public static final int rfile=0x7f0200e1;
    public static final int rfile_ing=0x7f0200e2;
    public static final int satellite=0x7f0200e3;
    public static final int save=0x7f0200e4;
    public static final int save_ing=0x7f0200e5;
    public static final int search_clear_unable=0x7f0200e6;
    public static final int seekbar_bg=0x7f0200e7;
    public static final int seekbar_button=0x7f0200e8;
    public static final int seekbar_button_ing=0x7f0200e9;
    public static final int seekbar_full=0x7f0200ea;
    public static final int seekbar_style=0x7f0200eb;
    public static final int seekbar_t=0x7f0200ec;
    public static final int select_all=0x7f0200ed;
    public static final int select_all_ing=0x7f0200ee;
    public static final int selector_button_play=0x7f0200ef;
    public static final int setting_b=0x7f0200f0;
    public static final int setting_content=0x7f0200f1;
    public static final int share=0x7f0200f2;
    public static final int share_btn_bg_black=0x7f0200f3;
    public static final int share_btn_bg_green=0x7f0200f4;
    public static final int share_qr=0x7f0200f5;
    public static final int short_msg_white=0x7f0200f6;
    public static final int small_screen=0x7f0200f7;
    public static final int small_screen_black=0x7f0200f8;
    public static final int small_screen_ing=0x7f0200f9;
    public static final int speed=0x7f0200fa;
    public static final int speed_ing=0x7f0200fb;
    public static final int start_record=0x7f0200fc;
    public static final int start_record_ing=0x7f0200fd;
    public static final int switch_thumb=0x7f0200fe;
    public static final int switch_thumb_off=0x7f0200ff;
    public static final int switch_thumb_on=0x7f020100;
    public static final int switch_track=0x7f020101;
    public static final int switch_track_off=0x7f020102;
    public static final int switch_track_on=0x7f020103;
    public static final int tab_b=0x7f020104;
    public static final int tab_textcolor_selector=0x7f020105;
    public static final int take_picture=0x7f020106;
    public static final int take_picture_ing=0x7f020107;
    public static final int thumbnail_default=0x7f020108;
    public static final int tip_b=0x7f020109;
    public static final int track=0x7f02010a;
    public static final int track_seekbar_bg=0x7f02010b;
    public static final int track_seekbar_full=0x7f02010c;
    public static final int track_seekbar_style=0x7f02010d;
    public static final int unselect_all=0x7f02010e;
    public static final int unselect_all_ing=0x7f02010f;
    public static final int v1=0x7f020110;
    public static final int v2=0x7f020111;
    public static final int v3=0x7f020112;
    public static final int v4=0x7f020113;
    public static final int v5=0x7f020114;
    public static final int v6=0x7f020115;
    public static final int v7=0x7f020116;
    public static final int video=0x7f020117;
    public static final int video_play=0x7f020118;
    public static final int videodetail_comment=0x7f020119;
    public static final int videodetail_delete=0x7f02011a;
    public static final int videodetail_share=0x7f02011b;
    public static final int videodetail_share_ing=0x7f02011c;
    public static final int videodetail_up=0x7f02011d;
    public static final int videodetail_up_pressed=0x7f02011e;
    public static final int voice_b=0x7f02011f;
    public static final int voice_input=0x7f020120;
    public static final int voice_inputing=0x7f020121;
    public static final int volume_down=0x7f020122;
    public static final int volume_up=0x7f020123;
    public static final int wc_login=0x7f020124;
    public static final int wc_logining=0x7f020125;
    public static final int weibo=0x7f020126;
    public static final int weibo_checkbox=0x7f020127;
    public static final int weibo_ing=0x7f020128;
    public static final int weixin_icon=0x7f020129;
    public static final int weixin_white=0x7f02012a;
    public static final int welcome=0x7f02012b;
    public static final int zoom_in=0x7f02012c;
    public static final int zoom_out=0x7f02012d;

    public static final int bg_connect=0x7f02012f;

    public static final int btn_background_normal=0x7f020130;
    public static final int btn_background_pressed=0x7f020131;

    public static final int post_bottom_btn_normal=0x7f020133;
    public static final int post_bottom_btn_pressed=0x7f020134;

    public static final int share_btn_normal=0x7f020139;
    public static final int share_btn_pressed=0x7f02013a;

    public static final int share_btn_black_normal=0x7f020137;
    public static final int share_btn_black_pressed=0x7f020138;

    public static final int camera_grey=0x7f020132;

    public static final int process_bg=0x7f020135;
    public static final int process_full=0x7f020136;

  }
  public static final class dimen

  {
    public static final int activity_horizontal_margin=0x7f07001c;

    public static final int activity_vertical_margin=0x7f07001d;

    public static final int app_icon_size=0x7f07001e;

    public static final int button_bar_height=0x7f07001f;

    public static final int button_padding=0x7f070000;

    public static final int car_file_more_option_height=0x7f070020;

    public static final int car_file_more_option_width=0x7f070021;

    public static final int chooselist_item_height=0x7f070022;

    public static final int clingPunchThroughGraphicCenterRadius = 0x7f070023;
    
    public static final int files_info_height = 0x7f070001;

    public static final int files_info_text_size = 0x7f070002;

    public static final int files_top_bar_height = 0x7f070003;

    public static final int files_top_bar_text_size = 0x7f070004;

    public static final int image_thumb_grid_height=0x7f070024;

    public static final int list_thumb_height=0x7f070025;

    public static final int margin15=0x7f070026;

    public static final int margin2=0x7f070027;

    public static final int preview_control_bar=0x7f070005;

    public static final int preview_control_mid_button_h=0x7f070006;

    public static final int preview_control_mid_button_text_size=0x7f070007;

    public static final int preview_control_mid_button_w=0x7f070008;

    public static final int preview_map_margin_bottom=0x7f070009;

    public static final int preview_map_margin_top=0x7f07000a;

    public static final int preview_seekbar_height=0x7f07000b;

    public static final int preview_seekbar_margin_bottom=0x7f07000c;

    public static final int reveal_radius=0x7f070028;

    public static final int setting_padding=0x7f07000d;

    public static final int setting_padding_small=0x7f07000e;

    public static final int setting_switch_height=0x7f07000f;

    public static final int setting_switch_min_width=0x7f070010;

    public static final int setting_switch_width=0x7f070011;

    public static final int setting_user_image_height=0x7f070012;

    public static final int setting_user_image_width=0x7f070013;

    public static final int tab_heigh=0x7f070029;

    public static final int text_big=0x7f070014;

    public static final int text_height=0x7f07002a;

    public static final int text_huge=0x7f070015;

    public static final int text_small=0x7f070016;

    public static final int title_size=0x7f07002b;

    public static final int video_button_padding=0x7f070017;

    public static final int video_control_height=0x7f070018;

    public static final int video_info_text_width=0x7f070019;

    public static final int video_map_margin_bottom=0x7f07001a;

    public static final int video_map_margin_top=0x7f07001b;

  }
  public static final class id

  {
    public static final int ADAS_SVDraw=0x7f0c00c4;

    public static final int FileGridView=0x7f0c0187;

    public static final int VideoViewPlayer=0x7f0c015b;

    public static final int about_version_code=0x7f0c0000;

    public static final int about_view=0x7f0c0018;

    public static final int ad_count_time=0x7f0c00b2;

    public static final int ad_skip=0x7f0c00b1;

    public static final int adas_calibration_layout=0x7f0c01db;

    public static final int adas_calibration_title=0x7f0c01dc;

    public static final int adas_layout=0x7f0c01d9;

    public static final int adas_report=0x7f0c01df;

    public static final int adas_report2=0x7f0c01e3;

    public static final int adas_report2_div=0x7f0c01e2;

    public static final int adas_report2_layout=0x7f0c01e1;

    public static final int adas_report3=0x7f0c01e7;

    public static final int adas_report3_div=0x7f0c01e6;

    public static final int adas_report3_layout=0x7f0c01e5;

    public static final int adas_report_div=0x7f0c01de;

    public static final int adas_report_layout=0x7f0c01dd;

    public static final int adas_title=0x7f0c01da;

    public static final int add_device=0x7f0c0133;

    public static final int adview=0x7f0c0091;

    public static final int adview_image=0x7f0c00b0;

    public static final int alarm_device=0x7f0c0029;

    public static final int alarm_time=0x7f0c002b;

    public static final int alarm_title=0x7f0c002a;

    public static final int alarmevent=0x7f0c00b5;

    public static final int alarmtime=0x7f0c00b7;

    public static final int app_about_detail=0x7f0c001b;

    public static final int app_about_wrap=0x7f0c0019;

    public static final int app_image_about=0x7f0c001a;

    public static final int app_setting_scrollview=0x7f0c021a;

    public static final int appoint_icon=0x7f0c00fa;

    public static final int appointment_send=0x7f0c00b9;

    public static final int appointment_view=0x7f0c0114;

    public static final int attachment_thumb=0x7f0c019e;

    public static final int author=0x7f0c0142;

    public static final int authorimg=0x7f0c0141;

    public static final int auto_focus=0x7f0c0001;

    public static final int autosleep=0x7f0c01cb;

    public static final int autosleep_config=0x7f0c01cc;

    public static final int autosleep_layout=0x7f0c01ca;

    public static final int baidumap_tarck_bmapView=0x7f0c00bd;

    public static final int baidumap_tarck_car_button=0x7f0c00bf;

    public static final int baidumap_tarck_follow_button=0x7f0c00be;

    public static final int baidumap_tarck_share=0x7f0c0243;

    public static final int baidumap_tarck_zoom_in=0x7f0c00c1;

    public static final int baidumap_tarck_zoom_out=0x7f0c00c0;

    public static final int bmapView=0x7f0c002c;

    public static final int bond_device=0x7f0c0035;

    public static final int bond_skip=0x7f0c0249;

    public static final int bond_title=0x7f0c01bd;

    public static final int bottombar=0x7f0c0162;

    public static final int brightness=0x7f0c01bc;

    public static final int brightnesslayout=0x7f0c01c0;

    public static final int button_back=0x7f0c0099;

    public static final int calendar=0x7f0c0240;

    public static final int calendarCenter=0x7f0c023d;

    public static final int calendarLeft=0x7f0c023e;

    public static final int calendarRight=0x7f0c023f;

    public static final int calendar_title=0x7f0c023c;

    public static final int camera_add=0x7f0c00d6;

    public static final int camera_backward=0x7f0c00d1;

    public static final int camera_definition=0x7f0c00e1;

    public static final int camera_files=0x7f0c00e0;

    public static final int camera_map=0x7f0c00d8;

    public static final int camera_preview=0x7f0c010b;

    public static final int camera_seek_container=0x7f0c00cb;

    public static final int camera_seekbar=0x7f0c00cc;

    public static final int camera_setting=0x7f0c00e2;

    public static final int camera_speed=0x7f0c00d0;

    public static final int camera_switch=0x7f0c00d9;

    public static final int camera_view=0x7f0c0036;

    public static final int cancel_file=0x7f0c0103;

    public static final int cancel_send=0x7f0c0198;

    public static final int capture_short_video=0x7f0c00cf;

    public static final int capture_time=0x7f0c0220;

    public static final int capture_time_tip=0x7f0c0221;

    public static final int capture_time_value=0x7f0c0222;

    public static final int car_cling=0x7f0c0118;

    public static final int car_cloud_notification=0x7f0c024b;

    public static final int car_file_delete=0x7f0c0250;

    public static final int car_file_download=0x7f0c024f;

    public static final int car_file_download_cancel=0x7f0c0252;

    public static final int car_file_download_select=0x7f0c0251;

    public static final int car_file_select=0x7f0c024e;

    public static final int car_grid_view=0x7f0c0104;

    public static final int car_life=0x7f0c010a;

    public static final int carassist_detail=0x7f0c0204;

    public static final int carassist_layout=0x7f0c0202;

    public static final int carassist_title=0x7f0c0203;

    public static final int cargridview=0x7f0c0105;

    public static final int carlife_message=0x7f0c0253;

    public static final int carlife_message_author=0x7f0c011e;

    public static final int carlife_message_authorimg=0x7f0c011c;

    public static final int carlife_message_clear=0x7f0c0254;

    public static final int carlife_message_content=0x7f0c011b;

    public static final int carlife_message_listview=0x7f0c003e;

    public static final int carlife_message_msg=0x7f0c011f;

    public static final int carlife_message_redpoint=0x7f0c011d;

    public static final int carlife_message_thumbnail=0x7f0c0121;

    public static final int carlife_message_time=0x7f0c0120;

    public static final int carlife_no_message=0x7f0c003f;

    public static final int chat_notify_red=0x7f0c00f2;

    public static final int chat_text=0x7f0c00f1;

    public static final int check_pengyouquan=0x7f0c007f;

    public static final int check_text_pengyouquan=0x7f0c0080;

    public static final int check_upgrade=0x7f0c0224;

    public static final int clip_audio_bar=0x7f0c0125;

    public static final int clip_audio_time=0x7f0c0123;

    public static final int clip_bar_view=0x7f0c004a;

    public static final int clip_time_container=0x7f0c0122;

    public static final int close=0x7f0c01b7;

    public static final int cloud=0x7f0c010d;

    public static final int cloud_cling=0x7f0c011a;

    public static final int comment=0x7f0c014d;

    public static final int comment_item_author=0x7f0c0127;

    public static final int comment_item_authorimg=0x7f0c0126;

    public static final int comment_item_delete=0x7f0c0129;

    public static final int comment_item_msg=0x7f0c012c;

    public static final int comment_item_time=0x7f0c0128;

    public static final int contact_edit=0x7f0c0092;

    public static final int container_bottom=0x7f0c0149;

    public static final int container_up=0x7f0c0140;

    public static final int content=0x7f0c0177;

    public static final int control_bar=0x7f0c00ce;

    public static final int decode=0x7f0c0002;

    public static final int decode_failed=0x7f0c0003;

    public static final int decode_succeeded=0x7f0c0004;

    public static final int delete=0x7f0c012b;

    public static final int delete_file=0x7f0c0102;

    public static final int detail_authorimg=0x7f0c01a4;

    public static final int detail_location=0x7f0c01a9;

    public static final int detail_posttime=0x7f0c01aa;

    public static final int device=0x7f0c00e9;

    public static final int device_adit=0x7f0c0132;

    public static final int device_count=0x7f0c00ec;

    public static final int device_delete=0x7f0c013a;

    public static final int device_enter=0x7f0c00eb;

    public static final int device_icon=0x7f0c00ea;

    public static final int device_list=0x7f0c0134;

    public static final int device_name=0x7f0c0139;

    public static final int device_redpoint=0x7f0c0137;

    public static final int device_select=0x7f0c013b;

    public static final int device_serial=0x7f0c0138;

    public static final int device_view=0x7f0c010e;

    public static final int devmodel=0x7f0c00b6;

    public static final int div_login=0x7f0c004d;

    public static final int download_file=0x7f0c0101;

    public static final int download_progress=0x7f0c0156;

    public static final int download_progressbar=0x7f0c0155;

    public static final int drive_score=0x7f0c00fb;

    public static final int drive_score_icon=0x7f0c00fc;

    public static final int driver_score_device=0x7f0c0255;

    public static final int driver_score_progressbar=0x7f0c013c;

    public static final int driver_score_view=0x7f0c0111;

    public static final int driver_score_webview=0x7f0c013e;

    public static final int dump=0x7f0c005e;

    public static final int dump1=0x7f0c0195;

    public static final int dump2=0x7f0c0062;

    public static final int dump3=0x7f0c0064;

    public static final int dump_photo=0x7f0c0060;

    public static final int dump_photo_share=0x7f0c018c;

    public static final int duration=0x7f0c0165;

    public static final int dvr_setting=0x7f0c0017;

    public static final int dvr_title=0x7f0c01e9;

    public static final int dvrmore=0x7f0c01b3;

    public static final int dvrrestart_layout=0x7f0c01f8;

    public static final int dvrrestart_title=0x7f0c01f9;

    public static final int edit_password=0x7f0c0231;

    public static final int edit_username=0x7f0c022f;

    public static final int encode_failed=0x7f0c0005;

    public static final int encode_succeeded=0x7f0c0006;

    public static final int exit_fullscreen=0x7f0c00d4;

    public static final int faqs=0x7f0c0225;

    public static final int faqs_webview=0x7f0c004c;

    public static final int fenceedit_imgbtn_search_address=0x7f0c0210;

    public static final int file_layout=0x7f0c0206;

    public static final int filse_progressbar=0x7f0c0106;

    public static final int follow_button=0x7f0c020c;

    public static final int fragment_normal=0x7f0c00c2;

    public static final int fragment_setting=0x7f0c003c;

    public static final int front_capture=0x7f0c002e;

    public static final int front_capture_wrapper=0x7f0c002d;

    public static final int front_tips=0x7f0c0030;

    public static final int fullscreen=0x7f0c00d3;

    public static final int glock_config=0x7f0c01d7;

    public static final int glock_div=0x7f0c01d5;

    public static final int glock_layout=0x7f0c01d4;

    public static final int gps_div=0x7f0c01f5;

    public static final int gps_layout=0x7f0c01f4;

    public static final int gpswatermark=0x7f0c01f6;

    public static final int gridview=0x7f0c0007;

    public static final int gsensorlock=0x7f0c01d6;

    public static final int gsensorwakeup=0x7f0c01d1;

    public static final int gsensorwakeup_config=0x7f0c01d2;

    public static final int gwakeup_div=0x7f0c01d0;

    public static final int gwakeup_layout=0x7f0c01cf;

    public static final int head_img=0x7f0c00e6;

    public static final int header_footer_loading=0x7f0c0159;

    public static final int header_footer_textview=0x7f0c015a;

    public static final int high=0x7f0c01ba;

    public static final int image_comment=0x7f0c014c;

    public static final int image_delete=0x7f0c012a;

    public static final int image_postup=0x7f0c014a;

    public static final int image_share=0x7f0c014e;

    public static final int image_thumb_grid=0x7f0c0058;

    public static final int image_view=0x7f0c0057;

    public static final int include1=0x7f0c0039;

    public static final int input_text=0x7f0c0207;

    public static final int ip_setting=0x7f0c024a;

    public static final int item_container=0x7f0c0152;

    public static final int item_date=0x7f0c0157;

    public static final int item_img=0x7f0c0153;

    public static final int item_size=0x7f0c0158;

    public static final int item_type=0x7f0c0154;

    public static final int item_type_video_front=0x7f0c002f;

    public static final int item_type_video_rear=0x7f0c0033;

    public static final int itemlayout=0x7f0c019d;

    public static final int largeSurfaceContainer=0x7f0c00c3;

    public static final int launch_product_query=0x7f0c0008;

    public static final int layout_buttons=0x7f0c0171;

    public static final int layout_calendar=0x7f0c023b;

    public static final int linearlayout=0x7f0c01b5;

    public static final int loading_video_percent=0x7f0c015f;

    public static final int loading_video_text=0x7f0c0160;

    public static final int location=0x7f0c0143;

    public static final int login_ca_logo=0x7f0c004e;

    public static final int login_status=0x7f0c00e8;

    public static final int login_weixi=0x7f0c00e4;

    public static final int login_wx_button=0x7f0c0050;

    public static final int login_wx_title=0x7f0c004f;

    public static final int logined=0x7f0c00e5;

    public static final int logout_button=0x7f0c00ff;

    public static final int low=0x7f0c01b8;

    public static final int main_camera_preview_view=0x7f0c003b;

    public static final int map_empty_view=0x7f0c00aa;

    public static final int map_full=0x7f0c00ac;

    public static final int map_layout=0x7f0c020a;

    public static final int map_search_layout=0x7f0c020f;

    public static final int map_select=0x7f0c020b;

    public static final int map_select_view=0x7f0c0051;

    public static final int mapsearch_edittext_address=0x7f0c0211;

    public static final int mapsearch_listview_item_address=0x7f0c0166;

    public static final int mapsearch_listview_item_clean_history=0x7f0c016a;

    public static final int mapsearch_listview_item_imgview_icon=0x7f0c0167;

    public static final int mapsearch_listview_item_txtview_address=0x7f0c0168;

    public static final int mapsearch_listview_item_txtview_city=0x7f0c0169;

    public static final int mapsearch_listview_list=0x7f0c0212;

    public static final int mapsearch_txtview_no_data=0x7f0c0213;

    public static final int message=0x7f0c00ef;

    public static final int message_adit=0x7f0c016d;

    public static final int message_delete=0x7f0c0258;

    public static final int message_device=0x7f0c0259;

    public static final int message_icon=0x7f0c00f0;

    public static final int message_linearlayout=0x7f0c016c;

    public static final int message_redpoint=0x7f0c00b8;

    public static final int message_scrollview=0x7f0c016b;

    public static final int message_select=0x7f0c0257;

    public static final int message_send=0x7f0c016e;

    public static final int message_view=0x7f0c0115;

    public static final int microphone=0x7f0c0247;

    public static final int mid=0x7f0c01b9;

    public static final int mobile_4g_view=0x7f0c0011;

    public static final int mobile_config=0x7f0c01c7;

    public static final int mobile_div=0x7f0c01c5;

    public static final int mobile_layout=0x7f0c01c4;

    public static final int mobile_signal_view=0x7f0c0010;

    public static final int mobile_title=0x7f0c01c6;

    public static final int monitor=0x7f0c00f3;

    public static final int monitor_device=0x7f0c025a;

    public static final int monitor_icon=0x7f0c00f4;

    public static final int monitor_image=0x7f0c0173;

    public static final int monitor_itemlist=0x7f0c0172;

    public static final int monitor_itemlist_wrap=0x7f0c0170;

    public static final int monitor_live_preview=0x7f0c0175;

    public static final int monitor_notify_red=0x7f0c00f6;

    public static final int monitor_text=0x7f0c00f5;

    public static final int monitor_video=0x7f0c0174;

    public static final int monitor_view=0x7f0c010f;

    public static final int more_show_qrcode_sample=0x7f0c012e;

    public static final int msgitem=0x7f0c0176;

    public static final int multiple=0x7f0c024d;

    public static final int music_browser=0x7f0c017d;

    public static final int music_container=0x7f0c0179;

    public static final int music_flag=0x7f0c017a;

    public static final int music_name=0x7f0c017b;

    public static final int music_scan_cancel=0x7f0c0054;

    public static final int music_scan_layout_buttons=0x7f0c0052;

    public static final int music_scan_listview=0x7f0c0055;

    public static final int music_scan_ok=0x7f0c0053;

    public static final int music_select=0x7f0c017c;

    public static final int mute_div=0x7f0c01f1;

    public static final int mute_layout=0x7f0c01f0;

    public static final int muterecord=0x7f0c01f2;

    public static final int navi=0x7f0c00fd;

    public static final int navi_appointment=0x7f0c00f9;

    public static final int navi_bar=0x7f0c0109;

    public static final int navi_icon=0x7f0c00fe;

    public static final int navi_view=0x7f0c0110;

    public static final int no_bond_device_tip=0x7f0c0135;

    public static final int no_driver_score=0x7f0c013d;

    public static final int no_login=0x7f0c00e3;

    public static final int open_file=0x7f0c0100;

    public static final int other_send=0x7f0c0197;

    public static final int phone_cancel_file=0x7f0c0181;

    public static final int phone_cling=0x7f0c0119;

    public static final int phone_delete_file=0x7f0c0180;

    public static final int phone_file_capture=0x7f0c0183;

    public static final int phone_file_delete=0x7f0c025e;

    public static final int phone_file_edit=0x7f0c0186;

    public static final int phone_file_fragmen_tab=0x7f0c0182;

    public static final int phone_file_lock=0x7f0c0184;

    public static final int phone_file_loop=0x7f0c0185;

    public static final int phone_file_select=0x7f0c025c;

    public static final int phone_file_share=0x7f0c025d;

    public static final int phone_files=0x7f0c010c;

    public static final int phone_no_file=0x7f0c0188;

    public static final int phone_open_file=0x7f0c017e;

    public static final int phone_share_view=0x7f0c0116;

    public static final int phoneshare_send_cancel=0x7f0c018f;

    public static final int phoneshare_send_carlife=0x7f0c018a;

    public static final int phoneshare_send_friend=0x7f0c018b;

    public static final int phoneshare_send_friends=0x7f0c018d;

    public static final int phoneshare_send_other=0x7f0c018e;

    public static final int photo_activity_share=0x7f0c025f;

    public static final int photo_main_layout=0x7f0c0056;

    public static final int photo_send_cancel=0x7f0c0065;

    public static final int photo_send_carlife=0x7f0c005d;

    public static final int photo_send_friend=0x7f0c005f;

    public static final int photo_send_friends=0x7f0c0061;

    public static final int photo_send_other=0x7f0c0063;

    public static final int photo_send_text=0x7f0c007e;

    public static final int photo_share_layout=0x7f0c0059;

    public static final int pickup=0x7f0c00ed;

    public static final int pickup_device=0x7f0c0260;

    public static final int pickup_icon=0x7f0c00ee;

    public static final int pickup_image=0x7f0c0190;

    public static final int pickup_send_text=0x7f0c0192;

    public static final int pickup_tip1=0x7f0c0191;

    public static final int pickup_view=0x7f0c0112;

    public static final int play=0x7f0c0161;

    public static final int play_pause=0x7f0c0163;

    public static final int player_seekbar=0x7f0c00a7;

    public static final int poi_address=0x7f0c019c;

    public static final int poi_flag=0x7f0c0199;

    public static final int poi_name=0x7f0c019b;

    public static final int poi_select=0x7f0c019a;

    public static final int point_address=0x7f0c00bb;

    public static final int point_name=0x7f0c00bc;

    public static final int post_container=0x7f0c013f;

    public static final int post_video_flag=0x7f0c0148;

    public static final int post_webview=0x7f0c0151;

    public static final int postdetail_attachment_grid=0x7f0c01a2;

    public static final int postdetail_btn_newcomment=0x7f0c0067;

    public static final int postdetail_commentlist=0x7f0c006a;

    public static final int postdetail_edittext_newcomment=0x7f0c0068;

    public static final int postdetail_image=0x7f0c01a0;

    public static final int postdetail_layout_attachmentlist=0x7f0c01a1;

    public static final int postdetail_layout_bottom=0x7f0c0066;

    public static final int postdetail_layout_center=0x7f0c01a3;

    public static final int postdetail_layout_nodata=0x7f0c01ac;

    public static final int postdetail_layout_top=0x7f0c019f;

    public static final int postdetail_postinfo=0x7f0c01a5;

    public static final int postdetail_scrollview=0x7f0c0069;

    public static final int postdetail_subject=0x7f0c01ab;

    public static final int postdetail_up=0x7f0c01a8;

    public static final int postdetail_up_image=0x7f0c01a7;

    public static final int postdetail_views=0x7f0c01a6;

    public static final int posttime=0x7f0c0144;

    public static final int postup=0x7f0c014b;

    public static final int preview_cling=0x7f0c0117;

    public static final int preview_container=0x7f0c00c5;

    public static final int preview_image=0x7f0c00c7;

    public static final int preview_map_altitude=0x7f0c00de;

    public static final int preview_map_container=0x7f0c00da;

    public static final int preview_map_info_bar=0x7f0c00db;

    public static final int preview_map_map_full=0x7f0c00dc;

    public static final int preview_map_speed=0x7f0c00dd;

    public static final int preview_progressbar=0x7f0c00c9;

    public static final int preview_start=0x7f0c00c8;

    public static final int preview_surface=0x7f0c00c6;

    public static final int preview_tarck_bmapView=0x7f0c00df;

    public static final int preview_view=0x7f0c0037;

    public static final int progressBar1=0x7f0c00a0;

    public static final int progress_indicator=0x7f0c015e;

    public static final int qq_friend_send=0x7f0c0194;

    public static final int qrcode_sample=0x7f0c012f;

    public static final int quality_config=0x7f0c01ef;

    public static final int quality_layout=0x7f0c01ed;

    public static final int quality_title=0x7f0c01ee;

    public static final int quick_capture_file=0x7f0c01ad;

    public static final int quick_capture_file_image=0x7f0c01ae;

    public static final int quick_lock_file=0x7f0c01af;

    public static final int quick_lock_file_image=0x7f0c01b0;

    public static final int quick_loop_file=0x7f0c01b1;

    public static final int quick_loop_file_image=0x7f0c01b2;

    public static final int quick_setting_fragment2=0x7f0c003d;

    public static final int quick_tarck_bmapView=0x7f0c0205;

    public static final int quit=0x7f0c0009;

    public static final int radio_group=0x7f0c01b6;

    public static final int rear_capture=0x7f0c0032;

    public static final int rear_capture_wrapper=0x7f0c0031;

    public static final int rear_tips=0x7f0c0034;

    public static final int record_file=0x7f0c0016;

    public static final int record_time=0x7f0c00d7;

    public static final int recording_status=0x7f0c0014;

    public static final int recording_view=0x7f0c0015;

    public static final int refresh=0x7f0c024c;

    public static final int refresh_loading=0x7f0c025b;

    public static final int remote_file_capture=0x7f0c006c;

    public static final int remote_file_delete=0x7f0c0071;

    public static final int remote_file_fragmen_tab=0x7f0c006b;

    public static final int remote_file_gridview=0x7f0c0073;

    public static final int remote_file_lock=0x7f0c006d;

    public static final int remote_file_loop=0x7f0c006e;

    public static final int remote_file_progressbar=0x7f0c0075;

    public static final int remote_file_refresh=0x7f0c0070;

    public static final int remote_file_select=0x7f0c006f;

    public static final int remote_file_select_all=0x7f0c0072;

    public static final int remote_no_file=0x7f0c0074;

    public static final int rename=0x7f0c0136;

    public static final int restart_preview=0x7f0c000a;

    public static final int return_scan_result=0x7f0c000b;

    public static final int root_pager_view=0x7f0c0107;

    public static final int satellite_num=0x7f0c0013;

    public static final int satellite_view=0x7f0c0012;

    public static final int savetime_config=0x7f0c01ec;

    public static final int savetime_layout=0x7f0c01ea;

    public static final int savetime_title=0x7f0c01eb;

    public static final int scan=0x7f0c0130;

    public static final int scan_recorder_tip=0x7f0c003a;

    public static final int scrollview=0x7f0c01b4;

    public static final int sdcard_exist=0x7f0c01fa;

    public static final int sdcard_size=0x7f0c01fc;

    public static final int sdcard_title=0x7f0c01fb;

    public static final int search_book_contents_failed=0x7f0c000c;

    public static final int search_book_contents_succeeded=0x7f0c000d;

    public static final int select_box=0x7f0c00b4;

    public static final int send_photo_container=0x7f0c0076;

    public static final int send_photo_delete=0x7f0c0261;

    public static final int send_photo_edittext=0x7f0c0078;

    public static final int send_photo_gridview=0x7f0c0077;

    public static final int send_photo_image_container=0x7f0c0082;

    public static final int send_photo_image_view=0x7f0c0083;

    public static final int send_photo_item_image=0x7f0c0214;

    public static final int send_photo_poi_current=0x7f0c007c;

    public static final int send_photo_poi_text=0x7f0c007b;

    public static final int send_photo_poi_wrapper=0x7f0c007a;

    public static final int send_photo_send=0x7f0c0081;

    public static final int send_photo_text_num=0x7f0c0079;

    public static final int send_video_cover_container=0x7f0c0084;

    public static final int send_video_cover_image=0x7f0c0085;

    public static final int send_video_edit_conver=0x7f0c0087;

    public static final int send_video_edittext=0x7f0c0088;

    public static final int send_video_poi_current=0x7f0c008c;

    public static final int send_video_poi_text=0x7f0c008b;

    public static final int send_video_poi_wrapper=0x7f0c008a;

    public static final int send_video_seekbar=0x7f0c0086;

    public static final int send_video_send=0x7f0c008f;

    public static final int send_video_text_num=0x7f0c0089;

    public static final int sendtime=0x7f0c0178;

    public static final int sensity_config=0x7f0c01ce;

    public static final int sensity_layout=0x7f0c01cd;

    public static final int seperator_tip=0x7f0c00ba;

    public static final int server_checkbox=0x7f0c0219;

    public static final int server_ipaddr=0x7f0c0217;

    public static final int server_name=0x7f0c0215;

    public static final int server_select=0x7f0c0218;

    public static final int server_serial=0x7f0c0216;

    public static final int setting_about=0x7f0c0227;

    public static final int setting_camera_suggest=0x7f0c0226;

    public static final int setting_cancel_send=0x7f0c0028;

    public static final int setting_checkbox=0x7f0c0229;

    public static final int setting_dump=0x7f0c0021;

    public static final int setting_dump1=0x7f0c0023;

    public static final int setting_dump2=0x7f0c0025;

    public static final int setting_dump3=0x7f0c0027;

    public static final int setting_name=0x7f0c0228;

    public static final int setting_other_send=0x7f0c0026;

    public static final int setting_pickup_send_text=0x7f0c001f;

    public static final int setting_qq_friend_send=0x7f0c0022;

    public static final int setting_share=0x7f0c001c;

    public static final int setting_short_msg_send=0x7f0c0024;

    public static final int setting_title=0x7f0c01bf;

    public static final int setting_view_main_page=0x7f0c001d;

    public static final int setting_weixin_send=0x7f0c0020;

    public static final int share=0x7f0c014f;

    public static final int share_flie=0x7f0c017f;

    public static final int share_photo_poi_list=0x7f0c007d;

    public static final int share_pickup_image=0x7f0c005a;

    public static final int share_pickup_listview=0x7f0c0189;

    public static final int share_pickup_send_text=0x7f0c005c;

    public static final int share_pickup_tip1=0x7f0c005b;

    public static final int share_send_cancel=0x7f0c022d;

    public static final int share_send_friend=0x7f0c022a;

    public static final int share_send_friends=0x7f0c022b;

    public static final int share_send_other=0x7f0c022c;

    public static final int share_video_music_list=0x7f0c004b;

    public static final int share_video_next=0x7f0c0256;

    public static final int share_video_poi_list=0x7f0c008d;

    public static final int share_video_start=0x7f0c0041;

    public static final int share_video_textureview=0x7f0c0040;

    public static final int share_video_time=0x7f0c0042;

    public static final int share_view=0x7f0c001e;

    public static final int short_msg_send=0x7f0c0196;

    public static final int skip_text=0x7f0c00b3;

    public static final int sleepsensor_title=0x7f0c01c9;

    public static final int softap_config=0x7f0c01c3;

    public static final int softap_layout=0x7f0c01c1;

    public static final int softap_title=0x7f0c01c2;

    public static final int speed_tip=0x7f0c00cd;

    public static final int split=0x7f0c000e;

    public static final int start_record=0x7f0c0209;

    public static final int start_record_container=0x7f0c0208;

    public static final int status_camera=0x7f0c00ca;

    public static final int subject=0x7f0c0145;

    public static final int suggest_edit=0x7f0c0093;

    public static final int suggest_send=0x7f0c0094;

    public static final int switch_adas_report=0x7f0c01e0;

    public static final int switch_adas_report2=0x7f0c01e4;

    public static final int switch_adas_report3=0x7f0c01e8;

    public static final int switch_glock=0x7f0c01d8;

    public static final int switch_gps=0x7f0c01f7;

    public static final int switch_gsensorwakeup=0x7f0c01d3;

    public static final int switch_mobile=0x7f0c01c8;

    public static final int switch_mute=0x7f0c01f3;

    public static final int switch_notice=0x7f0c021e;

    public static final int switch_sync_capture=0x7f0c021f;

    public static final int system_message_clear=0x7f0c0262;

    public static final int system_message_detail_msg=0x7f0c0098;

    public static final int system_message_detail_time=0x7f0c0097;

    public static final int system_message_listview=0x7f0c0095;

    public static final int system_message_msg=0x7f0c0232;

    public static final int system_message_redpoint=0x7f0c0234;

    public static final int system_message_time=0x7f0c0233;

    public static final int system_no_message=0x7f0c0096;

    public static final int tab_imageview=0x7f0c0236;

    public static final int tab_imageview_redpoint=0x7f0c0238;

    public static final int tab_text=0x7f0c0237;

    public static final int tab_wrapper=0x7f0c0235;

    public static final int take_picture=0x7f0c00d2;

    public static final int tarck_bmapView=0x7f0c0239;

    public static final int textView2=0x7f0c016f;

    public static final int textView_scan_new=0x7f0c012d;

    public static final int textView_scan_new_2=0x7f0c0131;

    public static final int text_password=0x7f0c0230;

    public static final int text_username=0x7f0c022e;

    public static final int textview_title=0x7f0c009a;

    public static final int thumbnail=0x7f0c0147;

    public static final int thumbnail_image1=0x7f0c0044;

    public static final int thumbnail_image2=0x7f0c0045;

    public static final int thumbnail_image3=0x7f0c0046;

    public static final int thumbnail_image4=0x7f0c0047;

    public static final int thumbnail_image5=0x7f0c0048;

    public static final int thumbnail_image6=0x7f0c0049;

    public static final int time=0x7f0c0164;

    public static final int tip_again=0x7f0c0223;

    public static final int tip_prompt=0x7f0c00a1;

    public static final int tip_voice_mm=0x7f0c021c;

    public static final int tip_voice_mm_state=0x7f0c021d;

    public static final int tip_voice_mm_wrap=0x7f0c021b;

    public static final int top_button_bar=0x7f0c00d5;

    public static final int total_audio_time=0x7f0c0124;

    public static final int total_video_time=0x7f0c0043;

    public static final int track=0x7f0c00f7;

    public static final int track_calendar=0x7f0c0242;

    public static final int track_device=0x7f0c0263;

    public static final int track_icon=0x7f0c00f8;

    public static final int track_seekbar=0x7f0c0241;

    public static final int track_time=0x7f0c023a;

    public static final int track_view=0x7f0c0113;

    public static final int update_notify=0x7f0c0201;

    public static final int update_title=0x7f0c01fd;

    public static final int user_del=0x7f0c0245;

    public static final int user_head=0x7f0c0244;

    public static final int user_name=0x7f0c00e7;

    public static final int userlist=0x7f0c01be;

    public static final int version_detail=0x7f0c0200;

    public static final int version_layout=0x7f0c01fe;

    public static final int version_title=0x7f0c01ff;

    public static final int videoView=0x7f0c015c;

    public static final int video_activity_altitude=0x7f0c00ae;

    public static final int video_activity_fullscreen_old=0x7f0c009f;

    public static final int video_activity_share=0x7f0c0264;

    public static final int video_activity_speed=0x7f0c00ad;

    public static final int video_activity_start=0x7f0c009e;

    public static final int video_activty_info_bar=0x7f0c00ab;

    public static final int video_bar_bottom=0x7f0c00a4;

    public static final int video_duration=0x7f0c00a8;

    public static final int video_map=0x7f0c00a3;

    public static final int video_map_container=0x7f0c00a9;

    public static final int video_play=0x7f0c00a5;

    public static final int video_preview_container=0x7f0c009c;

    public static final int video_send_text=0x7f0c008e;

    public static final int video_surfaceview=0x7f0c009d;

    public static final int video_tarck_bmapView=0x7f0c00af;

    public static final int video_time=0x7f0c00a6;

    public static final int video_title=0x7f0c00a2;

    public static final int video_main_layout=0x7f0c009b;

    public static final int videoview_thumb=0x7f0c015d;

    public static final int viewfinder_view=0x7f0c0038;

    public static final int viewpager=0x7f0c0108;

    public static final int views=0x7f0c0146;

    public static final int voice_button=0x7f0c0246;

    public static final int volume=0x7f0c01bb;

    public static final int webView1=0x7f0c0248;

    public static final int webview=0x7f0c000f;

    public static final int webview_container=0x7f0c0150;

    public static final int weixin_send=0x7f0c0193;

    public static final int welcome=0x7f0c0090;

    public static final int zoom_in=0x7f0c020e;

    public static final int zoom_out=0x7f0c020d;
  }
  public static final class style {
    public static final int AppBaseTheme=0x7f080000;
    public static final int AcBar_titleStyle=0x7f080001;
    public static final int AppTheme=0x7f080002;
    public static final int AppTheme_MainActivity=0x7f080003;
    public static final int AppTheme_SplashActivity=0x7f080004;
    public static final int BlueButton=0x7f080005;
    public static final int BlueButtonRounded=0x7f080006;
    public static final int ClingButton=0x7f080007;
    public static final int ClingText=0x7f080008;
    public static final int ClingTitleText=0x7f080009;
    public static final int MenuTextStyle=0x7f08000a;
    public static final int MyActionBar=0x7f08000b;
    public static final int fragmen_tab=0x7f08000c;
    public static final int iconText=0x7f08000d;
    public static final int more_option_dialog=0x7f08000e;
    public static final int voice_dialog=0x7f08000f;
  }
  public static final class color {
    public static final int background=0x7f0b0000;
    public static final int bg_press=0x7f0b0001;
    public static final int bg_press_grid=0x7f0b0002;
    public static final int bg_transparent=0x7f0b0003;
    public static final int bg_transparent_gray=0x7f0b0004;
    public static final int blue=0x7f0b0005;
    public static final int btn_text_color=0x7f0b0006;
    public static final int cameraview_controlbar_background=0x7f0b0007;
    public static final int cameraview_controlbar_background_translucent=0x7f0b0008;
    public static final int grey=0x7f0b0009;
    public static final int light_dark_gray=0x7f0b000a;
    public static final int photo_color=0x7f0b000b;
    public static final int possible_result_points=0x7f0b000c;
    public static final int process_b=0x7f0b000d;
    public static final int process_stroke=0x7f0b000e;
    public static final int result_view=0x7f0b000f;
    public static final int text_color=0x7f0b0010;
    public static final int text_main=0x7f0b0011;
    public static final int tip_list_color=0x7f0b0012;
    public static final int tip_string_color=0x7f0b0013;
    public static final int transparent=0x7f0b0014;
    public static final int viewfinder_mask=0x7f0b0015;
    public static final int voice_string_color=0x7f0b0016;
    public static final int volume_fill=0x7f0b0017;
    public static final int volume_stroke=0x7f0b0018;
    public static final int white=0x7f0b0019;
  }
}
