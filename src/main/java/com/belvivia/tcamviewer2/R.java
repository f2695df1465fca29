package com.belvivia.tcamviewer2;

public final class R {
  private R() {}

  public static final class array {
    public static int emissivity_strings = 2130903040;

    public static int emissivity_values = 2130903041;

    public static int palette_ids = 2130903042;

    public static int palette_names = 2130903043;

    public static int resolution_heights = 2130903044;

    public static int resolution_strings = 2130903045;

    public static int resolution_widths = 2130903046;

    private array() {}
  }

  public static final class color {
    public static int black = 2131034114;

    public static int purple_200 = 2131034119;

    public static int purple_500 = 2131034120;

    public static int purple_700 = 2131034121;

    public static int teal_200 = 2131034122;

    public static int teal_700 = 2131034123;

    public static int white = 2131034126;

    private color() {}
  }

  public static final class dimen {
    public static int activity_horizontal_margin = 2131099648;

    public static int activity_vertical_margin = 2131099649;

    public static int colorbar_width = 2131099650;

    public static int display_image_height = 2131099658;

    public static int display_image_width = 2131099659;

    public static int histogram_width = 2131099660;

    public static int temperature_text_width = 2131099676;

    private dimen() {}
  }

  public static final class drawable {
    public static int appicon = 2131165184;

    public static int ic_launcher_background = 2131165191;

    public static int ic_launcher_foreground = 2131165192;

    private drawable() {}
  }

  public static final class id {
    public static int palette_arctic = 2131230803;

    public static int palette_banded = 2131230804;

    public static int palette_blackhot = 2131230805;

    public static int palette_doubleRainbow = 2131230806;

    public static int palette_fusion = 2131230807;

    public static int palette_gray = 2131230808;

    public static int palette_ironblack = 2131230809;

    public static int palette_rainbow = 2131230810;

    public static int palette_sepia = 2131230811;

    private id() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131427328;

    public static int ic_launcher_round = 2131427329;

    private mipmap() {}
  }

  public static final class raw {
    public static int camera_shutter = 2131492864;

    private raw() {}
  }

  public static final class string {
    public static int acquiring = 2131558400;

    public static int agc = 2131558401;

    public static int agc_changes_info = 2131558402;

    public static int appName = 2131558406;

    public static int app_name = 2131558407;

    public static int application_settings = 2131558408;

    public static int auto = 2131558409;

    public static int browse = 2131558410;

    public static int camera_config = 2131558418;

    public static int camera_ip_address = 2131558419;

    public static int camera_is_access_point = 2131558420;

    public static int camera_settings = 2131558421;

    public static int cancel = 2131558422;

    public static int changing_spot_meter_not_available = 2131558423;

    public static int client_static_ip_address = 2131558424;

    public static int client_static_ip_netmask = 2131558425;

    public static int close = 2131558426;

    public static int connect = 2131558429;

    public static int delete = 2131558432;

    public static int disconnect = 2131558433;

    public static int display_spot_meter = 2131558434;

    public static int emissivity = 2131558436;

    public static int emissivity_too_high = 2131558437;

    public static int emissivity_too_low = 2131558438;

    public static int enter_name_for_shared_image = 2131558439;

    public static int error_can_not_connect = 2131558440;

    public static int exit = 2131558441;

    public static int export = 2131558442;

    public static int export_metadata = 2131558443;

    public static int export_picture_on_save = 2131558444;

    public static int export_resolution = 2131558445;

    public static int file = 2131558446;

    public static int footer_pos = 2131558447;

    public static int gain = 2131558448;

    public static int get = 2131558449;

    public static int get_image = 2131558450;

    public static int has_footer = 2131558451;

    public static int has_header = 2131558452;

    public static int header_pos = 2131558453;

    public static int high = 2131558454;

    public static int info = 2131558457;

    public static int invalid_emissivity_value = 2131558458;

    public static int invalid_range_value = 2131558459;

    public static int item_info_title = 2131558460;

    public static int low = 2131558461;

    public static int manual_range = 2131558528;

    public static int max = 2131558529;

    public static int min = 2131558530;

    public static int no = 2131558532;

    public static int nothing_selected_to_browse = 2131558534;

    public static int nothing_to_selected_to_delete = 2131558535;

    public static int ok = 2131558536;

    public static int open = 2131558537;

    public static int palette = 2131558538;

    public static int password = 2131558539;

    public static int pos_in_adapter = 2131558540;

    public static int pos_in_section = 2131558541;

    public static int privacy_policy = 2131558542;

    public static int quit = 2131558543;

    public static int save = 2131558546;

    public static int save_picture_on_save = 2131558547;

    public static int save_settings_with_warning = 2131558548;

    public static int section_info_title = 2131558549;

    public static int share = 2131558551;

    public static int shutter_sound = 2131558552;

    public static int socket_error = 2131558554;

    public static int spotmeter = 2131558555;

    public static int ssid = 2131558556;

    public static int start = 2131558557;

    public static int stop = 2131558562;

    public static int stream = 2131558563;

    public static int title_camera = 2131558567;

    public static int title_dashboard = 2131558568;

    public static int title_error = 2131558569;

    public static int title_home = 2131558570;

    public static int title_library = 2131558571;

    public static int title_notifications = 2131558572;

    public static int title_settings = 2131558573;

    public static int title_warning = 2131558574;

    public static int units = 2131558577;

    public static int use_static_ip_when_client = 2131558578;

    public static int version = 2131558579;

    public static int view_type = 2131558580;

    public static int warning_disconnect = 2131558581;

    public static int warning_password = 2131558582;

    public static int warning_ssid = 2131558583;

    public static int wifi_network = 2131558584;

    public static int yes = 2131558585;

    public static int you_must_specify_filename = 2131558586;

    private string() {}
  }

  public static final class style {
    public static int Theme_TcamViewer2 = 2131623945;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 2131755008;

    public static int data_extraction_rules = 2131755009;

    public static int file_paths = 2131755010;

    private xml() {}
  }
}
