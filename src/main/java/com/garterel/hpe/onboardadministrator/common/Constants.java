/*
 * Holds the shared string keys used across the integration as public static fields. These are keys
 * for the two CLI response entries, aggregation settings with the two aggregation type values,
 * host, credential, timeout, thread pool, minimum severity and key exchange settings, and
 * interconnect port counters. Each field only pairs a name with a string, and nothing here reads
 * or checks values.
 */
package com.garterel.hpe.onboardadministrator.common;

public class Constants {
    public static String VCM_CLI_RESPONSE_KEY = "vcm_cli_response_key";
    public static String OA_CLI_RESPONSE_KEY = "oa_cli_response_key";
    public static String AGGREGATED_METRIC_KEY =  "aggregate_metric";
    public static String AGGREGATED_RESOURCE_KEY = "aggregate_resource";
    public static String AGGREGATION_TYPE = "aggregation_type";
    public static String AGGREGATION_TYPE_AVG = "average";
    public static String AGGREGATION_TYPE_TOTAL = "total";
    public static String NAME_METRIC = "name_metric";
    public static String OA_HOST = "oa_host";
    public static String OA_USERNAME = "oa_username";
    public static String OA_PASSWORD = "oa_password";
    public static String VCM_USERNAME = "vcm_username";
    public static String VCM_PASSWORD = "vcm_password";
    public static String VCM_HOST = "vcm_host";
    public static String CONNECTION_TIMEOUT = "timeout";
    public static String THREADPOOL_SIZE = "threadpool_size";
    public static String MINIMUM_EVENT_SEVERITY = "minimum_event_severity";
    public static String USE_SHA256_KEY_EXCHANGE = "use_sha256_key_exchange";

    /**
     * Port counter keys come in received and transmitted pairs for data volume, packet count and
     * non-unicast traffic.
     */
    public static String INTERCONNECT_PORT_RX_DATA = "received_data";
    public static String INTERCONNECT_PORT_TX_DATA = "transmitted_data";
    public static String INTERCONNECT_PORT_RX_PACKETS = "received_packets";
    public static String INTERCONNECT_PORT_TX_PACKETS = "transmitted_packets";
    public static String INTERCONNECT_PORT_RX_NON_UNICAST = "received_non_unicast";
    public static String INTERCONNECT_PORT_TX_NON_UNICAST = "transmitted_non_unicast";

}
