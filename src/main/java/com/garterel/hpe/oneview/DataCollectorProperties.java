package com.garterel.hpe.oneview;

/**
 * Data Collector properties that will be sent into generated artifacts.
 *
 */
class DataCollectorProperties {

    /**
     * String naming the target(s) that this data collector supports interacting with.
     * Examples:
     *   tesla-management-engine
     *   oracle-db
     *   kubernetes
     *
     * This should be unique to the vendor if it represents an entire system, or to the defined component
     * if the data collector handles something specific to a vendor's platform (like storage)
     */
    public static final String DATA_COLLECTOR_TYPE = "hpe.oneview";

    /**
     * String representing this data collector's version (major.minor.revision).
     *
     * Note: this is not the version of the target(s) that it interacts with.
     * For that, use a ITarget.
     */
    public static final String DATA_COLLECTOR_VERSION = "2.3.5";

    /**
     * String representing a human-readable label of the target(s) that this data collector supports interacting with.
     * Examples:
     *   TESLA Management Engine
     *   Oracle Database
     *   Kubernetes
     */
    public static final String DATA_COLLECTOR_LABEL = "HPE OneView";

    /**
     * A short description used when the Data Collector appears in target-discovery menus
     */
    public static final String DATA_COLLECTOR_DESCRIPTION = "VMware Data Collector for HPE OneView";

    /**
     * String describing the general usage of the target(s) that this data collector supports interacting with.
     * This can be unique to the vendor if it represents an entire system, or to the defined component
     * if the data collector handles something specific to a vendor's platform (like storage)
     * Examples:
     *   Tesla-Management-Engine collects data from a Tesla HCI management engine, typically powered by a Windows or Linux system.
     *   It interfaces with multiple internal Exhibitor components to retrieve information about the Tesla management engine, its hosts,
     *   and other cluster resources.
     *
     *   Oracle-Db collects data from a standalone Oracle database, or one that is clustered using Oracle RAC.
     *   Data is retrieved from internal Oracle Dictionary Views.
     */
    public static final String DATA_COLLECTOR_ENDPOINT_DESCRIPTION = "";
}
