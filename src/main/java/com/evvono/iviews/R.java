package com.evvono.iviews;

public final class R {
    private R() {}

    public static final class array {
        public static int fileEndingImage=0x7f030000;
        public static int fileEndingVideo=0x7f030001;
        private array() {}

    }

    public static final class attr {
        public static int animation_time=0x7f04003b;
        public static int circle_dot_color=0x7f0400b8;
        public static int circle_ring_width=0x7f0400b9;
        public static int close_bg_color=0x7f0400c9;
        public static int open_bg_color=0x7f040281;
        private attr() {}

    }

    public static final class color {
        public static int black=0x7f060228;
        public static int blue=0x7f060229;
        public static int dark_blue=0x7f060238;
        public static int gray=0x7f060268;
        public static int primary=0x7f0602b8;
        public static int white=0x7f0602d9;
        private color() {}

    }

    public static final class dimen {
        public static int card_corner_radius=0x7f070050;
        private dimen() {}

    }

    public static final class drawable {
        public static int actionbar_bg=0x7f08005c;
        public static int actionbar_bottom_bg=0x7f08005d;
        public static int actionbar_bottom_delete=0x7f08005e;
        public static int actionbar_bottom_share=0x7f08005f;
        public static int appdise=0x7f080060;
        public static int button_shape=0x7f080072;
        public static int camera_frame_animation=0x7f080073;
        public static int dialog_privacy_shape=0x7f08007a;
        public static int edit_text_border=0x7f08007b;
        public static int i_camera_check_on=0x7f08007e;
        public static int i_camera_download=0x7f08007f;
        public static int i_camera_pdf=0x7f080080;
        public static int i_camera_picture_load=0x7f080081;
        public static int i_camera_recordplay_start=0x7f080082;
        public static int i_camera_usbconnect=0x7f080083;
        public static int ic_empty=0x7f080087;
        public static int ic_error=0x7f080088;
        public static int ic_launcher=0x7f08008b;
        public static int icamera_app=0x7f080092;
        public static int icamera_background=0x7f080093;
        public static int icamera_camera=0x7f080094;
        public static int icamera_fittings=0x7f080095;
        public static int icamera_media=0x7f080096;
        public static int icamera_media_back=0x7f080097;
        public static int icamera_media_cancel=0x7f080098;
        public static int icamera_media_create=0x7f080099;
        public static int icamera_media_doc_click=0x7f08009a;
        public static int icamera_media_doc_model=0x7f08009b;
        public static int icamera_media_edit=0x7f08009c;
        public static int icamera_media_pdf=0x7f08009d;
        public static int icamera_media_photo=0x7f08009e;
        public static int icamera_media_photo_click=0x7f08009f;
        public static int icamera_media_photo_model=0x7f0800a0;
        public static int icamera_media_video_click=0x7f0800a1;
        public static int icamera_media_video_model=0x7f0800a2;
        public static int icamera_menu_del=0x7f0800a3;
        public static int icamera_menu_select_all=0x7f0800a4;
        public static int icamera_menu_select_null=0x7f0800a5;
        public static int icamera_menu_share=0x7f0800a6;
        public static int icamera_menu_to_pdf=0x7f0800a7;
        public static int icamera_setting=0x7f0800a8;
        public static int icamera_usbdisconnect=0x7f0800a9;
        public static int icon_player_enlarge=0x7f0800aa;
        public static int icon_player_pause=0x7f0800ab;
        public static int icon_player_shrink=0x7f0800ac;
        public static int icon_player_start=0x7f0800ad;
        public static int lianjie0=0x7f0800ae;
        public static int lianjie1=0x7f0800af;
        public static int lianjie10=0x7f0800b0;
        public static int lianjie11=0x7f0800b1;
        public static int lianjie12=0x7f0800b2;
        public static int lianjie13=0x7f0800b3;
        public static int lianjie14=0x7f0800b4;
        public static int lianjie15=0x7f0800b5;
        public static int lianjie16=0x7f0800b6;
        public static int lianjie17=0x7f0800b7;
        public static int lianjie18=0x7f0800b8;
        public static int lianjie19=0x7f0800b9;
        public static int lianjie2=0x7f0800ba;
        public static int lianjie20=0x7f0800bb;
        public static int lianjie21=0x7f0800bc;
        public static int lianjie22=0x7f0800bd;
        public static int lianjie23=0x7f0800be;
        public static int lianjie24=0x7f0800bf;
        public static int lianjie25=0x7f0800c0;
        public static int lianjie26=0x7f0800c1;
        public static int lianjie27=0x7f0800c2;
        public static int lianjie28=0x7f0800c3;
        public static int lianjie29=0x7f0800c4;
        public static int lianjie3=0x7f0800c5;
        public static int lianjie30=0x7f0800c6;
        public static int lianjie31=0x7f0800c7;
        public static int lianjie32=0x7f0800c8;
        public static int lianjie33=0x7f0800c9;
        public static int lianjie34=0x7f0800ca;
        public static int lianjie35=0x7f0800cb;
        public static int lianjie36=0x7f0800cc;
        public static int lianjie37=0x7f0800cd;
        public static int lianjie38=0x7f0800ce;
        public static int lianjie39=0x7f0800cf;
        public static int lianjie4=0x7f0800d0;
        public static int lianjie40=0x7f0800d1;
        public static int lianjie41=0x7f0800d2;
        public static int lianjie42=0x7f0800d3;
        public static int lianjie43=0x7f0800d4;
        public static int lianjie44=0x7f0800d5;
        public static int lianjie45=0x7f0800d6;
        public static int lianjie46=0x7f0800d7;
        public static int lianjie47=0x7f0800d8;
        public static int lianjie48=0x7f0800d9;
        public static int lianjie49=0x7f0800da;
        public static int lianjie5=0x7f0800db;
        public static int lianjie50=0x7f0800dc;
        public static int lianjie6=0x7f0800dd;
        public static int lianjie7=0x7f0800de;
        public static int lianjie8=0x7f0800df;
        public static int lianjie9=0x7f0800e0;
        public static int player_controller_bottom=0x7f0800f8;
        public static int player_controller_top=0x7f0800f9;
        public static int seekbar_progress=0x7f0800fc;
        public static int seekbar_thumb=0x7f0800fd;
        public static int seekbar_thumb_normal=0x7f0800fe;
        public static int seekbar_thumb_pressed=0x7f0800ff;
        public static int she_zhi=0x7f080100;
        public static int shuomingshu=0x7f080101;
        public static int text_border=0x7f080104;
        public static int textview_border=0x7f080105;
        public static int ui_back=0x7f08010c;
        public static int ui_coordinate=0x7f08010d;
        public static int ui_coordinate_close=0x7f08010e;
        public static int ui_coordinate_open=0x7f08010f;
        public static int ui_dualcamera_close=0x7f080110;
        public static int ui_dualcamera_open=0x7f080111;
        public static int ui_maincamera_close=0x7f080112;
        public static int ui_maincamera_open=0x7f080113;
        public static int ui_mode_photo=0x7f080114;
        public static int ui_mode_recording=0x7f080115;
        public static int ui_preview=0x7f080116;
        public static int ui_recorder_close=0x7f080117;
        public static int ui_recorder_open=0x7f080118;
        public static int ui_recording_end=0x7f080119;
        public static int ui_recording_start=0x7f08011a;
        public static int ui_rotate=0x7f08011b;
        public static int ui_sidecamera_close=0x7f08011c;
        public static int ui_sidecamera_open=0x7f08011d;
        public static int ui_sound_close=0x7f08011e;
        public static int ui_sound_open=0x7f08011f;
        public static int ui_takephoto=0x7f080120;
        public static int usb_connect_frame_animation=0x7f080121;
        public static int wenjianguanli=0x7f080122;
        public static int xiangji0=0x7f080123;
        public static int xiangji1=0x7f080124;
        public static int xiangji10=0x7f080125;
        public static int xiangji11=0x7f080126;
        public static int xiangji12=0x7f080127;
        public static int xiangji13=0x7f080128;
        public static int xiangji14=0x7f080129;
        public static int xiangji15=0x7f08012a;
        public static int xiangji16=0x7f08012b;
        public static int xiangji17=0x7f08012c;
        public static int xiangji18=0x7f08012d;
        public static int xiangji19=0x7f08012e;
        public static int xiangji2=0x7f08012f;
        public static int xiangji20=0x7f080130;
        public static int xiangji21=0x7f080131;
        public static int xiangji22=0x7f080132;
        public static int xiangji23=0x7f080133;
        public static int xiangji24=0x7f080134;
        public static int xiangji25=0x7f080135;
        public static int xiangji26=0x7f080136;
        public static int xiangji27=0x7f080137;
        public static int xiangji28=0x7f080138;
        public static int xiangji29=0x7f080139;
        public static int xiangji3=0x7f08013a;
        public static int xiangji30=0x7f08013b;
        public static int xiangji31=0x7f08013c;
        public static int xiangji32=0x7f08013d;
        public static int xiangji33=0x7f08013e;
        public static int xiangji34=0x7f08013f;
        public static int xiangji35=0x7f080140;
        public static int xiangji36=0x7f080141;
        public static int xiangji37=0x7f080142;
        public static int xiangji38=0x7f080143;
        public static int xiangji39=0x7f080144;
        public static int xiangji4=0x7f080145;
        public static int xiangji40=0x7f080146;
        public static int xiangji41=0x7f080147;
        public static int xiangji42=0x7f080148;
        public static int xiangji43=0x7f080149;
        public static int xiangji44=0x7f08014a;
        public static int xiangji45=0x7f08014b;
        public static int xiangji46=0x7f08014c;
        public static int xiangji47=0x7f08014d;
        public static int xiangji5=0x7f08014e;
        public static int xiangji6=0x7f08014f;
        public static int xiangji7=0x7f080150;
        public static int xiangji8=0x7f080151;
        public static int xiangji9=0x7f080152;
        public static int xiangjisekuai=0x7f080153;
        private drawable() {}

    }

    public static final class id {
        public static int auxiliary_line=0x7f09005b;
        public static int bottomGuideline1=0x7f090063;
        public static int bottomGuideline2=0x7f090064;
        public static int bottomGuideline3=0x7f090065;
        public static int bottomGuideline4=0x7f090066;
        public static int bottomGuideline5=0x7f090067;
        public static int bottomGuideline6=0x7f090068;
        public static int bottomGuideline7=0x7f090069;
        public static int bottomGuideline8=0x7f09006a;
        public static int bottomLine1=0x7f09006b;
        public static int bottomLine2=0x7f09006c;
        public static int bottomLine3=0x7f09006d;
        public static int bottomLine4=0x7f09006e;
        public static int bottomLine5=0x7f09006f;
        public static int bottomLine6=0x7f090070;
        public static int bottomLine7=0x7f090071;
        public static int bottomLine8=0x7f090072;
        public static int btn_agree=0x7f090077;
        public static int btn_disagree=0x7f090078;
        public static int camera_root=0x7f09007c;
        public static int camera_view=0x7f09007d;
        public static int constraintLayout=0x7f09009f;
        public static int constraintLayout2=0x7f0900a0;
        public static int constraintLayout3=0x7f0900a1;
        public static int constraintLayout4=0x7f0900a2;
        public static int constraintLayout5=0x7f0900a3;
        public static int constraintLayout6=0x7f0900a4;
        public static int constraintLayout7=0x7f0900a5;
        public static int constraintLayout8=0x7f0900a6;
        public static int coordinate_switch=0x7f0900ab;
        public static int cv_doc_mode=0x7f0900b3;
        public static int cv_photo_mode=0x7f0900b4;
        public static int cv_video_mode=0x7f0900b5;
        public static int dialogTitle=0x7f0900c3;
        public static int dualcamera_switch=0x7f0900d4;
        public static int edit_author=0x7f0900da;
        public static int edit_date=0x7f0900db;
        public static int edit_des=0x7f0900dc;
        public static int edit_menu=0x7f0900dd;
        public static int edit_model=0x7f0900de;
        public static int file_del=0x7f0900e8;
        public static int file_save=0x7f0900e9;
        public static int fl_videoParent=0x7f0900f1;
        public static int full_screen=0x7f090104;
        public static int grid_image=0x7f09010a;
        public static int image=0x7f09011a;
        public static int image_select1=0x7f09011b;
        public static int image_select2=0x7f09011c;
        public static int image_select3=0x7f09011d;
        public static int image_select4=0x7f09011e;
        public static int image_select5=0x7f09011f;
        public static int image_select6=0x7f090120;
        public static int image_select7=0x7f090121;
        public static int image_select8=0x7f090122;
        public static int include_layout=0x7f090124;
        public static int item_selected=0x7f09012b;
        public static int iv_Actionbar_Bottom_Delete=0x7f09012d;
        public static int iv_Actionbar_Bottom_Share=0x7f09012e;
        public static int iv_ImagePager_Actionbar_Back=0x7f09012f;
        public static int iv_action_back=0x7f090130;
        public static int iv_action_pdf_back=0x7f090131;
        public static int iv_anim=0x7f090132;
        public static int iv_app=0x7f090133;
        public static int iv_camera=0x7f090134;
        public static int iv_camera_back=0x7f090135;
        public static int iv_camera_take=0x7f090136;
        public static int iv_main_media=0x7f090137;
        public static int iv_manual=0x7f09012c;
        public static int iv_media=0x7f090138;
        public static int iv_set_rotation=0x7f090139;
        public static int iv_setaction_back=0x7f09013a;
        public static int iv_setting=0x7f09013b;
        public static int layout_Actionbar_Bottom=0x7f090142;
        public static int leftGuideline1=0x7f090144;
        public static int leftGuideline2=0x7f090145;
        public static int leftGuideline3=0x7f090146;
        public static int leftGuideline4=0x7f090147;
        public static int leftGuideline5=0x7f090148;
        public static int leftGuideline6=0x7f090149;
        public static int leftGuideline7=0x7f09014a;
        public static int leftGuideline8=0x7f09014b;
        public static int leftLine1=0x7f09014c;
        public static int leftLine2=0x7f09014d;
        public static int leftLine3=0x7f09014e;
        public static int leftLine4=0x7f09014f;
        public static int leftLine5=0x7f090150;
        public static int leftLine6=0x7f090151;
        public static int leftLine7=0x7f090152;
        public static int leftLine8=0x7f090153;
        public static int listView=0x7f09015b;
        public static int list_data=0x7f09015c;
        public static int list_image=0x7f09015d;
        public static int list_name=0x7f09015f;
        public static int list_size=0x7f090160;
        public static int ll_btn_bottom=0x7f090161;
        public static int loading=0x7f090162;
        public static int main_bottom=0x7f090163;
        public static int main_container=0x7f090164;
        public static int main_cursor=0x7f090165;
        public static int main_mode_switch=0x7f090166;
        public static int main_top=0x7f090167;
        public static int maincamera_switch=0x7f090168;
        public static int media_controller=0x7f09016d;
        public static int media_list_gridview=0x7f09016e;
        public static int media_list_listview=0x7f09016f;
        public static int media_view_doc=0x7f090170;
        public static int media_view_photo=0x7f090171;
        public static int media_view_video=0x7f090172;
        public static int mode_change=0x7f090177;
        public static int mode_menu=0x7f090178;
        public static int pdfImageView=0x7f0901b0;
        public static int pdf_action_back=0x7f0901b1;
        public static int pdf_root=0x7f0901b2;
        public static int photo_share=0x7f0901b5;
        public static int photos_to_pdf=0x7f0901b6;
        public static int play_pause=0x7f0901b8;
        public static int player_back=0x7f0901b9;
        public static int player_layout=0x7f0901ba;
        public static int player_progress=0x7f0901bb;
        public static int radioGroup_resolution=0x7f0901c2;
        public static int recorder_switch=0x7f0901c4;
        public static int rightGuideline1=0x7f0901cb;
        public static int rightGuideline2=0x7f0901cc;
        public static int rightGuideline3=0x7f0901cd;
        public static int rightGuideline4=0x7f0901ce;
        public static int rightGuideline5=0x7f0901cf;
        public static int rightGuideline6=0x7f0901d0;
        public static int rightGuideline7=0x7f0901d1;
        public static int rightGuideline8=0x7f0901d2;
        public static int rightLine1=0x7f0901d3;
        public static int rightLine2=0x7f0901d4;
        public static int rightLine3=0x7f0901d5;
        public static int rightLine4=0x7f0901d6;
        public static int rightLine5=0x7f0901d7;
        public static int rightLine6=0x7f0901d8;
        public static int rightLine7=0x7f0901d9;
        public static int rightLine8=0x7f0901da;
        public static int select_quick=0x7f0901fe;
        public static int selectionIndicator_grid=0x7f090200;
        public static int selectionIndicator_list=0x7f090201;
        public static int set_rootlayout=0x7f090202;
        public static int shoot_after=0x7f090205;
        public static int shoot_before=0x7f090206;
        public static int sidecamera_switch=0x7f09020b;
        public static int sound_switch=0x7f090217;
        public static int start_line=0x7f090229;
        public static int textView=0x7f090248;
        public static int textView3=0x7f090249;
        public static int textView4=0x7f09024a;
        public static int textView5=0x7f09024b;
        public static int textView6=0x7f09024c;
        public static int text_date=0x7f09024d;
        public static int text_model=0x7f090250;
        public static int text_select1=0x7f090251;
        public static int text_select2=0x7f090252;
        public static int text_select3=0x7f090253;
        public static int text_select4=0x7f090254;
        public static int text_select5=0x7f090255;
        public static int text_select6=0x7f090256;
        public static int text_select7=0x7f090257;
        public static int text_select8=0x7f090258;
        public static int time_current=0x7f090260;
        public static int time_total=0x7f090261;
        public static int to_create_pdf=0x7f090265;
        public static int topGuideline1=0x7f090268;
        public static int topGuideline2=0x7f090269;
        public static int topGuideline3=0x7f09026a;
        public static int topGuideline4=0x7f09026b;
        public static int topGuideline5=0x7f09026c;
        public static int topGuideline6=0x7f09026d;
        public static int topGuideline7=0x7f09026e;
        public static int topGuideline8=0x7f09026f;
        public static int topLine1=0x7f090270;
        public static int topLine2=0x7f090271;
        public static int topLine3=0x7f090272;
        public static int topLine4=0x7f090273;
        public static int topLine5=0x7f090274;
        public static int topLine6=0x7f090275;
        public static int topLine7=0x7f090276;
        public static int topLine8=0x7f090277;
        public static int toplayout=0x7f090279;
        public static int tv_camera_state=0x7f090283;
        public static int tv_content=0x7f090284;
        public static int tv_multi_select_mode=0x7f090285;
        public static int tv_record_time=0x7f090286;
        public static int tv_title=0x7f090287;
        public static int tv_xieyi=0x7f090288;
        public static int txtPrompt=0x7f090289;
        public static int txt_imagecount=0x7f09028a;
        public static int videoView=0x7f090292;
        public static int video_center_start=0x7f090293;
        public static int video_duration=0x7f090294;
        public static int video_layout=0x7f090295;
        public static int video_seekbar=0x7f090296;
        public static int video_title=0x7f090297;
        public static int videoplayer_back=0x7f090298;
        public static int videoplayer_bottom=0x7f090299;
        public static int videoplayer_face_image=0x7f09029a;
        public static int videoplayer_fullscreen=0x7f09029b;
        public static int videoplayer_position=0x7f09029c;
        public static int videoplayer_restart_or_pause=0x7f09029d;
        public static int videoplayer_top=0x7f09029e;
        public static int view_switcher=0x7f0902a0;
        public static int viewpager=0x7f0902a2;
        private id() {}

    }

    public static final class layout {
        public static int activity_imagepager=0x7f0c001c;
        public static int activity_main=0x7f0c001d;
        public static int activity_media=0x7f0c001e;
        public static int activity_pdf=0x7f0c001f;
        public static int activity_pdf_viewer=0x7f0c0020;
        public static int activity_privacy=0x7f0c0021;
        public static int activity_setting=0x7f0c0022;
        public static int activity_start=0x7f0c0023;
        public static int createpdfactivity_actionbar=0x7f0c0026;
        public static int dialog_privacy_show=0x7f0c0038;
        public static int dialog_resolution=0x7f0c0039;
        public static int gridview_item=0x7f0c003a;
        public static int item_imagepager=0x7f0c003b;
        public static int layout_controller=0x7f0c003d;
        public static int list_item_with_spinner=0x7f0c003f;
        public static int listview_item=0x7f0c0041;
        public static int mediaactivity_actionbar=0x7f0c0042;
        public static int pdfactivity_actionbar=0x7f0c006e;
        public static int setactivity_actionbar=0x7f0c0074;
        public static int startactivity_actionbar=0x7f0c0075;
        public static int video_player=0x7f0c0085;
        private layout() {}

    }

    public static final class mipmap {
        public static int app_icon=0x7f0d0000;
        public static int app_view=0x7f0d0001;
        private mipmap() {}

    }

    public static final class raw {
        public static int shutter=0x7f0f0001;
        public static int videorecord=0x7f0f0002;
        public static int videostop=0x7f0f0003;
        private raw() {}

    }

    public static final class string {
        public static int app_name=0x7f10001b;
        public static int app_version=0x7f10001c;
        public static int text_alert=0x7f100076;
        public static int text_appversion=0x7f100077;
        public static int text_authorization_fail=0x7f100078;
        public static int text_authorization_success=0x7f100079;
        public static int text_back=0x7f10007a;
        public static int text_cancel=0x7f10007b;
        public static int text_click=0x7f10007c;
        public static int text_english=0x7f10007d;
        public static int text_file_permission_cancel=0x7f10007e;
        public static int text_file_permission_explain=0x7f10007f;
        public static int text_french=0x7f100080;
        public static int text_german=0x7f100081;
        public static int text_introduce=0x7f100082;
        public static int text_is_del_doc=0x7f100083;
        public static int text_is_del_photo=0x7f100084;
        public static int text_is_del_video=0x7f100085;
        public static int text_is_saving=0x7f100086;
        public static int text_italian=0x7f100087;
        public static int text_japanese=0x7f100088;
        public static int text_korean=0x7f100089;
        public static int text_language=0x7f10008a;
        public static int text_media_start=0x7f10008b;
        public static int text_no_documentation_checker=0x7f10008c;
        public static int text_no_usbcamera=0x7f10008d;
        public static int text_num_sum=0x7f10008e;
        public static int text_pdf_save_fail=0x7f10008f;
        public static int text_pdf_save_success=0x7f100090;
        public static int text_permission_denied=0x7f100091;
        public static int text_permission_explain=0x7f100092;
        public static int text_permission_file=0x7f100093;
        public static int text_permission_not_granted=0x7f100094;
        public static int text_permission_reject=0x7f100095;
        public static int text_permission_title=0x7f100096;
        public static int text_privacy=0x7f100097;
        public static int text_privacy_no=0x7f100098;
        public static int text_privacy_yes=0x7f100099;
        public static int text_resolution=0x7f10009a;
        public static int text_russian=0x7f10009b;
        public static int text_save_fail=0x7f10009c;
        public static int text_save_success=0x7f10009d;
        public static int text_saving_progress=0x7f10009e;
        public static int text_share_files=0x7f10009f;
        public static int text_simplified_chinese=0x7f1000a0;
        public static int text_spanish=0x7f1000a1;
        public static int text_sure=0x7f1000a2;
        public static int text_topdf_fail=0x7f1000a3;
        public static int text_topdf_success=0x7f1000a4;
        public static int text_traditional_chinese=0x7f1000a5;
        public static int text_usbcamera_connect=0x7f1000a6;
        public static int text_usbcamera_disconnect=0x7f1000a7;
        public static int text_warning=0x7f1000a8;
        public static int text_yes=0x7f1000a9;
        private string() {}

    }

    public static final class style {
        public static int ActivityTheme=0x7f110000;
        public static int AppTheme=0x7f110008;
        public static int MainActivityTheme=0x7f1100de;
        public static int MediaActivityTheme=0x7f1100e9;
        public static int PdfActivityTheme=0x7f1100ea;
        public static int StartActivity=0x7f110120;
        private style() {}

    }

    public static final class styleable {
        public static int ToggleButton_animation_time=0;
        public static int ToggleButton_circle_dot_color=1;
        public static int ToggleButton_circle_ring_width=2;
        public static int ToggleButton_close_bg_color=3;
        public static int ToggleButton_open_bg_color=4;
        public static int[] ToggleButton={0x7f04003b, 0x7f0400b8, 0x7f0400b9, 0x7f0400c9, 0x7f040281};
        private styleable() {}

    }

    public static final class xml {
        public static int device_filter=0x7f130000;
        public static int file_paths=0x7f130001;
        private xml() {}

    }
}
