/*
 * Holds a flat table of named int constants, grouped in the nested ErrorStrings class, that other
 * code reads by name to pick a message entry for an error or status. There are no methods and no
 * state. Each field is a compile-time constant, so Java copies its value into every class that
 * reads it, and a changed value takes effect there only after those classes are recompiled.
 */
package com.aliyun.resources;

/**
 * String resource ids
 */
public final class ResourceIds {

    /**
     * Keeps all 46 ids in one group, counting app_name below. Across the group the values are
     * distinct and form one unbroken run with no gaps, so no two fields compare equal and any one
     * id maps back to at most one name.
     */
    public static final class ErrorStrings {
        /**
         * Values rise with the alphabetical order of the field names, not with declaration order:
         * aliv_err_download_invalid_save_path holds the lowest value, alivc_download_mode_changed
         * the next one up, and app_name the highest.
         */
        public static final int alivc_err_invalid_param = 2131623996;
        public static final int alivc_err_illegalstatus = 2131623994;
        public static final int alivc_err_no_inputfile = 2131624001;
        public static final int alivc_err_no_view = 2131624006;
        public static final int alivc_err_no_network = 2131624003;
        public static final int alivc_err_media_unsopproted = 2131624000;
        public static final int alivc_err_no_support_codec = 2131624005;
        public static final int alivc_err_invalid_inutfile = 2131623995;
        public static final int alivc_err_no_memory = 2131624002;
        public static final int alivc_err_unkown = 2131624016;
        public static final int alivc_err_no_storage_permission = 2131624004;
        public static final int alivc_err_request_saas_server_error = 2131624014;
        public static final int alivc_err_request_mts_server_error = 2131624013;
        public static final int alivc_err_server_invalid_param = 2131624015;
        public static final int alivc_err_request_error = 2131624012;
        public static final int alivc_err_data_error = 2131623978;
        public static final int alivc_err_download_get_key = 2131623981;
        public static final int alivc_err_download_no_match = 2131623986;
        public static final int alivc_err_function_denied = 2131623993;
        public static final int alivc_err_download_invalid_inputfile = 2131623982;
        public static final int alivc_err_playauth_parse_failed = 2131624008;
        public static final int alivc_err_request_data_error = 2131624011;
        public static final int alivc_err_vencrypted_video_unsuported = 2131624017;
        public static final int alivc_err_download_no_encrypt_file = 2131623985;
        public static final int alivc_err_auth_expried = 2131623977;
        public static final int alivc_err_download_server_invalid_param = 2131623992;
        public static final int alivc_err_download_no_space = 2131623989;
        public static final int alivc_err_download_no_network = 2131623987;
        public static final int alivc_err_download_request_saas_server_error = 2131623991;
        public static final int alivc_err_download_request_mts_serveer_error = 2131623990;
        public static final int alivc_err_download_already_added = 2131623980;
        public static final int alivc_err_download_invalid_url = 2131623983;
        public static final int alivc_err_download_network_timeout = 2131623984;
        public static final int alivc_download_mode_changed = 2131623976;
        public static final int aliv_err_download_invalid_save_path = 2131623975;
        public static final int alivc_err_download_no_permission = 2131623988;
        public static final int alivc_err_read_metadata_failed = 2131624010;
        public static final int alivc_err_loading_timeout = 2131623998;
        public static final int alivc_err_loading_failed = 2131623997;
        public static final int alivc_err_decode_failed = 2131623979;
        public static final int alivc_err_read_data_failed = 2131624009;
        public static final int alivc_err_media_abort = 2131623999;
        public static final int alivc_err_video_format_unsupported = 2131624018;
        public static final int alivc_err_play_failed = 2131624007;
        /**
         * Sits in the same class as the error entries though its name marks success, so which
         * class holds a field does not tell a caller whether it is an error.
         */
        public static final int alivc_success = 2131624019;

        /**
         * 应用名字
         */
        public static final int app_name = 2131624020;
    }
}
