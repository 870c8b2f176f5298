package com.garterel.hpe.oneview.definitions

internal class ErrorDefinitionsINTERCONNECTSTATISTICSCOLLECTIONRecordMessageClosure2(private val resourceRepr: String): () -> String {
    override fun invoke(): String {
        return "Error collecting statistics for interconnect $resourceRepr and its ports"
    }

}
