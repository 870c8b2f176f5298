package com.garterel.hpe.oneview.definitions

internal class ErrorDefinitionsMETRICCOLLECTIONRecordClosure(private val messageDelegate: Lazy<String>): () -> Any?  {
    override fun invoke(): Any? {
        return ErrorDefinitions.METRIC_COLLECTION.recordLambda(messageDelegate)
    }

}
