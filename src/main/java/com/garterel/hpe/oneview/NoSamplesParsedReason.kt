package com.garterel.hpe.oneview

/** Message used when no samples could be parsed for a particular metric. */
internal object NoSamplesParsedReason : () -> String {
  /**
   * As a () -> String, this can be passed wherever a lazy reason builder is taken.
   */
  override fun invoke(): String = "No samples parsed successfully for metric"
}
