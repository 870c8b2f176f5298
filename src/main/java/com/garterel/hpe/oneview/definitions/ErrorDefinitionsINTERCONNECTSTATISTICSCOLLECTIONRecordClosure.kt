package com.garterel.hpe.oneview.definitions

internal class ErrorDefinitionsINTERCONNECTSTATISTICSCOLLECTIONRecordClosure(private val messageDelegate: Lazy<String>): () -> Any? {
    override fun invoke(): Any? {
        return ErrorDefinitions.INTERCONNECT_STATISTICS_COLLECTION.recordLambda(messageDelegate)
    }

}
