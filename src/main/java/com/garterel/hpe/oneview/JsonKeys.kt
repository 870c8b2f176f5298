package com.garterel.hpe.oneview

/**
 * JSON property keys that are used for authentication requests.
 *
 * Given that we are not modeling the auth request/response, simply define the keys in an object, should not
 * be imported by outside classes.
 */
internal object JsonKeys {
	/** Username */
	internal const val USERNAME = "userName"
	/** User password */
	internal const val PASSWORD = "password"
	/** User login authentication domain */
	internal const val DOMAIN = "authLoginDomain"
	/** User session ID */
	internal const val SESSION_ID = "sessionID"
	/** Login message accepted flag, must be true to login */
	internal const val LOGIN_MSG_ACK = "loginMsgAck"
}
