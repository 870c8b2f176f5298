package com.garterel.hpe.oneview

/** Message used when the response holds no value. */
internal object NoValueInResponseReason : () -> String {
  /**
   * As a () -> String, this can be passed wherever a lazy reason builder is taken.
   */
  override fun invoke(): String = "No value present in response"
}
