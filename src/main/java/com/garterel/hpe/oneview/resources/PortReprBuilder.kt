/*
 * Function object that builds the port description for one interconnect when invoked.
 */
package com.garterel.hpe.oneview.resources

import com.garterel.exuno.result.IResource

internal class PortReprBuilder(private val interconnectBaseResource: IResource) : () -> String {
    override fun invoke() = buildPortRepr(interconnectBaseResource)
}
