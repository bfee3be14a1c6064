package com.peldarel.dsair;

public final class R {
	public static final class attr {
		public static final int switchMinWidth=0x7f010000;
		public static final int switchPadding=0x7f010001;
		public static final int switchStyle=0x7f010002;
		public static final int switchTextAppearance=0x7f010003;
		public static final int textOff=0x7f010004;
		public static final int textOn=0x7f010005;
		public static final int thumb=0x7f010006;
		public static final int thumbTextPadding=0x7f010007;
		public static final int track=0x7f010008;
	}
	public static final class id {
		public static final int account_management_tip=0x7f040000;
		public static final int add=0x7f040001;
		public static final int airLayout=0x7f040002;
		public static final int alarmImg=0x7f040003;
		public static final int alarmLayout=0x7f040004;
		public static final int alarmText=0x7f040005;
		public static final int autoDryTextView=0x7f040006;
		public static final int autoLayout=0x7f040007;
		public static final int boundto_setting_password=0x7f040008;
		public static final int boundto_setting_user=0x7f040009;
		public static final int breatheDown=0x7f04000a;
		public static final int breatheImg=0x7f04000b;
		public static final int breatheText=0x7f04000c;
		public static final int breatheUp=0x7f04000d;
		public static final int btn_dev_install=0x7f04000e;
		public static final int btn_goback=0x7f04000f;
		public static final int btn_install_reset=0x7f040010;
		public static final int btn_modify=0x7f040011;
		public static final int btn_room_info=0x7f040012;
		public static final int btn_usr_install=0x7f040013;
		public static final int centigrade=0x7f040014;
		public static final int check_ver_layout=0x7f040015;
		public static final int clear_button=0x7f040016;
		public static final int clock_icon=0x7f040017;
		public static final int communicationSetLayout=0x7f040018;
		public static final int confirm=0x7f040019;
		public static final int confirmpassword=0x7f04001a;
		public static final int confirmpasswordtext=0x7f04001b;
		public static final int copy=0x7f04001c;
		public static final int date=0x7f04001d;
		public static final int dehumidificationLayout=0x7f04001e;
		public static final int delete=0x7f04001f;
		public static final int dialog=0x7f040020;
		public static final int dot_grid=0x7f040021;
		public static final int drawer_button=0x7f040022;
		public static final int error=0x7f040023;
		public static final int error_text=0x7f040024;
		public static final int errorimage=0x7f040025;
		public static final int etname=0x7f040026;
		public static final int etpwd=0x7f040027;
		public static final int fanDire1Layout=0x7f040028;
		public static final int fanDire2Layout=0x7f040029;
		public static final int fanDirection1Down=0x7f04002a;
		public static final int fanDirection1Img=0x7f04002b;
		public static final int fanDirection1Text=0x7f04002c;
		public static final int fanDirection1Up=0x7f04002d;
		public static final int fanDirection2Down=0x7f04002e;
		public static final int fanDirection2Img=0x7f04002f;
		public static final int fanDirection2Text=0x7f040030;
		public static final int fanDirection2Up=0x7f040031;
		public static final int filling1=0x7f040032;
		public static final int filling2=0x7f040033;
		public static final int floorHeatImg=0x7f040034;
		public static final int floorHeatLayout=0x7f040035;
		public static final int floorHeatText=0x7f040036;
		public static final int floorHeatingImg=0x7f040037;
		public static final int floorHeatingSwitch=0x7f040038;
		public static final int forgetpassword_button=0x7f040039;
		public static final int fridayLayout=0x7f04003a;
		public static final int fridayOk=0x7f04003b;
		public static final int gateway=0x7f04003c;
		public static final int gatewaytext1=0x7f04003d;
		public static final int gatewaytext2=0x7f04003e;
		public static final int gatewaytext3=0x7f04003f;
		public static final int gatewaytext4=0x7f040040;
		public static final int hdSetLayout=0x7f040041;
		public static final int hd_alias=0x7f040042;
		public static final int hd_list=0x7f040043;
		public static final int hd_list_item_arrow=0x7f040044;
		public static final int hd_list_item_layout=0x7f040045;
		public static final int hd_list_item_switch=0x7f040046;
		public static final int hd_list_item_text=0x7f040047;
		public static final int hd_name_setting_confirm_button=0x7f040048;
		public static final int heatLayout=0x7f040049;
		public static final int highestTemp=0x7f04004a;
		public static final int homeLayout=0x7f04004b;
		public static final int homeMenu=0x7f04004c;
		public static final int homeMenuLayout=0x7f04004d;
		public static final int home_menu_item_new_image=0x7f04004e;
		public static final int home_menu_item_textview=0x7f04004f;
		public static final int home_menu_list_view=0x7f040050;
		public static final int home_mode=0x7f040051;
		public static final int hours=0x7f040052;
		public static final int hours_ten=0x7f040053;
		public static final int humidityDown=0x7f040054;
		public static final int humidityImg=0x7f040055;
		public static final int humidityLayout=0x7f040056;
		public static final int humidityText=0x7f040057;
		public static final int humidityUp=0x7f040058;
		public static final int humidity_set_text=0x7f040059;
		public static final int icon_0=0x7f04005a;
		public static final int icon_1=0x7f04005b;
		public static final int icon_10=0x7f04005c;
		public static final int icon_11=0x7f04005d;
		public static final int icon_12=0x7f04005e;
		public static final int icon_13=0x7f04005f;
		public static final int icon_14=0x7f040060;
		public static final int icon_2=0x7f040061;
		public static final int icon_3=0x7f040062;
		public static final int icon_4=0x7f040063;
		public static final int icon_5=0x7f040064;
		public static final int icon_6=0x7f040065;
		public static final int icon_7=0x7f040066;
		public static final int icon_8=0x7f040067;
		public static final int icon_9=0x7f040068;
		public static final int icon_gallery=0x7f040069;
		public static final int installSetLayout=0x7f04006a;
		public static final int layout=0x7f04006b;
		public static final int leaveHomeLayout=0x7f04006c;
		public static final int leave_home_mode=0x7f04006d;
		public static final int left_drawer=0x7f04006e;
		public static final int login_button=0x7f04006f;
		public static final int lowestTemp=0x7f040070;
		public static final int main_content=0x7f040071;
		public static final int main_layout=0x7f040072;
		public static final int manage=0x7f040073;
		public static final int maohao=0x7f040074;
		public static final int minute=0x7f040075;
		public static final int minute_ten=0x7f040076;
		public static final int modelImg=0x7f040077;
		public static final int modelLayout=0x7f040078;
		public static final int modelText=0x7f040079;
		public static final int mondayLayout=0x7f04007a;
		public static final int mondayOk=0x7f04007b;
		public static final int moreDryLayout=0x7f04007c;
		public static final int nameEditBtn=0x7f04007d;
		public static final int newImage=0x7f04007e;
		public static final int newTrendImg=0x7f04007f;
		public static final int newTrendLayout=0x7f040080;
		public static final int newTrendSwitch=0x7f040081;
		public static final int newTrendText=0x7f040082;
		public static final int new_img=0x7f040083;
		public static final int newpassword=0x7f040084;
		public static final int newpasswordtext=0x7f040085;
		public static final int ok=0x7f040086;
		public static final int oldpassword=0x7f040087;
		public static final int oldpasswordtext=0x7f040088;
		public static final int outdoor=0x7f040089;
		public static final int outdoortemp=0x7f04008a;
		public static final int password=0x7f04008b;
		public static final int password_text=0x7f04008c;
		public static final int perHeatLayout=0x7f04008d;
		public static final int planName=0x7f04008e;
		public static final int plansList=0x7f04008f;
		public static final int progress_layout=0x7f040090;
		public static final int recommend=0x7f040091;
		public static final int recommend_centigrade=0x7f040092;
		public static final int recommend_temperature=0x7f040093;
		public static final int recommend_temperature_ten=0x7f040094;
		public static final int recommend_temperature_fuhao=0x7f040104;
		public static final int refrigerationLayout=0x7f040095;
		public static final int register_button=0x7f040096;
		public static final int relaxLayout=0x7f040097;
		public static final int remember_password_box=0x7f040098;
		public static final int room=0x7f040099;
		public static final int roomImg=0x7f04009a;
		public static final int roomName=0x7f04009b;
		public static final int roomSelectLeft=0x7f04009c;
		public static final int roomSelectRight=0x7f04009d;
		public static final int roomSetLayout=0x7f04009e;
		public static final int room_alias=0x7f04009f;
		public static final int room_alias_item=0x7f0400a0;
		public static final int room_gallery_line1=0x7f0400a1;
		public static final int room_gallery_line2=0x7f0400a2;
		public static final int room_icon=0x7f0400a3;
		public static final int room_icon_item=0x7f0400a4;
		public static final int room_info_list=0x7f0400a5;
		public static final int room_item=0x7f0400a6;
		public static final int room_item_alias=0x7f0400a7;
		public static final int room_item_icon=0x7f0400a8;
		public static final int room_list_item=0x7f0400a9;
		public static final int room_name=0x7f0400aa;
		public static final int room_position_text=0x7f0400ab;
		public static final int room_select=0x7f0400ac;
		public static final int room_setting_confirm_button=0x7f0400ad;
		public static final int root=0x7f0400ae;
		public static final int saturdayLayout=0x7f0400af;
		public static final int saturdayOk=0x7f0400b0;
		public static final int sceneSetLayout=0x7f0400b1;
		public static final int schedule_arrow_1=0x7f0400b2;
		public static final int schedule_arrow_2=0x7f0400b3;
		public static final int schedule_arrow_3=0x7f0400b4;
		public static final int schedule_arrow_4=0x7f0400b5;
		public static final int schedule_arrow_5=0x7f0400b6;
		public static final int schedule_layout_1=0x7f0400b7;
		public static final int schedule_layout_2=0x7f0400b8;
		public static final int schedule_layout_3=0x7f0400b9;
		public static final int schedule_layout_4=0x7f0400ba;
		public static final int schedule_layout_5=0x7f0400bb;
		public static final int schedule_mode=0x7f0400bc;
		public static final int schedule_name_1=0x7f0400bd;
		public static final int schedule_name_2=0x7f0400be;
		public static final int schedule_name_3=0x7f0400bf;
		public static final int schedule_name_4=0x7f0400c0;
		public static final int schedule_name_5=0x7f0400c1;
		public static final int schedule_switch_1=0x7f0400c2;
		public static final int schedule_switch_2=0x7f0400c3;
		public static final int schedule_switch_3=0x7f0400c4;
		public static final int schedule_switch_4=0x7f0400c5;
		public static final int schedule_switch_5=0x7f0400c6;
		public static final int set=0x7f0400c7;
		public static final int setting_mode=0x7f0400c8;
		public static final int sleepLayout=0x7f0400c9;
		public static final int state=0x7f0400ca;
		public static final int stateButton=0x7f0400cb;
		public static final int stateLayout=0x7f0400cc;
		public static final int stateText=0x7f0400cd;
		public static final int sundayLayout=0x7f0400ce;
		public static final int sundayOk=0x7f0400cf;
		public static final int switchBtn=0x7f0400d0;
		public static final int switchText=0x7f0400d1;
		public static final int temperature=0x7f0400d2;
		public static final int temperatureSet=0x7f0400d3;
		public static final int temperature_bits=0x7f0400d4;
		public static final int temperature_decade_text=0x7f0400d5;
		public static final int temperature_fuhao=0x7f0400d6;
		public static final int temperature_ten=0x7f0400d7;
		public static final int temperature_unit=0x7f0400d8;
		public static final int temperature_unit_text=0x7f0400d9;
		public static final int thursdayLayout=0x7f0400da;
		public static final int thursdayOk=0x7f0400db;
		public static final int time=0x7f0400dc;
		public static final int timeSelectLayout=0x7f0400dd;
		public static final int timeSetText=0x7f0400de;
		public static final int title=0x7f0400df;
		public static final int title_text=0x7f0400e0;
		public static final int to_left_button=0x7f0400e1;
		public static final int to_right_button=0x7f0400e2;
		public static final int tuesdayLayout=0x7f0400e3;
		public static final int tuesdayOk=0x7f0400e4;
		public static final int tvname=0x7f0400e5;
		public static final int tvpwd=0x7f0400e6;
		public static final int userSetLayout=0x7f0400e7;
		public static final int user_account=0x7f0400e8;
		public static final int username=0x7f0400e9;
		public static final int username_list_button=0x7f0400ea;
		public static final int username_text=0x7f0400eb;
		public static final int ventilation=0x7f0400ec;
		public static final int ventilationlayout=0x7f0400ed;
		public static final int versionName=0x7f0400ee;
		public static final int versionTxt=0x7f0400ef;
		public static final int waiting=0x7f0400f0;
		public static final int webView1=0x7f0400f1;
		public static final int web_view=0x7f0400f2;
		public static final int wednesdayLayout=0x7f0400f3;
		public static final int wednesdayOk=0x7f0400f4;
		public static final int week=0x7f0400f5;
		public static final int week_day_0=0x7f0400f6;
		public static final int week_day_1=0x7f0400f7;
		public static final int week_day_2=0x7f0400f8;
		public static final int week_day_3=0x7f0400f9;
		public static final int week_day_4=0x7f0400fa;
		public static final int week_day_5=0x7f0400fb;
		public static final int week_day_6=0x7f0400fc;
		public static final int windSpeedDown=0x7f0400fd;
		public static final int windSpeedDownFrame=0x7f0400fe;
		public static final int windSpeedImg=0x7f0400ff;
		public static final int windSpeedLayout=0x7f040100;
		public static final int windSpeedText=0x7f040101;
		public static final int windSpeedUp=0x7f040102;
		public static final int windSpeedUpFrame=0x7f040103;
	}
	public static final class drawable {
		public static final int blue_icon=0x7f030000;
		public static final int clock=0x7f030001;
		public static final int dakin_company=0x7f030002;
		public static final int dakin_name=0x7f030003;
		public static final int dividing_line=0x7f030004;
		public static final int dot_gray=0x7f030005;
		public static final int dot_white=0x7f030006;
		public static final int geom_temp_img=0x7f030007;
		public static final int home_bg=0x7f030008;
		public static final int home_big_no0=0x7f030009;
		public static final int home_big_no1=0x7f03000a;
		public static final int home_big_no2=0x7f03000b;
		public static final int home_big_no3=0x7f03000c;
		public static final int home_big_no4=0x7f03000d;
		public static final int home_big_no5=0x7f03000e;
		public static final int home_big_no6=0x7f03000f;
		public static final int home_big_no7=0x7f030010;
		public static final int home_big_no8=0x7f030011;
		public static final int home_big_no9=0x7f030012;
		public static final int home_big_sheshidu=0x7f030013;
		public static final int home_bottom_bg=0x7f030014;
		public static final int home_bottom_bg_select=0x7f030015;
		public static final int home_bt_selector=0x7f030016;
		public static final int home_icon_alarm=0x7f030017;
		public static final int home_icon_bg=0x7f030018;
		public static final int home_icon_bg_selector=0x7f030019;
		public static final int home_icon_selected=0x7f03001a;
		public static final int home_icon_tembg=0x7f03001b;
		public static final int home_logo=0x7f03001c;
		public static final int home_maohao=0x7f03001d;
		public static final int home_mid_no0=0x7f03001e;
		public static final int home_mid_no1=0x7f03001f;
		public static final int home_mid_no2=0x7f030020;
		public static final int home_mid_no3=0x7f030021;
		public static final int home_mid_no4=0x7f030022;
		public static final int home_mid_no5=0x7f030023;
		public static final int home_mid_no6=0x7f030024;
		public static final int home_mid_no7=0x7f030025;
		public static final int home_mid_no8=0x7f030026;
		public static final int home_mid_no9=0x7f030027;
		public static final int home_small_no0=0x7f030028;
		public static final int home_small_no1=0x7f030029;
		public static final int home_small_no2=0x7f03002a;
		public static final int home_small_no3=0x7f03002b;
		public static final int home_small_no4=0x7f03002c;
		public static final int home_small_no5=0x7f03002d;
		public static final int home_small_no6=0x7f03002e;
		public static final int home_small_no7=0x7f03002f;
		public static final int home_small_no8=0x7f030030;
		public static final int home_small_no9=0x7f030031;
		public static final int home_small_sheshidu=0x7f030032;
		public static final int icon0=0x7f030033;
		public static final int icon1=0x7f030034;
		public static final int icon10=0x7f030035;
		public static final int icon11=0x7f030036;
		public static final int icon12=0x7f030037;
		public static final int icon13=0x7f030038;
		public static final int icon14=0x7f030039;
		public static final int icon2=0x7f03003a;
		public static final int icon3=0x7f03003b;
		public static final int icon4=0x7f03003c;
		public static final int icon5=0x7f03003d;
		public static final int icon6=0x7f03003e;
		public static final int icon7=0x7f03003f;
		public static final int icon8=0x7f030040;
		public static final int icon9=0x7f030041;
		public static final int icon_big_press=0x7f030042;
		public static final int icon_close=0x7f030043;
		public static final int icon_hd_closed=0x7f030044;
		public static final int icon_hd_open=0x7f030045;
		public static final int icon_launcher=0x7f030046;
		public static final int icon_left_big=0x7f030047;
		public static final int icon_right_big=0x7f030048;
		public static final int list_arrow_a=0x7f030049;
		public static final int list_bg1=0x7f03004a;
		public static final int list_bg2=0x7f03004b;
		public static final int loading=0x7f03004c;
		public static final int login_bg=0x7f03004d;
		public static final int login_bg1=0x7f03004e;
		public static final int login_bg_clear=0x7f03004f;
		public static final int login_bg_new=0x7f030050;
		public static final int login_button_connect=0x7f030051;
		public static final int login_button_connect_pressed=0x7f030052;
		public static final int login_button_selector=0x7f030053;
		public static final int login_input=0x7f030054;
		public static final int login_input_down=0x7f030055;
		public static final int login_input_focus=0x7f030056;
		public static final int login_input_selector=0x7f030057;
		public static final int login_list_1=0x7f030058;
		public static final int login_list_1_focus=0x7f030059;
		public static final int login_list_2=0x7f03005a;
		public static final int login_list_2_focus=0x7f03005b;
		public static final int seekbar_img=0x7f03005c;
		public static final int set_tem_null=0x7f03005d;
		public static final int setting_bg=0x7f03005e;
		public static final int setting_bg_without_logo=0x7f03005f;
		public static final int setting_button_add=0x7f030060;
		public static final int setting_button_completed=0x7f030061;
		public static final int setting_button_copy=0x7f030062;
		public static final int setting_button_down_gray=0x7f030063;
		public static final int setting_button_manage=0x7f030064;
		public static final int setting_button_ok=0x7f030065;
		public static final int setting_button_set=0x7f030066;
		public static final int setting_button_setting=0x7f030067;
		public static final int setting_button_up_gray=0x7f030068;
		public static final int setting_fangan_bg=0x7f030069;
		public static final int setting_fangan_bg_without_logo=0x7f03006a;
		public static final int setting_fangan_list_bg=0x7f03006b;
		public static final int setting_fengsu_down=0x7f03006c;
		public static final int setting_fengsu_up=0x7f03006d;
		public static final int setting_fuhao=0x7f03006e;
		public static final int setting_huanqi_hui=0x7f03006f;
		public static final int setting_icon0=0x7f030070;
		public static final int setting_icon1=0x7f030071;
		public static final int setting_icon10=0x7f030072;
		public static final int setting_icon11=0x7f030073;
		public static final int setting_icon12=0x7f030074;
		public static final int setting_icon13=0x7f030075;
		public static final int setting_icon14=0x7f030076;
		public static final int setting_icon2=0x7f030077;
		public static final int setting_icon3=0x7f030078;
		public static final int setting_icon4=0x7f030079;
		public static final int setting_icon5=0x7f03007a;
		public static final int setting_icon6=0x7f03007b;
		public static final int setting_icon7=0x7f03007c;
		public static final int setting_icon8=0x7f03007d;
		public static final int setting_icon9=0x7f03007e;
		public static final int setting_icon_back=0x7f03007f;
		public static final int setting_icon_chushi=0x7f030080;
		public static final int setting_icon_chushi_gray=0x7f030081;
		public static final int setting_icon_delect=0x7f030082;
		public static final int setting_icon_dinuan=0x7f030083;
		public static final int setting_icon_dinuan_disable=0x7f030084;
		public static final int setting_icon_dinuan_gray=0x7f030085;
		public static final int setting_icon_fengsu0=0x7f030086;
		public static final int setting_icon_fengsu0_disable=0x7f030087;
		public static final int setting_icon_fengsu1=0x7f030088;
		public static final int setting_icon_fengsu1_disable=0x7f030089;
		public static final int setting_icon_fengsu2=0x7f03008a;
		public static final int setting_icon_fengsu2_disable=0x7f03008b;
		public static final int setting_icon_fengsu3=0x7f03008c;
		public static final int setting_icon_fengsu3_disable=0x7f03008d;
		public static final int setting_icon_fengsu4=0x7f03008e;
		public static final int setting_icon_fengsu4_disable=0x7f03008f;
		public static final int setting_icon_fengsu5=0x7f030090;
		public static final int setting_icon_fengsu5_disable=0x7f030091;
		public static final int setting_icon_fengxiang_zidong=0x7f030092;
		public static final int setting_icon_fengxiang_zidong_disable=0x7f030093;
		public static final int setting_icon_ganzao=0x7f030094;
		public static final int setting_icon_home_menu=0x7f030095;
		public static final int setting_icon_huanqi0=0x7f030096;
		public static final int setting_icon_huanqi0_disable=0x7f030097;
		public static final int setting_icon_huanqi1=0x7f030098;
		public static final int setting_icon_huanqi1_disable=0x7f030099;
		public static final int setting_icon_huanqi2=0x7f03009a;
		public static final int setting_icon_huanqi2_disable=0x7f03009b;
		public static final int setting_icon_left=0x7f03009c;
		public static final int setting_icon_new_image=0x7f03009d;
		public static final int setting_icon_ok=0x7f03009e;
		public static final int setting_icon_open=0x7f03009f;
		public static final int setting_icon_qianhou_fengxiang0=0x7f0300a0;
		public static final int setting_icon_qianhou_fengxiang0_disable=0x7f0300a1;
		public static final int setting_icon_qianhou_fengxiang1=0x7f0300a2;
		public static final int setting_icon_qianhou_fengxiang1_disable=0x7f0300a3;
		public static final int setting_icon_qianhou_fengxiang2=0x7f0300a4;
		public static final int setting_icon_qianhou_fengxiang2_disable=0x7f0300a5;
		public static final int setting_icon_qianhou_fengxiang3=0x7f0300a6;
		public static final int setting_icon_qianhou_fengxiang3_disable=0x7f0300a7;
		public static final int setting_icon_qianhou_fengxiang4=0x7f0300a8;
		public static final int setting_icon_qianhou_fengxiang4_disable=0x7f0300a9;
		public static final int setting_icon_qianhou_fengxiang5=0x7f0300aa;
		public static final int setting_icon_qianhou_fengxiang5_disable=0x7f0300ab;
		public static final int setting_icon_qianhou_fengxiang_yaobai=0x7f0300ac;
		public static final int setting_icon_qianhou_fengxiang_yaobai_disable=0x7f0300ad;
		public static final int setting_icon_qingshuang=0x7f0300ae;
		public static final int setting_icon_qingshuang_gray=0x7f0300af;
		public static final int setting_icon_right=0x7f0300b0;
		public static final int setting_icon_shidu0=0x7f0300b1;
		public static final int setting_icon_shidu0_disable=0x7f0300b2;
		public static final int setting_icon_shidu1=0x7f0300b3;
		public static final int setting_icon_shidu1_disable=0x7f0300b4;
		public static final int setting_icon_shidu2=0x7f0300b5;
		public static final int setting_icon_shidu2_disable=0x7f0300b6;
		public static final int setting_icon_shidu3=0x7f0300b7;
		public static final int setting_icon_shidu3_disable=0x7f0300b8;
		public static final int setting_icon_shuimian=0x7f0300b9;
		public static final int setting_icon_shuimian_gray=0x7f0300ba;
		public static final int setting_icon_tiaozhuan=0x7f0300bb;
		public static final int setting_icon_tongfeng=0x7f0300bc;
		public static final int setting_icon_tongfeng_gray=0x7f0300bd;
		public static final int setting_icon_xinfeng=0x7f0300be;
		public static final int setting_icon_xinfeng_disable=0x7f0300bf;
		public static final int setting_icon_xinfeng_gray=0x7f0300c0;
		public static final int setting_icon_yure=0x7f0300c1;
		public static final int setting_icon_zhileng=0x7f0300c2;
		public static final int setting_icon_zhileng_gray=0x7f0300c3;
		public static final int setting_icon_zhire=0x7f0300c4;
		public static final int setting_icon_zhire_gray=0x7f0300c5;
		public static final int setting_icon_zidong=0x7f0300c6;
		public static final int setting_icon_zidong_gray=0x7f0300c7;
		public static final int setting_icon_zuoyou_fengxiang0=0x7f0300c8;
		public static final int setting_icon_zuoyou_fengxiang0_disable=0x7f0300c9;
		public static final int setting_icon_zuoyou_fengxiang1=0x7f0300ca;
		public static final int setting_icon_zuoyou_fengxiang1_disable=0x7f0300cb;
		public static final int setting_icon_zuoyou_fengxiang2=0x7f0300cc;
		public static final int setting_icon_zuoyou_fengxiang2_disable=0x7f0300cd;
		public static final int setting_icon_zuoyou_fengxiang3=0x7f0300ce;
		public static final int setting_icon_zuoyou_fengxiang3_disable=0x7f0300cf;
		public static final int setting_icon_zuoyou_fengxiang4=0x7f0300d0;
		public static final int setting_icon_zuoyou_fengxiang4_disable=0x7f0300d1;
		public static final int setting_icon_zuoyou_fengxiang5=0x7f0300d2;
		public static final int setting_icon_zuoyou_fengxiang5_disable=0x7f0300d3;
		public static final int setting_icon_zuoyou_fengxiang_yaobai=0x7f0300d4;
		public static final int setting_icon_zuoyou_fengxiang_yaobai_disable=0x7f0300d5;
		public static final int setting_line=0x7f0300d6;
		public static final int setting_mode_bg_left=0x7f0300d7;
		public static final int setting_mode_bg_left_disable=0x7f0300d8;
		public static final int setting_mode_bg_left_press=0x7f0300d9;
		public static final int setting_mode_bg_left_selector=0x7f0300da;
		public static final int setting_mode_bg_mid=0x7f0300db;
		public static final int setting_mode_bg_mid_disable=0x7f0300dc;
		public static final int setting_mode_bg_mid_press=0x7f0300dd;
		public static final int setting_mode_bg_mid_selector=0x7f0300de;
		public static final int setting_mode_bg_right=0x7f0300df;
		public static final int setting_mode_bg_right_disable=0x7f0300e0;
		public static final int setting_mode_bg_right_press=0x7f0300e1;
		public static final int setting_mode_bg_right_selector=0x7f0300e2;
		public static final int setting_mode_date_bg_left=0x7f0300e3;
		public static final int setting_mode_date_bg_left_select=0x7f0300e4;
		public static final int setting_mode_date_bg_mid=0x7f0300e5;
		public static final int setting_mode_date_bg_mid_select=0x7f0300e6;
		public static final int setting_mode_date_bg_right=0x7f0300e7;
		public static final int setting_mode_date_bg_right_select=0x7f0300e8;
		public static final int setting_mode_icon_big_bg=0x7f0300e9;
		public static final int setting_mode_input=0x7f0300ea;
		public static final int setting_mode_item_bg=0x7f0300eb;
		public static final int setting_mode_item_bg_bottom=0x7f0300ec;
		public static final int setting_mode_item_bg_mid=0x7f0300ed;
		public static final int setting_mode_item_bg_top=0x7f0300ee;
		public static final int setting_mode_text=0x7f0300ef;
		public static final int setting_no0=0x7f0300f0;
		public static final int setting_no1=0x7f0300f1;
		public static final int setting_no2=0x7f0300f2;
		public static final int setting_no3=0x7f0300f3;
		public static final int setting_no4=0x7f0300f4;
		public static final int setting_no5=0x7f0300f5;
		public static final int setting_no6=0x7f0300f6;
		public static final int setting_no7=0x7f0300f7;
		public static final int setting_no8=0x7f0300f8;
		public static final int setting_no9=0x7f0300f9;
		public static final int setting_sheshidu=0x7f0300fa;
		public static final int setting_zhenghao=0x7f0300fb;
		public static final int shiwai=0x7f0300fc;
		public static final int switch_bg_disabled_holo_light=0x7f0300fd;
		public static final int switch_bg_focused_holo_light=0x7f0300fe;
		public static final int switch_bg_holo_light=0x7f0300ff;
		public static final int switch_inner_holo_light=0x7f030100;
		public static final int switch_thumb_activated_holo_light=0x7f030101;
		public static final int switch_thumb_disabled_holo_light=0x7f030102;
		public static final int switch_thumb_holo_light=0x7f030103;
		public static final int switch_thumb_pressed_holo_light=0x7f030104;
		public static final int switch_track_holo_light=0x7f030105;
		public static final int tank_temp_img=0x7f030106;
		public static final int thumb=0x7f030107;
		public static final int tuijian=0x7f030108;
		public static final int white_icon=0x7f030109;
		public static final int white_icon_3=0x7f03010a;
	}
	public static final class layout {
		public static final int base_layout=0x7f050000;
		public static final int bathroom_set_layout=0x7f050001;
		public static final int change_password_layout = 0x7f050002;
		public static final int communication_setting_layout=0x7f050003;
		public static final int drawer_list_item=0x7f050004;
		public static final int hd_detail_layout=0x7f050005;
		public static final int hd_list_item = 0x7f050006;
		public static final int hd_list_layout = 0x7f050007;
		public static final int hd_setting_layout = 0x7f050008;
		public static final int home_layout = 0x7f050009;
		public static final int home_menu = 0x7f05000a;
		public static final int home_menu_item = 0x7f05000b;
		public static final int home_room_gallery_item=0x7f05000c;
		public static final int home_room_item = 0x7f05000d;
		public static final int install_dialog=0x7f05000e;
		public static final int install_set_layout=0x7f05000f;
		public static final int loading_layout = 0x7f050010;
		public static final int login_layout = 0x7f050011;
		public static final int model_set_layout = 0x7f050012;
		public static final int new_room_set_layout = 0x7f050013;
		public static final int register_layout = 0x7f050014;
		public static final int room_set_layout = 0x7f050015;
		public static final int rooms_mode_setting_layout = 0x7f050016;
		public static final int rooms_setting_item = 0x7f050017;
		public static final int scene_bathroom_layout=0x7f050018;
		public static final int scene_new_room_layout=0x7f050019;
		public static final int scene_room_layout=0x7f05001a;
		public static final int scene_set_layout = 0x7f05001b;
		public static final int schedule_bathroom_layout=0x7f05001c;
		public static final int schedule_copy_layout = 0x7f05001d;
		public static final int schedule_layout = 0x7f05001e;
		public static final int schedule_new_room_layout=0x7f05001f;
		public static final int schedule_room_layout=0x7f050020;
		public static final int schedule_setting_layout = 0x7f050021;
		public static final int schedule_setting_list_item = 0x7f050022;
		public static final int schedule_setting_list_item_bathroom = 0x7f050023;
		public static final int schedule_setting_list_item_newaircon = 0x7f050024;
		public static final int setting_room_layout =0x7f050025;
		public static final int users_setting_layout = 0x7f050026;
		public static final int version_info_layout = 0x7f050027;
	}
	public static final class string {
		public static final int account_management = 0x7f060000;
		public static final int account_management_tip = 0x7f060001;
		public static final int activate = 0x7f060002;
		public static final int add = 0x7f060003;
		public static final int afternoon = 0x7f060004;
		public static final int alarm_defualt = 0x7f060005;
		public static final int app_name = 0x7f060006;
		public static final int app_version = 0x7f060007;
		public static final int breathe = 0x7f060008;
		public static final int breathe_set = 0x7f060009;
		public static final int cancel = 0x7f06000a;
		public static final int change_password = 0x7f06000b;
		public static final int change_pw_fail = 0x7f06000c;
		public static final int change_pw_success = 0x7f06000d;
		public static final int check_version = 0x7f06000e;
		public static final int children_bedroom = 0x7f06000f;
		public static final int choose_icon = 0x7f060010;
		public static final int close = 0x7f060011;
		public static final int communication_set = 0x7f060012;
		public static final int confirm = 0x7f060013;
		public static final int confirm_password = 0x7f060014;
		public static final int dakin_name = 0x7f060015;
		public static final int dev_install_mode = 0x7f060016;
		public static final int dialog_edit_plan_name_title = 0x7f060017;
		public static final int dialog_exit_msg = 0x7f060018;
		public static final int dining_room = 0x7f060019;
		public static final int disable = 0x7f06001a;
		public static final int err_check_network_fail = 0x7f06001b;
		public static final int err_check_ver_fail = 0x7f06001c;
		public static final int err_connect_with_ser_fail = 0x7f06001d;
		public static final int err_fatal = 0x7f06001e;
		public static final int err_hdname_miss = 0x7f06001f;
		public static final int err_login_password_miss = 0x7f060020;
		public static final int err_login_username_miss = 0x7f060021;
		public static final int err_new_password_miss = 0x7f060022;
		public static final int err_no_capa = 0x7f060023;
		public static final int err_no_internet = 0x7f060024;
		public static final int err_no_network = 0x7f060025;
		public static final int err_no_ven_or_geom = 0x7f060026;
		public static final int err_old_password_miss = 0x7f060027;
		public static final int err_password_confirm_err = 0x7f060028;
		public static final int err_password_error = 0x7f060029;
		public static final int err_roomname_miss = 0x7f06002a;
		public static final int err_send_fail = 0x7f06002b;
		public static final int err_socket_exception = 0x7f06002c;
		public static final int err_socket_timeout = 0x7f06002d;
		public static final int err_stting_gateway = 0x7f06002e;
		public static final int evening = 0x7f06002f;
		public static final int exit = 0x7f060030;
		public static final int fan_Direction = 0x7f060031;
		public static final int fan_Direction1_set = 0x7f060032;
		public static final int fan_Direction2_set = 0x7f060033;
		public static final int floor_heat = 0x7f060034;
		public static final int floor_heating_switch = 0x7f060035;
		public static final int forget_password = 0x7f060036;
		public static final int fri = 0x7f060037;
		public static final int friday = 0x7f060038;
		public static final int gateway = 0x7f060039;
		public static final int goback = 0x7f06003a;
		public static final int hd_control_center = 0x7f06003b;
		public static final int hd_setting_mode = 0x7f06003c;
		public static final int hd_switcher=0x7f06003d;
		public static final int hd_switcher_set=0x7f06003e;
		public static final int highest_temp_sleep_mode = 0x7f06003f;
		public static final int highest_temperature = 0x7f060040;
		public static final int home_mode = 0x7f060041;
		public static final int home_mode_activation = 0x7f060042;
		public static final int humidity=0x7f060043;
		public static final int humidity_set=0x7f060044;
		public static final int info_schedule_change = 0x7f060045;
		public static final int info_schedule_update_success = 0x7f060046;
		public static final int install_mode = 0x7f060047;
		public static final int install_room_info = 0x7f060048;
		public static final int install_setting = 0x7f060049;
		public static final int later = 0x7f06004a;
		public static final int leave_home_mode = 0x7f06004b;
		public static final int leave_home_mode_activation = 0x7f06004c;
		public static final int living_room = 0x7f06004d;
		public static final int login = 0x7f06004e;
		public static final int login_fail = 0x7f06004f;
		public static final int login_success = 0x7f060050;
		public static final int logining = 0x7f060051;
		public static final int lowest_temp_sleep_mode = 0x7f060052;
		public static final int lowest_temperature = 0x7f060053;
		public static final int main_bedroom = 0x7f060054;
		public static final int middle_temperature = 0x7f060055;
		public static final int model_air = 0x7f060056;
		public static final int model_auto = 0x7f060057;
		public static final int model_autoDry = 0x7f060058;
		public static final int model_coolBreeze = 0x7f060059;
		public static final int model_dehumidification = 0x7f06005a;
		public static final int model_heat = 0x7f06005b;
		public static final int model_keepWarm = 0x7f06005c;
		public static final int model_moreDry = 0x7f06005d;
		public static final int model_perHeat = 0x7f06005e;
		public static final int model_refrigeration = 0x7f06005f;
		public static final int model_relax = 0x7f060060;
		public static final int model_set = 0x7f060061;
		public static final int model_sleep = 0x7f060062;
		public static final int modify = 0x7f060063;
		public static final int modify_room_setting = 0x7f060064;
		public static final int mon = 0x7f060065;
		public static final int monday = 0x7f060066;
		public static final int morning = 0x7f060067;
		public static final int need_update = 0x7f060068;
		public static final int new_password = 0x7f060069;
		public static final int new_trend=0x7f06006a;
		public static final int new_trend_switch=0x7f06006b;
		public static final int no_need_update = 0x7f06006c;
		public static final int not_save=0x7f06006e;
		public static final int nointerne=0x7f06006d;
		public static final int old_password = 0x7f06006f;
		public static final int outdoor = 0x7f060070;
		public static final int password_hint_text = 0x7f060071;
		public static final int password_text = 0x7f060072;
		public static final int plan_set = 0x7f060073;
		public static final int plan_set_upper_limit_msg = 0x7f060074;
		public static final int progress_waiting = 0x7f060075;
		public static final int prompt = 0x7f060076;
		public static final int prompt_scene_changed = 0x7f060077;
		public static final int recommend = 0x7f060078;
		public static final int register = 0x7f060079;
		public static final int remember_password = 0x7f06007a;
		public static final int room_name = 0x7f06007b;
		public static final int room_position = 0x7f06007c;
		public static final int rooms_setting_mode = 0x7f06007d;
		public static final int sat = 0x7f06007e;
		public static final int saturday = 0x7f06007f;
		public static final int save = 0x7f060080;
		public static final int scene_set = 0x7f060081;
		public static final int schedule_mode = 0x7f060082;
		public static final int second_bedroom = 0x7f060083;
		public static final int set_copy_title = 0x7f060084;
		public static final int set_hd_name = 0x7f060085;
		public static final int set_success = 0x7f060086;
		public static final int setting_mode = 0x7f060087;
		public static final int setting_password = 0x7f060088;
		public static final int state = 0x7f060089;
		public static final int study = 0x7f06008a;
		public static final int sun = 0x7f06008b;
		public static final int sunday = 0x7f06008c;
		public static final int switch_off = 0x7f06008d;
		public static final int switch_on = 0x7f06008e;
		public static final int switch_text_model_main = 0x7f06008f;
		public static final int switch_text_model_set = 0x7f060090;
		public static final int switcher_state = 0x7f060091;
		public static final int temperature=0x7f060092;
		public static final int temperature_set=0x7f060093;
		public static final int temperature_unit = 0x7f060094;
		public static final int thu = 0x7f060095;
		public static final int thursday = 0x7f060096;
		public static final int time_set = 0x7f060097;
		public static final int tue = 0x7f060098;
		public static final int tuesday = 0x7f060099;
		public static final int upgrade = 0x7f06009a;
		public static final int username_hint_text = 0x7f06009b;
		public static final int username_text = 0x7f06009c;
		public static final int users_setting = 0x7f06009d;
		public static final int usr_install_reset = 0x7f06009e;
		public static final int usr_install_setting = 0x7f06009f;
		public static final int ventilation = 0x7f0600a0;
		public static final int vername_now = 0x7f0600a1;
		public static final int version_info = 0x7f0600a2;
		public static final int warn_sdcard_miss = 0x7f0600a3;
		public static final int wed = 0x7f0600a4;
		public static final int wednesday = 0x7f0600a5;
		public static final int week = 0x7f0600a6;
		public static final int wind_speed=0x7f0600a7;
		public static final int wind_speed_set=0x7f0600a8;
	}
	public static final class style {
		public static final int Switch=0x7f070000;
	}
	public static final class styleable {
		/** Attrs for Android Switch.
        */
		public static final int[] Android={
			0x01010095, 0x01010096, 0x01010097, 0x01010098,
			0x01010099, 0x0101009a, 0x0101009b
		};
		/**
		 <p>This symbol is the offset where the {@link android.R.attr#textColorLink}
		 attribute's value can be found in the {@link #Android} array.
		 @attr name android:textColorLink
		 */
		public static final int Android_android_textColorLink=6;
		/**
		 <p>This symbol is the offset where the {@link android.R.attr#textColorHint}
		 attribute's value can be found in the {@link #Android} array.
		 @attr name android:textColorHint
		 */
		public static final int Android_android_textColorHint=5;
		/**
		 <p>This symbol is the offset where the {@link android.R.attr#textColorHighlight}
		 attribute's value can be found in the {@link #Android} array.
		 @attr name android:textColorHighlight
		 */
		public static final int Android_android_textColorHighlight=4;
		/**
		 <p>This symbol is the offset where the {@link android.R.attr#textColor}
		 attribute's value can be found in the {@link #Android} array.
		 @attr name android:textColor
		 */
		public static final int Android_android_textColor=3;
		/**
		 <p>This symbol is the offset where the {@link android.R.attr#textStyle}
		 attribute's value can be found in the {@link #Android} array.
		 @attr name android:textStyle
		 */
		public static final int Android_android_textStyle=2;
		/**
		 <p>This symbol is the offset where the {@link android.R.attr#typeface}
		 attribute's value can be found in the {@link #Android} array.
		 @attr name android:typeface
		 */
		public static final int Android_android_typeface=1;
		/**
		 <p>This symbol is the offset where the {@link android.R.attr#textSize}
		 attribute's value can be found in the {@link #Android} array.
		 @attr name android:textSize
		 */
		public static final int Android_android_textSize=0;
		public static final int[] DefaultTheme={
			0x7f010002
		};
		/**
		 @attr name com.peldarel.dsair:switchStyle
		 */
		public static final int DefaultTheme_switchStyle=0;
		/** Attributes that can be used with a Switch.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #Switch_switchMinWidth com.peldarel.dsair:switchMinWidth}</code></td><td>Minimum width for the switch component</td></tr>
           <tr><td><code>{@link #Switch_switchPadding com.peldarel.dsair:switchPadding}</code></td><td>Minimum space between the switch and caption text</td></tr>
           <tr><td><code>{@link #Switch_switchTextAppearance com.peldarel.dsair:switchTextAppearance}</code></td><td>TextAppearance style for text displayed on the switch thumb.</td></tr>
           <tr><td><code>{@link #Switch_textOff com.peldarel.dsair:textOff}</code></td><td>Text to use when the switch is in the unchecked/"off" state.</td></tr>
           <tr><td><code>{@link #Switch_textOn com.peldarel.dsair:textOn}</code></td><td>Text to use when the switch is in the checked/"on" state</td></tr>
           <tr><td><code>{@link #Switch_thumb com.peldarel.dsair:thumb}</code></td><td>Drawable to use as the "thumb" that switches back and forth</td></tr>
           <tr><td><code>{@link #Switch_thumbTextPadding com.peldarel.dsair:thumbTextPadding}</code></td><td>Padding between the thumb and text inside it</td></tr>
           <tr><td><code>{@link #Switch_track com.peldarel.dsair:track}</code></td><td>Drawable to use as the "track" that the switch thumb slides within</td></tr>
           </table>
           @see #Switch_switchMinWidth
           @see #Switch_switchPadding
           @see #Switch_switchTextAppearance
           @see #Switch_textOff
           @see #Switch_textOn
           @see #Switch_thumb
           @see #Switch_thumbTextPadding
           @see #Switch_track
        */
		public static final int[] Switch={
			0x7f010000, 0x7f010001, 0x7f010003, 0x7f010004,
			0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008
		};
		/**
		 Minimum width for the switch component
		 @attr name com.peldarel.dsair:switchMinWidth
		 */
		public static final int Switch_switchMinWidth=0;
		/**
		 Minimum space between the switch and caption text
		 @attr name com.peldarel.dsair:switchPadding
		 */
		public static final int Switch_switchPadding=1;
		/**
		 TextAppearance style for text displayed on the switch thumb.
		 @attr name com.peldarel.dsair:switchTextAppearance
		 */
		public static final int Switch_switchTextAppearance=2;
		/**
		 Text to use when the switch is in the unchecked/"off" state.
		 @attr name com.peldarel.dsair:textOff
		 */
		public static final int Switch_textOff=3;
		/**
		 Text to use when the switch is in the checked/"on" state
		 @attr name com.peldarel.dsair:textOn
		 */
		public static final int Switch_textOn=4;
		/**
		 Drawable to use as the "thumb" that switches back and forth
		 @attr name com.peldarel.dsair:thumb
		 */
		public static final int Switch_thumb=5;
		/**
		 Padding between the thumb and text inside it
		 @attr name com.peldarel.dsair:thumbTextPadding
		 */
		public static final int Switch_thumbTextPadding=6;
		/**
		 Drawable to use as the "track" that the switch thumb slides within
		 @attr name com.peldarel.dsair:track
		 */
		public static final int Switch_track=7;
	}
	public static final class anim {
		public static final int left_in=0x7f020000;
		public static final int left_out=0x7f020001;
		public static final int right_in=0x7f020002;
		public static final int right_out=0x7f020003;
	}
}
