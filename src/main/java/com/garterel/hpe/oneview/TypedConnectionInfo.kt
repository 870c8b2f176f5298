/*
 * Turns a loosely keyed ConnectionInfo into typed connection settings: parse reads each named key,
 * converts it to its type, and passes the values to the constructor.
 */
package com.garterel.hpe.oneview

import com.garterel.exuno.definition.IntegerParameterDefinition
import com.garterel.exuno.request.ConnectionInfo
import com.garterel.vertxuno.TlsConfig
import java.time.Duration

class TypedConnectionInfo(
    val host:String,
    val port:Int,
    val username:String,
    val password:String,
    val domain:String,
    val tlsConfig: TlsConfig,
    val requestTimeout:Duration,
    val backgroundTaskTimeout:Duration,
    val collectEvents:Boolean,
    val maxConcurrentRequests:Int?=null,
    val sendLoginMessageAcknowledgment:Boolean
) {

    companion object {
        fun parse(connectionInfo:ConnectionInfo):TypedConnectionInfo {

            // The !! makes a missing host, username, password or domain fail with a
            // NullPointerException instead of yielding null.
            val host:String    = connectionInfo.get("host")!!
            val port:Int       = connectionInfo.getInteger("port")
            val username:String= connectionInfo.get("username")!!
            val password:String= connectionInfo.get("password")!!
            val domain:String  = connectionInfo.get("domain")!!

            val tlsConfig = TlsConfig.fromConnectionInfo(connectionInfo)


            // Timeouts are read as milliseconds, so a value of 5000 becomes a five-second
            // Duration.
            val requestTimeout:Duration      = Duration.ofMillis(connectionInfo.getLong("request_timeout"))
            val backgroundTaskTimeout        = Duration.ofMillis(connectionInfo.getLong("background_task_timeout"))

            val collectEvents                = connectionInfo.getBoolean("collect_events")
            // An absent key leaves this null; otherwise its string is parsed as an integer.
            val maxConcurrentRequests:Int?   = connectionInfo.get("max_concurrent_requests")?.let { IntegerParameterDefinition.parseInt(it) }

            val sendLoginMessageAcknowledgment =  connectionInfo.getBoolean("send_login_message_acknowledgment")

            // Arguments are positional, so their order must match the constructor's parameter
            // order.
            return TypedConnectionInfo(host,port,username,password,domain,tlsConfig,requestTimeout,backgroundTaskTimeout,collectEvents,maxConcurrentRequests,sendLoginMessageAcknowledgment)
        }
    }
}
