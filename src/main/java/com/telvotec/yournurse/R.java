package com.telvotec.yournurse;

/** Application-specific resources. */
public final class R {

  private R() {}

  /** R.anim */
  public static final class anim {
    private anim() {}

    public static int downtoup = 2130771996;
    public static int uptodown = 2130772017;
  }

  /** R.color */
  public static final class color {
    private color() {}

    public static int activeIndicators = 2131034139;
    public static int backfroung_forth = 2131034142;
    public static int black = 2131034147;
    public static int blackNavy = 2131034148;
    public static int colorAccent = 2131034167;
    public static int colorPrimary = 2131034168;
    public static int colorPrimaryDark = 2131034169;
    public static int dark_navy = 2131034181;
    public static int green = 2131034228;
    public static int inactiveIndicator = 2131034231;
    public static int indicatiorInactive = 2131034232;
    public static int indicatioractive = 2131034233;
    public static int next_1 = 2131034888;
    public static int next_2 = 2131034889;
    public static int next_3 = 2131034890;
    public static int next_4 = 2131034891;
    public static int purple_200 = 2131034902;
    public static int purple_500 = 2131034903;
    public static int purple_700 = 2131034904;
    public static int red = 2131034905;
    public static int teal_200 = 2131034918;
    public static int teal_700 = 2131034919;
    public static int textSecondary = 2131034920;
    public static int white = 2131034923;
  }

  /** R.dimen */
  public static final class dimen {
    private dimen() {}

    public static int fab_margin = 2131099794;
  }

  /** R.drawable */
  public static final class drawable {
    private drawable() {}

    public static int appointment = 2131165304;
    public static int appointment_card = 2131165305;
    public static int availbilitynurse = 2131165306;
    public static int bookingnurse = 2131165309;
    public static int calendar = 2131165318;
    public static int callnurse = 2131165319;
    public static int category_card_background = 2131165320;
    public static int checked = 2131165321;
    public static int circle_background = 2131165322;
    public static int circle_bg = 2131165323;
    public static int covid_banner_background = 2131165343;
    public static int covid_card_bg = 2131165344;
    public static int doctor = 2131165350;
    public static int doctor_card_bg = 2131165351;
    public static int exit = 2131165352;
    public static int facebook_nav = 2131165353;
    public static int home = 2131165356;
    public static int home_five = 2131165357;
    public static int home_four = 2131165358;
    public static int home_one = 2131165359;
    public static int home_three = 2131165360;
    public static int home_two = 2131165361;
    public static int ic_launcher_background = 2131165372;
    public static int ic_launcher_foreground = 2131165373;
    public static int ic_star = 2131165382;
    public static int icon = 2131165383;
    public static int info = 2131165385;
    public static int information_nav = 2131165386;
    public static int linkedin_nav = 2131165387;
    public static int location = 2131165388;
    public static int login = 2131165389;
    public static int login_nav = 2131165390;
    public static int logo = 2131165391;
    public static int logo_dark = 2131165392;
    public static int medical_equipments = 2131165414;
    public static int my = 2131165452;
    public static int no_internet = 2131165454;
    public static int nurse_care = 2131165468;
    public static int nurse_man = 2131165469;
    public static int nurseservice = 2131165470;
    public static int onboarding_indicator_active_two = 2131165471;
    public static int onboarding_indicator_inactive = 2131165472;
    public static int onboarding_indicator_inactive_two = 2131165473;
    public static int padlock = 2131165474;
    public static int phone_card = 2131165475;
    public static int quality_service = 2131165476;
    public static int report = 2131165477;
    public static int report_background = 2131165478;
    public static int rounded_background = 2131165479;
    public static int rounded_border = 2131165480;
    public static int rounded_message_background = 2131165481;
    public static int search = 2131165482;
    public static int search_bg = 2131165483;
    public static int service_item_bg = 2131165484;
    public static int settings = 2131165485;
    public static int splash = 2131165486;
    public static int stop = 2131165487;
    public static int time = 2131165489;
    public static int timetable = 2131165490;
    public static int user = 2131165493;
    public static int viber = 2131165494;
    public static int website_nav = 2131165495;
    public static int whatsapp_card = 2131165496;
    public static int whatsapp_nav = 2131165497;
  }

  /** R.font */
  public static final class font {
    private font() {}

    public static int almarai_bold = 2131230720;
    public static int almarai_extrabold = 2131230721;
    public static int almarai_light = 2131230722;
    public static int almarai_regular = 2131230723;
    public static int tajawal_black = 2131230724;
    public static int tajawal_bold = 2131230725;
    public static int tajawal_extrabold = 2131230726;
    public static int tajawal_extralight = 2131230727;
    public static int tajawal_light = 2131230728;
    public static int tajawal_medium = 2131230729;
    public static int tajawal_regular = 2131230730;
  }

  /** R.id */
  public static final class id {
    private id() {}

    public static int addressTextView = 2131296328;
    public static int addressTextViewLabel = 2131296329;
    public static int adminReportsRecyclerView = 2131296332;
    public static int ageTextView = 2131296333;
    public static int ageTextViewLabel = 2131296334;
    public static int allNursesRecyclerView = 2131296338;
    public static int amountTextView = 2131296341;
    public static int appNameTextView = 2131296346;
    public static int availabilityIndicator = 2131296354;
    public static int availableNursesRecyclerView = 2131296355;
    public static int bottom_nav_facebook = 2131296365;
    public static int bottom_nav_info = 2131296366;
    public static int bottom_nav_login = 2131296367;
    public static int bottom_nav_web = 2131296368;
    public static int btn_appoint = 2131296378;
    public static int btn_dentistry = 2131296379;
    public static int btn_login = 2131296380;
    public static int btn_neurology = 2131296381;
    public static int btn_not_now = 2131296382;
    public static int btn_ok = 2131296383;
    public static int btn_set_appointment = 2131296384;
    public static int btn_update_now = 2131296385;
    public static int btn_verify_email = 2131296386;
    public static int buttonOnBoardingAction = 2131296387;
    public static int buttonSubmit = 2131296389;
    public static int calendarView = 2131296391;
    public static int caseNameTextView = 2131296395;
    public static int closeButton = 2131296413;
    public static int confirmButton = 2131296419;
    public static int copyrightTextView = 2131296428;
    public static int dateTextView = 2131296438;
    public static int dateTextViewLabel = 2131296439;
    public static int dateTimeTextView = 2131296440;
    public static int daySpinner = 2131296442;
    public static int deleteButton = 2131296447;
    public static int descriptionTextView = 2131296450;
    public static int detailsList = 2131296456;
    public static int dialogHeader = 2131296457;
    public static int dialogTitle = 2131296458;
    public static int doctorImageView = 2131296467;
    public static int doctorNameTextView = 2131296468;
    public static int editTextCaseName = 2131296483;
    public static int editTextDateTime = 2131296484;
    public static int editTextDescription = 2131296485;
    public static int editTextExpenses = 2131296486;
    public static int editTextLocation = 2131296487;
    public static int editTextTotalPaid = 2131296488;
    public static int emailLayout = 2131296492;
    public static int emptyMessagesTextView = 2131296494;
    public static int endTimePicker = 2131296496;
    public static int et_address = 2131296501;
    public static int et_age = 2131296502;
    public static int et_description = 2131296503;
    public static int et_email = 2131296504;
    public static int et_name = 2131296505;
    public static int et_otp = 2131296506;
    public static int et_phone = 2131296507;
    public static int exitButton = 2131296508;
    public static int expensesCardView = 2131296512;
    public static int expensesRecyclerView = 2131296513;
    public static int expensesTextView = 2131296514;
    public static int fabAddAvailability = 2131296515;
    public static int fabLogout = 2131296516;
    public static int fabReport = 2131296517;
    public static int facebook_link_layout = 2131296518;
    public static int flexboxLayout = 2131296532;
    public static int generatePdfButton = 2131296539;
    public static int grid_times = 2131296545;
    public static int headerImageView = 2131296549;
    public static int headerLayout = 2131296550;
    public static int headerTitleTextView = 2131296551;
    public static int horizontalRecyclerView = 2131296559;
    public static int imageOnboarding = 2131296568;
    public static int imageView2 = 2131296569;
    public static int image_header = 2131296570;
    public static int iv_confirmation_image = 2131296579;
    public static int layoutOnboardingIndicators = 2131296584;
    public static int linkedin_link_layout = 2131296592;
    public static int locationTextView = 2131296595;
    public static int logoImageView = 2131296596;
    public static int main = 2131296598;
    public static int messageTextView = 2131296625;
    public static int messagesRecyclerView = 2131296626;
    public static int nameTextView = 2131296661;
    public static int nameTextViewLabel = 2131296662;
    public static int noInternetImageView = 2131296675;
    public static int noteTextView = 2131296681;
    public static int noteTextViewLabel = 2131296682;
    public static int nurseAvailabilityTextView = 2131296687;
    public static int nurseButton = 2131296688;
    public static int nurseNameEditText = 2131296689;
    public static int nurseNameTextView = 2131296690;
    public static int nurse_name = 2131296691;
    public static int onboardingViewPager = 2131296697;
    public static int otpLayout = 2131296712;
    public static int pageTitle = 2131296717;
    public static int phoneTextView = 2131296728;
    public static int phoneTextViewLabel = 2131296729;
    public static int poweredByTextView = 2131296733;
    public static int profitCardView = 2131296735;
    public static int profitRecyclerView = 2131296736;
    public static int profitTextView = 2131296737;
    public static int registerButton = 2131296743;
    public static int reportsCardView = 2131296746;
    public static int reportsRecyclerView = 2131296747;
    public static int requestsCardView = 2131296748;
    public static int requestsRecyclerView = 2131296749;
    public static int schedule_container = 2131296763;
    public static int startTimePicker = 2131296815;
    public static int statusTextView = 2131296820;
    public static int textDescription = 2131296842;
    public static int textTitle = 2131296847;
    public static int textViewResult = 2131296849;
    public static int timeTextView = 2131296861;
    public static int timeTextViewLabel = 2131296862;
    public static int timestampTextView = 2131296863;
    public static int titleTextView = 2131296866;
    public static int titleimage = 2131296868;
    public static int totalExpensesTextView = 2131296872;
    public static int totalPaidTextView = 2131296873;
    public static int totalProfitTextView = 2131296874;
    public static int tv_forgot = 2131296887;
    public static int tv_login_title = 2131296888;
    public static int tv_message = 2131296889;
    public static int tv_release_notes = 2131296890;
    public static int tv_time_label = 2131296891;
    public static int tv_title = 2131296892;
    public static int tv_update_title = 2131296893;
    public static int tv_version_name = 2131296894;
    public static int update_icon = 2131296899;
    public static int valueTextView = 2131296901;
    public static int versionTextView = 2131296902;
    public static int website_link_layout = 2131296914;
    public static int whatsapp = 2131296916;
    public static int whatsappButton = 2131296917;
  }

  /** R.layout */
  public static final class layout {
    private layout() {}

    public static int about_dialog_layout = 2131492892;
    public static int activity_admin_home = 2131492893;
    public static int activity_appointment = 2131492894;
    public static int activity_internal_messages = 2131492895;
    public static int activity_login = 2131492896;
    public static int activity_main = 2131492897;
    public static int activity_no_internet = 2131492898;
    public static int activity_nurse_page = 2131492899;
    public static int activity_on_boarding = 2131492900;
    public static int activity_report = 2131492901;
    public static int activity_splash_screen = 2131492902;
    public static int activity_update = 2131492903;
    public static int dialog_appointment_details = 2131492922;
    public static int dialog_doctor_details = 2131492923;
    public static int dialog_nurse_availability = 2131492924;
    public static int dialog_nurse_reports = 2131492925;
    public static int dialog_patient_request = 2131492926;
    public static int dialog_report_details = 2131492927;
    public static int dialog_success = 2131492928;
    public static int item_admin_report = 2131492931;
    public static int item_appointment_request_brief = 2131492932;
    public static int item_container_boarding_one = 2131492933;
    public static int item_detail = 2131492934;
    public static int item_expense = 2131492935;
    public static int item_internal_message = 2131492936;
    public static int item_nurse_available = 2131492937;
    public static int item_nurse_report = 2131492938;
    public static int item_nurse_schedule = 2131492939;
    public static int item_patient_request = 2131492940;
    public static int item_profit = 2131492941;
    public static int item_service_horizontal = 2131492942;
  }

  /** R.mipmap */
  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131623936;
    public static int ic_launcher_background = 2131623937;
    public static int ic_launcher_foreground = 2131623938;
    public static int ic_launcher_round = 2131623939;
  }

  /** R.string */
  public static final class string {
    private string() {}

    public static int app_name = 2131820572;
    public static int default_notification_channel_id = 2131820610;
    public static int first_fragment_label = 2131820621;
    public static int gcm_defaultSenderId = 2131820622;
    public static int google_api_key = 2131820623;
    public static int google_app_id = 2131820624;
    public static int google_crash_reporting_api_key = 2131820625;
    public static int google_storage_bucket = 2131820626;
    public static int hello_blank_fragment = 2131820627;
    public static int lorem_ipsum = 2131820640;
    public static int next = 2131820743;
    public static int previous = 2131820749;
    public static int project_id = 2131820750;
    public static int second_fragment_label = 2131820755;
    public static int title_activity_main = 2131820759;
  }

  /** R.style */
  public static final class style {
    private style() {}

    public static int Base_Theme_MyNurse = 2131886200;
    public static int Theme_MyNurse = 2131886709;
  }

  /** R.xml */
  public static final class xml {
    private xml() {}

    public static int backup_rules = 2132017152;
    public static int data_extraction_rules = 2132017153;
    public static int file_paths = 2132017154;
  }
}
