/*
 * Orders errors by type label, and a null label sorts first.
 */
package com.garterel.exuno.result

import java.util.Comparator

class ErrorTypeLabelComparator : Comparator<IError> {
    override fun compare(a: IError, b: IError): Int = compareValues(a.typeLabel, b.typeLabel)
}
