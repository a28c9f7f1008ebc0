package com.lordalia.hti;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131034145;
        public static int colorAccent = 2131034164;
        public static int colorPrimary = 2131034165;
        public static int colorPrimaryDark = 2131034166;
        public static int purple_200 = 2131035062;
        public static int purple_500 = 2131035063;
        public static int purple_700 = 2131035064;
        public static int teal_200 = 2131035077;
        public static int teal_700 = 2131035078;
        public static int white = 2131035081;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131099729;
        public static int activity_vertical_margin = 2131099730;
        public static int fab_margin = 2131099798;
        public static int standard_field_width = 2131100683;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int accountingframe = 2131165304;
        public static int activitiesframe = 2131165305;
        public static int adduserframe = 2131165306;
        public static int adminframe = 2131165307;
        public static int afak_logo = 2131165308;
        public static int afak_logo_circ = 2131165309;
        public static int agendaframe = 2131165310;
        public static int almassar = 2131165311;
        public static int almassar_school = 2131165312;
        public static int alqalamoun = 2131165313;
        public static int attendance_frame = 2131165314;
        public static int background1 = 2131165317;
        public static int background1_edit = 2131165318;
        public static int background2 = 2131165319;
        public static int background3 = 2131165320;
        public static int background4 = 2131165321;
        public static int background5 = 2131165322;
        public static int baredulb = 2131165323;
        public static int betakaframe = 2131165324;
        public static int bti = 2131165325;
        public static int courseframe = 2131165353;
        public static int dataframe = 2131165354;
        public static int directorframe = 2131165360;
        public static int edulbframe = 2131165361;
        public static int edulbnetframe = 2131165362;
        public static int edupro = 2131165363;
        public static int etaj = 2131165364;
        public static int etc = 2131165365;
        public static int eth = 2131165366;
        public static int etm = 2131165367;
        public static int etot = 2131165368;
        public static int facebookframe = 2131165369;
        public static int hiaj = 2131165372;
        public static int homeframe = 2131165373;
        public static int hti = 2131165374;
        public static int ic_launcher = 2131165388;
        public static int ic_launcher_background = 2131165389;
        public static int ic_launcher_foreground = 2131165390;
        public static int ic_stat_ic_notification = 2131165400;
        public static int ieft = 2131165401;
        public static int iisp = 2131165402;
        public static int insi = 2131165403;
        public static int ipnet = 2131165404;
        public static int ipnetm = 2131165405;
        public static int isa = 2131165406;
        public static int itajaltoun = 2131165407;
        public static int itb = 2131165408;
        public static int ite = 2131165409;
        public static int itibh = 2131165410;
        public static int ititripoli = 2131165411;
        public static int itj = 2131165412;
        public static int itkh = 2131165413;
        public static int itn = 2131165414;
        public static int ito = 2131165415;
        public static int itot = 2131165416;
        public static int itsaida = 2131165417;
        public static int itsj = 2131165418;
        public static int itta = 2131165419;
        public static int itz = 2131165420;
        public static int loginframe = 2131165421;
        public static int logo = 2131165422;
        public static int logotrans = 2131165423;
        public static int logoutframe = 2131165424;
        public static int lycee = 2131165425;
        public static int lyceepp = 2131165426;
        public static int majorsframe = 2131165439;
        public static int newsframe = 2131165488;
        public static int notificationsframe = 2131165501;
        public static int nourvte = 2131165503;
        public static int onlineframe = 2131165504;
        public static int pokeschool = 2131165505;
        public static int ranibazzi = 2131165507;
        public static int registerframe = 2131165508;
        public static int resultsframe = 2131165509;
        public static int rhti = 2131165510;
        public static int roumine = 2131165511;
        public static int row_border = 2131165512;
        public static int switchuserframe = 2131165513;
        public static int taameemframe = 2131165514;
        public static int tchprogframe = 2131165515;
        public static int teacherframe = 2131165516;
        public static int tekrit = 2131165517;
        public static int tibneen = 2131165519;
        public static int tiobj = 2131165520;
        public static int tms = 2131165521;
        public static int vacationframe = 2131165524;

        private drawable() {
        }
    }

    public static final class id {
        public static int absenceButton = 2131230734;
        public static int accountName = 2131230769;
        public static int accountText = 2131230770;
        public static int accountingButton = 2131230771;
        public static int accountingText = 2131230772;
        public static int activitiesButton = 2131230794;
        public static int activitiesText = 2131230795;
        public static int addUserAdd = 2131230798;
        public static int addUserButton = 2131230799;
        public static int addUserSwitch = 2131230800;
        public static int adduserText = 2131230801;
        public static int agendaButton = 2131230805;
        public static int agendaText = 2131230806;
        public static int app_version = 2131230817;
        public static int backAccounting = 2131230828;
        public static int backAdd = 2131230829;
        public static int backMain = 2131230830;
        public static int backMainTopLine = 2131230831;
        public static int backNews = 2131230832;
        public static int backNewsTopLine = 2131230833;
        public static int backRegisteration = 2131230834;
        public static int backResults = 2131230835;
        public static int backSwitch = 2131230836;
        public static int backUsertype = 2131230837;
        public static int backWeb = 2131230838;
        public static int backWebTopLine = 2131230839;
        public static int barMain = 2131230840;
        public static int behaviorButton = 2131230845;
        public static int betaka = 2131230847;
        public static int betakaButton = 2131230848;
        public static int buttonImageRow1 = 2131230860;
        public static int buttonImageRow2 = 2131230861;
        public static int buttonImageRow3 = 2131230862;
        public static int buttonImageRow4 = 2131230863;
        public static int buttonImageRow5 = 2131230864;
        public static int buttonImageRow6 = 2131230865;
        public static int buttonImageRow7 = 2131230866;
        public static int buttonTextRow1 = 2131230868;
        public static int buttonTextRow2 = 2131230869;
        public static int buttonTextRow3 = 2131230870;
        public static int buttonTextRow4 = 2131230871;
        public static int buttonTextRow5 = 2131230872;
        public static int buttonTextRow6 = 2131230873;
        public static int buttonTextRow7 = 2131230874;
        public static int childUsersTableLayout = 2131230889;
        public static int courseText = 2131230909;
        public static int dataButton = 2131230916;
        public static int dataText = 2131230917;
        public static int directorButton = 2131230933;
        public static int directorText = 2131230934;
        public static int directorUsertype = 2131230935;
        public static int edulbButton = 2131230957;
        public static int edulbText = 2131230958;
        public static int facebookButton = 2131230970;
        public static int facebookText = 2131230971;
        public static int homeButton = 2131231004;
        public static int homeText = 2131231005;
        public static int instituteNameMain = 2131231020;
        public static int institutionIdAdd = 2131231021;
        public static int institutionIdInsertText = 2131231022;
        public static int institutionNameSwitch = 2131231023;
        public static int listNews = 2131231040;
        public static int list_item = 2131231041;
        public static int list_item_text_view = 2131231042;
        public static int loginInstitution = 2131231044;
        public static int loginUserRegisteration = 2131231045;
        public static int logoMain = 2131231046;
        public static int logo_transparent = 2131231047;
        public static int logoutButton = 2131231048;
        public static int logoutText = 2131231049;
        public static int lowerLine = 2131231050;
        public static int mainButtonsTable = 2131231053;
        public static int majorsButton = 2131231054;
        public static int majorsText = 2131231055;
        public static int newsButton = 2131231127;
        public static int newsText = 2131231128;
        public static int noteMain = 2131231134;
        public static int noteMainBottomLine = 2131231135;
        public static int noteMainTopLine = 2131231136;
        public static int noteNews = 2131231137;
        public static int noteNewsBottomLine = 2131231138;
        public static int noteNewsTopLine = 2131231139;
        public static int noteRegister = 2131231140;
        public static int noteRegisterBottomLine = 2131231141;
        public static int noteRegisterTopLine = 2131231142;
        public static int noteUsertype = 2131231143;
        public static int noteUsertypeBottomLine = 2131231144;
        public static int noteUsertypeTopLine = 2131231145;
        public static int onlineButton = 2131231152;
        public static int onlineText = 2131231153;
        public static int passwordAdd = 2131231180;
        public static int passwordRegisteration = 2131231181;
        public static int previewTextWeb = 2131231194;
        public static int receiveText = 2131231199;
        public static int registerButton = 2131231202;
        public static int registerText = 2131231203;
        public static int remain = 2131231204;
        public static int remainVal = 2131231205;
        public static int remarks = 2131231206;
        public static int remarksVal = 2131231207;
        public static int resultsButton = 2131231209;
        public static int resultsTable = 2131231210;
        public static int resultsText = 2131231211;
        public static int row1text1 = 2131231219;
        public static int row1text2 = 2131231220;
        public static int row1text3 = 2131231221;
        public static int row2text1 = 2131231222;
        public static int row2text2 = 2131231223;
        public static int row2text3 = 2131231224;
        public static int row3text1 = 2131231225;
        public static int row3text2 = 2131231226;
        public static int row3text3 = 2131231227;
        public static int row4text1 = 2131231228;
        public static int row4text2 = 2131231229;
        public static int row4text3 = 2131231230;
        public static int row5text1 = 2131231231;
        public static int row5text2 = 2131231232;
        public static int row5text3 = 2131231233;
        public static int row6text1 = 2131231234;
        public static int row6text2 = 2131231235;
        public static int row6text3 = 2131231236;
        public static int schoolidAdd = 2131231243;
        public static int scrollViewAdd = 2131231249;
        public static int scrollViewChoose = 2131231250;
        public static int scrollViewMain = 2131231251;
        public static int scrollViewRegister = 2131231252;
        public static int scrollViewSwitch = 2131231253;
        public static int scrollViewUsertype = 2131231254;
        public static int spinnerTarget = 2131231289;
        public static int studentUsertype = 2131231309;
        public static int switchUserButton = 2131231313;
        public static int switchuserText = 2131231315;
        public static int taameemText = 2131231316;
        public static int tableB = 2131231318;
        public static int tableBBottomLine = 2131231319;
        public static int tableBTopLine = 2131231320;
        public static int tableRow1 = 2131231321;
        public static int tableRow2 = 2131231322;
        public static int tableRow3 = 2131231323;
        public static int tableRow4 = 2131231324;
        public static int tableRow5 = 2131231325;
        public static int tableRow6 = 2131231326;
        public static int tableRowB = 2131231327;
        public static int tchprogText = 2131231341;
        public static int teacherButton = 2131231342;
        public static int teacherText = 2131231343;
        public static int teacherUsertype = 2131231344;
        public static int teachingProgramButton = 2131231345;
        public static int textViewBarAdd = 2131231353;
        public static int textViewBarUsertype = 2131231354;
        public static int userFullnameMain = 2131231389;
        public static int usernameAdd = 2131231390;
        public static int usernameRegisteration = 2131231391;
        public static int usernameSwitch = 2131231392;
        public static int vacationText = 2131231393;
        public static int vacationsButton = 2131231394;
        public static int view = 2131231396;
        public static int visitorUsertype = 2131231405;
        public static int webviewWeb = 2131231406;

        private id() {
        }
    }

    public static final class layout {
        public static int accounting = 2131427356;
        public static int activity_file_attachment = 2131427357;
        public static int activity_main = 2131427358;
        public static int activity_web_photo = 2131427359;
        public static int activity_web_view4 = 2131427360;
        public static int add_user = 2131427361;
        public static int list_item = 2131427384;
        public static int login_institution = 2131427385;
        public static int login_user = 2131427386;
        public static int news = 2131427440;
        public static int results = 2131427463;
        public static int spinner_layout = 2131427467;
        public static int switch_user = 2131427469;
        public static int user_type_selection = 2131427470;
        public static int web = 2131427471;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    public static final class string {
        public static int FIREBASE_MESSAGING_TAG = 2131755008;
        public static int JSON_MESSAGE_TAG = 2131755009;
        public static int JSON_RESPONSE_TAG = 2131755010;
        public static int JSON_SUCCESS_TAG = 2131755011;
        public static int about_link = 2131755039;
        public static int activities_url = 2131755040;
        public static int administration_link = 2131755041;
        public static int agenda_link = 2131755042;
        public static int anime = 2131755044;
        public static int app_name = 2131755045;
        public static int app_version = 2131755046;
        public static int app_version_name = 2131755047;
        public static int behavior_url = 2131755049;
        public static int branch_id = 2131755055;
        public static int branch_name = 2131755056;
        public static int certificate_link = 2131755064;
        public static int childUsersKey = 2131755068;
        public static int child_user_add_filename = 2131755069;
        public static int child_user_delete_filename = 2131755070;
        public static int child_user_login_filename = 2131755071;
        public static int child_users_fetch_filename = 2131755072;
        public static int confirm_logout = 2131755092;
        public static int data_url = 2131755095;
        public static int default_app_version_name = 2131755096;
        public static int default_logo_base_url = 2131755097;
        public static int default_logo_link = 2131755098;
        public static int default_notification_channel_description = 2131755099;
        public static int default_notification_channel_id = 2131755100;
        public static int default_notification_channel_name = 2131755101;
        public static int default_web_client_id = 2131755102;
        public static int director_only_webpage = 2131755103;
        public static int director_type_code_value = 2131755104;
        public static int director_type_value = 2131755105;
        public static int edulbnet_url = 2131755106;
        public static int enter_institution_id = 2131755107;
        public static int enter_main_page = 2131755108;
        public static int enter_username_and_password = 2131755109;
        public static int error_value = 2131755112;
        public static int facebook_link = 2131755117;
        public static int fcm_message = 2131755122;
        public static int fcm_token = 2131755123;
        public static int fill_all_fields = 2131755124;
        public static int firebase_database_url = 2131755125;
        public static int first_launch = 2131755126;
        public static int first_post_notifications_permission_prompt = 2131755127;
        public static int gcm_defaultSenderId = 2131755128;
        public static int google_api_key = 2131755129;
        public static int google_app_id = 2131755130;
        public static int google_crash_reporting_api_key = 2131755131;
        public static int google_doc_view_url = 2131755132;
        public static int google_storage_bucket = 2131755133;
        public static int home_link = 2131755135;
        public static int institution_acronym = 2131755137;
        public static int institution_id = 2131755138;
        public static int institution_login_filename = 2131755139;
        public static int institution_name = 2131755140;
        public static int institution_results_url = 2131755141;
        public static int internet_connection_issue = 2131755142;
        public static int is_fcm_token_registered_in_database = 2131755143;
        public static int is_fcm_token_updated_in_database = 2131755144;
        public static int log_token = 2131755146;
        public static int logo_base_url = 2131755147;
        public static int logo_link = 2131755148;
        public static int major = 2131755166;
        public static int major_id = 2131755167;
        public static int message = 2131755190;
        public static int minassa_token = 2131755191;
        public static int msg_token_fmt = 2131755192;
        public static int naruto = 2131755259;
        public static int nb_of_child_users = 2131755262;
        public static int nb_of_news_items = 2131755263;
        public static int news_fetch_filename = 2131755264;
        public static int news_type = 2131755265;
        public static int news_type_value = 2131755266;
        public static int no_ar = 2131755267;
        public static int no_children_to_display = 2131755268;
        public static int no_preview_available = 2131755269;
        public static int note = 2131755271;
        public static int notifications_channel_description = 2131755272;
        public static int notifications_channel_id = 2131755273;
        public static int notifications_channel_name = 2131755274;
        public static int page_coming_soon = 2131755275;
        public static int password = 2131755276;
        public static int path_str = 2131755282;
        public static int project_id = 2131755284;
        public static int registered_type_value = 2131755285;
        public static int registration_link = 2131755286;
        public static int section_id = 2131755291;
        public static int section_name = 2131755292;
        public static int send_token_to_server_filename = 2131755293;
        public static int server_uri_default = 2131755294;
        public static int server_uri_link = 2131755295;
        public static int student_only_webpage = 2131755299;
        public static int student_type_code_value = 2131755300;
        public static int student_type_value = 2131755301;
        public static int subject_str = 2131755302;
        public static int subjects_link = 2131755303;
        public static int success = 2131755304;
        public static int symbol = 2131755306;
        public static int taameem_type_value = 2131755307;
        public static int teacher_only_webpage = 2131755308;
        public static int teacher_type_code_value = 2131755309;
        public static int teacher_type_value = 2131755310;
        public static int teaching_program_url = 2131755311;
        public static int test_institution_id = 2131755312;
        public static int title_activity_news = 2131755313;
        public static int user_first_name = 2131755314;
        public static int user_full_name = 2131755315;
        public static int user_last_name = 2131755316;
        public static int user_login_filename = 2131755317;
        public static int user_printable_info = 2131755318;
        public static int user_type = 2131755319;
        public static int user_type_code = 2131755320;
        public static int user_type_name = 2131755321;
        public static int username = 2131755322;
        public static int vacations_url = 2131755325;
        public static int valid_institution_only_webpage = 2131755326;
        public static int visitor_fullname_value = 2131755327;
        public static int visitor_type_code_value = 2131755328;
        public static int visitor_type_value = 2131755329;
        public static int web_intent_url = 2131755330;
        public static int webpage_unavailable = 2131755331;
        public static int year = 2131755332;
        public static int yes_ar = 2131755333;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_Pokeschool = 2131821272;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;

        private xml() {
        }
    }
}
