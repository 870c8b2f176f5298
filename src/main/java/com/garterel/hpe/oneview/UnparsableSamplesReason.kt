package com.garterel.hpe.oneview

/** Message used when samples could not be parsed. */
internal object UnparsableSamplesReason : () -> String {
  /**
   * A fixed reason, for places that expect a () -> String message builder.
   */
  override fun invoke(): String = "Could not parse samples"
}
