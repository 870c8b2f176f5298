/*
 * Models the closed set of value types a definition can declare, where Enum and DelimitedString
 * carry settings, and maps each one onto the flat ExUnoDataType enum.
 */
package com.garterel.exuno.definition

import com.garterel.exuno.common.ExUnoDataType

sealed class DataType {
    object String : DataType()
    object Integer : DataType()
    object Float : DataType()
    object Boolean : DataType()
    object Counter : DataType()
    class Enum(val definition: ExUnoEnumDefinition) : DataType()
    /**
     * kotlin.String is spelled out because the nested String object shadows it here.
     */
    class DelimitedString(val delimiter: kotlin.String) : DataType()

    fun toExUnoDataType(): ExUnoDataType {
        return when (this) {
            is String -> ExUnoDataType.STRING
            is Integer -> ExUnoDataType.INTEGER
            is Float -> ExUnoDataType.FLOAT
            is Boolean -> ExUnoDataType.BOOLEAN
            is Counter -> ExUnoDataType.COUNTER
            is Enum -> ExUnoDataType.ENUM
            is DelimitedString -> ExUnoDataType.DELIMITED_STRING
        }
    }
}
