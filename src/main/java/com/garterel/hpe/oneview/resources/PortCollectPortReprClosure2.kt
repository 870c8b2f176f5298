package com.garterel.hpe.oneview.resources

import com.garterel.exuno.result.IResource

internal class PortCollectPortReprClosure2(private val interconnectBaseResource: IResource) : () -> String {
    override fun invoke() = buildPortRepr(interconnectBaseResource)
}
