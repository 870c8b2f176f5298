/*
 * Declares the connection form as a single ConnectionInfoDefinition built when the file loads. It
 * holds a host and port, a credentials group, an SSL setting, the shared FIPS group, an advanced
 * group of timeouts and limits, and a hidden developer group. Each parameter is created, tuned in
 * its own apply block and then added with `with`, in the order written.
 */
package com.garterel.hpe.oneview

import com.garterel.exuno.definition.BooleanParameterDefinition
import com.garterel.exuno.definition.BoundedIntegerParameterDefinition
import com.garterel.exuno.definition.ConnectionInfoDefinition
import com.garterel.exuno.definition.GroupDefinition
import com.garterel.exuno.definition.HostnameParameterDefinition
import com.garterel.exuno.definition.IConnectionInfoDefinition
import com.garterel.exuno.definition.ParameterDefinition
import com.garterel.exuno.definition.PortParameterDefinition
import com.garterel.exuno.definition.SslParameterDefinition
import com.garterel.vertxuno.Fips140

/**
 * Constants
 */
private const val REQUEST_TIMEOUT = "request_timeout"
/**
 * These keys are private to this file, so the advanced and domain parameters are named through
 * them only here.
 */
private const val BACKGROUND_TASK_TIMEOUT = "background_task_timeout"
private const val MAX_CONCURRENT_REQUESTS = "max_concurrent_requests"
private const val DOMAIN = "domain"
private const val SEND_LOGIN_MESSAGE_ACKNOWLEDGMENT = "send_login_message_acknowledgment"

/**
 * Built once when this file's top-level properties initialize. Its descriptions read
 * TARGET_PRODUCT_NAME, a top-level val declared in DataCollector.kt in the same package.
 */
val CONNECTION_INFO_DEFINITION: IConnectionInfoDefinition = ConnectionInfoDefinition().apply {
    with(HostnameParameterDefinition("host", "Host").apply {
        acceptFqdn()
        acceptShortName()
        acceptIpv4()
        acceptIpv6()
    })
    with(PortParameterDefinition("port", "Port").apply {
        // When no port is given, the default of 443 applies.
        asOptionalWithDefault(443)
    })
    with(GroupDefinition("credentials", "Credentials").apply {
        asCredentialSet()

        with(ParameterDefinition(DOMAIN, "Domain").apply {
            // When no domain value is supplied, LOCAL is used.
            asOptionalWithDefault("LOCAL")
        })

        with(ParameterDefinition("username", "Username"))

        with(ParameterDefinition("password", "Password").apply {
            asSensitive()
        })
    })
    with(SslParameterDefinition("ssl_config", "SSL Configuration").apply {
        asOptionalWithDefault("No Verify")
    })

    // The FIPS group is taken from Fips140 and sits between the SSL setting and the advanced
    // group.
    with(Fips140.CONNECTION_INFO_GROUP_DEFINITION)

    with(GroupDefinition("advanced", "Advanced").apply {
        asAdvanced()
        with(BoundedIntegerParameterDefinition(REQUEST_TIMEOUT, "Request Timeout").apply {
            // The defaults are in milliseconds: 20000 is 20 seconds for each request, and the
            // background task default below, 60000, is one minute.
            asOptionalWithDefault(20000)
            // The lower bound of 1 puts a timeout of 0 out of range.
            withMin(1)
            withDescription("Maximum time allowed for the $TARGET_PRODUCT_NAME API to respond to an individual request, in milliseconds.")
        })

        with(BoundedIntegerParameterDefinition(BACKGROUND_TASK_TIMEOUT, "Background Task Timeout").apply {
            asOptionalWithDefault(60000)
            withMin(1)
            withDescription("Maximum time allowed to wait for $TARGET_PRODUCT_NAME background task completion")
        })

        with(BoundedIntegerParameterDefinition(MAX_CONCURRENT_REQUESTS, "Max Concurrent Requests").apply {
            // Unlike the two timeouts, this parameter has no default; its description treats a
            // missing value as unlimited concurrency.
            asOptional()
            withMin(1)
            withDescription("Maximum number of requests allowed at the same time. If not provided, this defaults to unlimited concurrency.")
        })

        with(BooleanParameterDefinition(SEND_LOGIN_MESSAGE_ACKNOWLEDGMENT, "Send Login Message Acknowledgement").apply {
            asOptionalWithDefault(false)
            withDescription("Send an acknowledgement to the HPE OneView login message. " +
                "This is required if your HPE OneView has \"Require acknowledgement\" enabled in its login security settings.")
        })
    })

    with(GroupDefinition("developer_controls", "Developer Controls").apply {
        // Both the group and its one flag are marked hidden, and the flag defaults to false.
        asHidden()
        with(BooleanParameterDefinition("collect_events","Collect Events").apply {
            asOptionalWithDefault(false)
            asHidden()
        })
    })

}
