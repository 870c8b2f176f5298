/*
 * Stores the ConnectionInfo of the current call in an InheritableThreadLocal, so pool threads
 * created from the calling thread read the same object without it being passed around. It also
 * builds the parameter definition, which serves for self-description and validation and as the
 * source of defaults. set applies those defaults to the given object before storing it. That is
 * why getInt can parse parameters such as the thread pool size even when the user left them out.
 * Every getter dereferences the stored value, so each call needs a preceding set in the same
 * thread or an ancestor; otherwise the thread-local returns null and a NullPointerException
 * follows. unset must close each call.
 */
package com.garterel.hpe.onboardadministrator;

import com.garterel.exuno.definition.BooleanParameterDefinition;
import com.garterel.exuno.definition.BoundedIntegerParameterDefinition;
import com.garterel.exuno.definition.ConnectionInfoDefinition;
import com.garterel.exuno.definition.EnumParameterDefinition;
import com.garterel.exuno.definition.IConnectionInfoDefinition;
import com.garterel.exuno.definition.ParameterDefinition;
import com.garterel.exuno.logging.ExUnoLogger;
import com.garterel.exuno.request.ConnectionInfo;
import com.garterel.hpe.onboardadministrator.common.Constants;
import com.garterel.hpe.onboardadministrator.definition.MultipleHostnameParameterDefinition;

/**
 * Holds the {@link ConnectionInfo} of the current collection, shared with threads started from it.
 */
public class HpeOnboardAdministratorConnectionInfo {

    /**
     * Inheritable, so a thread takes a reference to the parent's value when it is created. Pool
     * threads created by execute calls in the collecting thread therefore see the same
     * ConnectionInfo.
     */
    private static InheritableThreadLocal<ConnectionInfo> CONNECTION_INFO = new InheritableThreadLocal<>();

    static IConnectionInfoDefinition getConnectionInfoDefinition() {
        // A new definition is built on each call. OA hosts accept CIDR ranges but VCM hosts do
        // not. The connection timeout must be at least 1 with default 10. The thread pool size is
        // bounded to 1 to 50 with default 10. Events are collected by default, with minimum
        // severity Info. SHA-256 key exchange is on by default.
        return new ConnectionInfoDefinition()
                .with(new ParameterDefinition(Constants.OA_USERNAME)
                        .withDescription("Onboard Administrator Username"))
                .with(new ParameterDefinition(Constants.OA_PASSWORD)
                        .withDescription("Onboard Administrator Password"))
                .with(new ParameterDefinition(Constants.VCM_USERNAME)
                        .asOptional()
                        .withDescription("Virtual Connect Manager Username"))
                .with(new ParameterDefinition(Constants.VCM_PASSWORD)
                        .asOptional()
                        .withDescription("Virtual Connect Manager Password"))
                .with(new MultipleHostnameParameterDefinition(Constants.VCM_HOST)
                        .acceptFqdn()
                        .acceptIpv4()
                        .acceptIpv6()
                        .acceptShortName()
                        .withDescription("Comma-separated list of Virtual Connect Manager hosts. If Virtual Connect Manager username and password are provided, VCM Hosts will be automatically discovered. This parameter is primarily for resilience if an Onboard Administrator fails during a collection cycle.")
                        .asOptional())
                .with(new MultipleHostnameParameterDefinition(Constants.OA_HOST)
                        .acceptFqdn()
                        .acceptIpv4()
                        .acceptIpv4Cidr()
                        .acceptIpv6()
                        .acceptIpv6Cidr()
                        .acceptShortName()
                        .withDescription("Comma-separated list of Onboard Administrator hosts or CIDR notation IP range."))
                .with(new BoundedIntegerParameterDefinition(Constants.CONNECTION_TIMEOUT)
                        .withMin(1)
                        .withMax(Integer.MAX_VALUE)
                        .asOptionalWithDefault(10)
                        .withDescription("Optional timeout for establishing connections with Onboard Administrator and Virtual Connect Manager hosts in seconds."))
                .with(new BoundedIntegerParameterDefinition(Constants.THREADPOOL_SIZE)
                        .withMin(1)
                        .withMax(50)
                        .asOptionalWithDefault(10)
                        .withDescription("Optional size of the threadpool that will concurrently collect metrics from Onboard Administrator and Virtual Connect Manager hosts."))
                .with(new BooleanParameterDefinition("collect_events")
                        .asOptionalWithDefault(true)
                        .withDescription("Whether or not to collect events."))
                .with(new EnumParameterDefinition(Constants.MINIMUM_EVENT_SEVERITY)
                        .asOptionalWithDefault("Info")
                        .withValidValues("Info", "Warning", "Critical")
                        .withDescription("Minimum severity of events to collect."))

                .with(new BooleanParameterDefinition(Constants.USE_SHA256_KEY_EXCHANGE)
                        .asOptionalWithDefault(true)
                        .withDescription("Whether or not we should force using SHA-2/SHA-256 in SSH key exchanges."));
    }

    public static void set(ConnectionInfo connectionInfo) {
        ExUnoLogger.debug("Setting ThreadLocal ConnectionInfo.");
        // Defaults are applied before storing. This changes the caller's ConnectionInfo object
        // itself, so the caller also sees the filled-in values.
        setDefaults(connectionInfo);
        CONNECTION_INFO.set(connectionInfo);
        ExUnoLogger.debug("ThreadLocal ConnectionInfo set.");
    }

    public static String getString(String key) {
        return CONNECTION_INFO.get().get(key);
    }

    public static int getInt(String key) {
        // Throws NumberFormatException unless the stored value is a decimal integer string. The
        // bounded parameters get one from their defaults.
        return Integer.parseInt(CONNECTION_INFO.get().get(key));
    }

    public static ConnectionInfo getConnectionInfo() {
        return CONNECTION_INFO.get();
    }

    public static boolean has(String key) {
        return CONNECTION_INFO.get().has(key);
    }

    public static boolean vcmCredentialsGiven() {
        // Both must be present; a user name without a password, or the reverse, counts as not
        // given.
        return CONNECTION_INFO.get().has(Constants.VCM_USERNAME) && CONNECTION_INFO.get().has(Constants.VCM_PASSWORD);
    }

    public static void unset() {
        ExUnoLogger.debug("Unsetting ThreadLocal ConnectionInfo.");
        // Clears only this thread's value. Pool threads that inherited the reference keep it until
        // they end.
        CONNECTION_INFO.remove();
        ExUnoLogger.debug("ThreadLocal ConnectionInfo Unset.");
    }

    private static void setDefaults(ConnectionInfo connectionInfo) {
        // Uses the same definition that describeConnectionInfo exposes, so defaults and validation
        // stay consistent.
        connectionInfo.applyDefaults(getConnectionInfoDefinition());
    }

}
