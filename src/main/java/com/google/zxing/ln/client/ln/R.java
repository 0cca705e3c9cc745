package com.google.zxing.ln.client.ln;

public final class R {
	private R() {
	}

	public static final class array {
		private array() {
		}

		public static int country_codes = 0x7f030000;
		public static int preferences_front_light_options = 0x7f030001;
		public static int preferences_front_light_values = 0x7f030002;
	}

	public static final class color {
		private color() {
		}

		public static int viewfinder_laser = 0x7f0600df;
		public static int viewfinder_mask = 0x7f0600e0;
		public static int contents_text = 0x7f06005a;
		public static int encode_view = 0x7f06005f;
		public static int result_text = 0x7f0600b4;
		public static int result_view = 0x7f0600b5;
		public static int possible_result_points = 0x7f0600a9;
		public static int result_points = 0x7f0600b3;
		public static int status_text = 0x7f0600bc;
		public static int transparent = 0x7f0600c5;
		public static int result_minor_text = 0x7f0600b2;
	}

	public static final class dimen {
		private dimen() {
		}

		public static int half_padding = 0x7f0706c5;
		public static int standard_padding = 0x7f070d00;
	}

	public static final class drawable {
		private drawable() {
		}

		public static int ic_scan_back_svg = 0x7f0800de;
		public static int ic_scan_flash_close = 0x7f0800df;
		public static int ic_scan_flash_svg = 0x7f0800e0;
		public static int share_via_barcode = 0x7f0801b2;
	}

	public static final class id {
		private id() {
		}

		public static int preview_view = 0x7f090305;
		public static int snippet_view = 0x7f09033b;
		public static int decode_succeeded = 0x7f090152;
		public static int contents_text_view = 0x7f09014a;
		public static int launch_product_query = 0x7f09018d;
		public static int decode_failed = 0x7f090151;
		public static int image_view = 0x7f09017b;
		public static int menu_encode = 0x7f0902e2;
		public static int menu_help = 0x7f0902e3;
		public static int menu_history = 0x7f0902e4;
		public static int menu_settings = 0x7f0902e8;
		public static int menu_share = 0x7f0902e9;
		public static int status_view = 0x7f09034b;
		public static int viewfinder_view = 0x7f090382;
		public static int decode = 0x7f090150;
		public static int quit = 0x7f09030d;
		public static int result_list_view = 0x7f090313;
		public static int result_view = 0x7f090314;
		public static int query_text_view = 0x7f09030c;
		public static int history_detail = 0x7f090172;
		public static int history_title = 0x7f090173;
		public static int bookmark_title = 0x7f090115;
		public static int share_text_view = 0x7f090332;
		public static int help_contents = 0x7f090170;
		public static int page_number_view = 0x7f0902ff;
		public static int restart_preview = 0x7f090312;
		public static int bookmark_url = 0x7f090116;
		public static int share_contact_button = 0x7f090331;
		public static int app_picker_list_item_icon = 0x7f09010d;
		public static int share_bookmark_button = 0x7f09032f;
		public static int query_button = 0x7f09030b;
		public static int share_clipboard_button = 0x7f090330;
		public static int tv_scan_back = 0x7f090374;
		public static int btn_scan_flash = 0x7f09012d;
		public static int share_app_button = 0x7f09032e;
		public static int return_scan_result = 0x7f090315;
		public static int app_picker_list_item_label = 0x7f09010e;
		public static int menu_history_clear_text = 0x7f0902e5;
		public static int menu_history_send = 0x7f0902e6;
	}

	public static final class layout {
		private layout() {
		}

		public static int history_list_item = 0x7f0c008d;
		public static int encode = 0x7f0c008b;
		public static int search_book_contents_list_item = 0x7f0c00c9;
		public static int bookmark_picker_list_item = 0x7f0c0081;
		public static int capture = 0x7f0c0084;
		public static int search_book_contents_header = 0x7f0c00c8;
		public static int app_picker_list_item = 0x7f0c0080;
		public static int share = 0x7f0c00cd;
		public static int help = 0x7f0c008c;
		public static int search_book_contents = 0x7f0c00c7;
	}

	public static final class menu {
		private menu() {
		}

		public static int history = 0x7f0d0002;
		public static int capture = 0x7f0d0000;
		public static int encode = 0x7f0d0001;
	}

	public static final class string {
		private string() {
		}

		public static int preferences_vibrate_title = 0x7f1001ef;
		public static int preferences_front_light_off = 0x7f1001dc;
		public static int result_text = 0x7f1001f9;
		public static int history_clear_text = 0x7f1000d5;
		public static int button_cancel = 0x7f10007b;
		public static int preferences_front_light_auto = 0x7f1001db;
		public static int button_show_map = 0x7f10008b;
		public static int preferences_front_light_on = 0x7f1001dd;
		public static int msg_camera_framework_bug = 0x7f1001a5;
		public static int wifi_changing_network = 0x7f10020b;
		public static int preferences_front_light_summary = 0x7f1001de;
		public static int sbc_name = 0x7f1001fd;
		public static int msg_unmount_usb = 0x7f1001be;
		public static int preferences_custom_product_search_summary = 0x7f1001cd;
		public static int msg_share_explanation = 0x7f1001bb;
		public static int menu_history = 0x7f1001a0;
		public static int preferences_custom_product_search_title = 0x7f1001ce;
		public static int history_empty_detail = 0x7f1000d8;
		public static int button_wifi = 0x7f10008e;
		public static int preferences_front_light_title = 0x7f1001df;
		public static int result_address_book = 0x7f1001f1;
		public static int button_ok = 0x7f100081;
		public static int button_add_calendar = 0x7f100078;
		public static int menu_share = 0x7f1001a2;
		public static int preferences_name = 0x7f1001e5;
		public static int button_product_search = 0x7f100083;
		public static int history_send = 0x7f1000d9;
		public static int button_share_contact = 0x7f10008a;
		public static int button_book_search = 0x7f10007a;
		public static int button_add_contact = 0x7f100079;
		public static int msg_error = 0x7f1001ad;
		public static int button_sms = 0x7f10008c;
		public static int button_dial = 0x7f10007d;
		public static int menu_settings = 0x7f1001a1;
		public static int msg_google_product = 0x7f1001af;
		public static int preferences_copy_to_clipboard_title = 0x7f1001cc;
		public static int button_custom_product_search = 0x7f10007c;
		public static int msg_sbc_failed = 0x7f1001b5;
		public static int preferences_search_country = 0x7f1001ec;
		public static int button_share_by_email = 0x7f100087;
		public static int msg_google_books = 0x7f1001ae;
		public static int button_get_directions = 0x7f10007f;
		public static int button_share_clipboard = 0x7f100089;
		public static int msg_invalid_value = 0x7f1001b1;
		public static int preferences_result_title = 0x7f1001ea;
		public static int msg_bulk_mode_scanned = 0x7f1001a4;
		public static int app_picker_name = 0x7f100075;
		public static int msg_no_camera_permission = 0x7f1001b2;
		public static int button_mms = 0x7f100080;
		public static int preferences_auto_focus_title = 0x7f1001c8;
		public static int bookmark_picker_name = 0x7f100077;
		public static int result_email_address = 0x7f1001f3;
		public static int button_search_book_contents = 0x7f100084;
		public static int history_title = 0x7f1000da;
		public static int button_web_search = 0x7f10008d;
		public static int msg_sbc_snippet_unavailable = 0x7f1001ba;
		public static int result_product = 0x7f1001f6;
		public static int preferences_play_beep_title = 0x7f1001e7;
		public static int msg_sbc_searching_book = 0x7f1001b9;
		public static int msg_encode_contents_failed = 0x7f1001ac;
		public static int msg_default_status = 0x7f1001a9;
		public static int preferences_bulk_mode_summary = 0x7f1001ca;
		public static int contents_location = 0x7f1000bd;
		public static int history_clear_one_history_text = 0x7f1000d4;
		public static int msg_default_format = 0x7f1001a6;
		public static int history_empty = 0x7f1000d7;
		public static int contents_email = 0x7f1000bc;
		public static int msg_sure = 0x7f1001bd;
		public static int preferences_supplemental_summary = 0x7f1001ed;
		public static int result_tel = 0x7f1001f8;
		public static int history_email_title = 0x7f1000d6;
		public static int contents_phone = 0x7f1000be;
		public static int msg_default_meta = 0x7f1001a7;
		public static int result_isbn = 0x7f1001f5;
		public static int button_share_bookmark = 0x7f100086;
		public static int result_calendar = 0x7f1001f2;
		public static int result_wifi = 0x7f1001fb;
		public static int button_share_app = 0x7f100085;
		public static int menu_encode_mecard = 0x7f10019d;
		public static int msg_sbc_page = 0x7f1001b7;
		public static int contents_contact = 0x7f1000bb;
		public static int menu_help = 0x7f10019f;
		public static int button_share_by_sms = 0x7f100088;
		public static int result_geo = 0x7f1001f4;
		public static int msg_redirect = 0x7f1001b3;
		public static int preferences_remember_duplicates_title = 0x7f1001e9;
		public static int result_uri = 0x7f1001fa;
		public static int preferences_bulk_mode_title = 0x7f1001cb;
		public static int msg_sbc_no_page_returned = 0x7f1001b6;
		public static int msg_intent_failed = 0x7f1001b0;
		public static int msg_sbc_results = 0x7f1001b8;
		public static int result_sms = 0x7f1001f7;
		public static int preferences_auto_open_web_title = 0x7f1001c9;
		public static int menu_encode_vcard = 0x7f10019e;
		public static int preferences_supplemental_title = 0x7f1001ee;
		public static int msg_default_mms_subject = 0x7f1001a8;
		public static int preferences_invert_scan_summary = 0x7f1001e3;
		public static int preferences_invert_scan_title = 0x7f1001e4;
		public static int msg_sbc_book_not_searchable = 0x7f1001b4;
		public static int contents_sms = 0x7f1000bf;
		public static int preferences_history_title = 0x7f1001e2;
		public static int preferences_decode_1D_product_title = 0x7f1001d0;
		public static int msg_default_time = 0x7f1001aa;
		public static int button_open_browser = 0x7f100082;
		public static int preferences_disable_metering_title = 0x7f1001da;
		public static int preferences_decode_PDF417_title = 0x7f1001d3;
		public static int preferences_device_bug_workarounds_title = 0x7f1001d5;
		public static int button_email = 0x7f10007e;
		public static int preferences_disable_barcode_scene_mode_title = 0x7f1001d6;
		public static int preferences_disable_exposure_title = 0x7f1001d9;
		public static int preferences_disable_continuous_focus_title = 0x7f1001d8;
		public static int preferences_general_title = 0x7f1001e0;
		public static int preferences_decode_Data_Matrix_title = 0x7f1001d2;
		public static int contents_text = 0x7f1000c0;
		public static int preferences_orientation_title = 0x7f1001e6;
		public static int msg_default_type = 0x7f1001ab;
		public static int preferences_actions_title = 0x7f1001c7;
		public static int preferences_scanning_title = 0x7f1001eb;
		public static int preferences_decode_QR_title = 0x7f1001d4;
		public static int msg_share_text = 0x7f1001bc;
		public static int preferences_decode_1D_industrial_title = 0x7f1001cf;
		public static int preferences_decode_Aztec_title = 0x7f1001d1;
		public static int preferences_disable_continuous_focus_summary = 0x7f1001d7;
		public static int preferences_history_summary = 0x7f1001e1;
		public static int preferences_remember_duplicates_summary = 0x7f1001e8;
	}

	public static final class style {
		private style() {
		}

		public static int ResultButton = 0x7f1100c1;
		public static int ShareButton = 0x7f1100d3;
		public static int CaptureTheme = 0x7f1100a5;
	}

	public static final class xml {
		private xml() {
		}

		public static int preferences = 0x7f130009;
	}
}
