/*
 * Orders resources by name through compareValues, so a null name sorts first.
 */
package com.garterel.exuno.result

import java.util.Comparator

class ResourceNameComparator : Comparator<IResource> {
    override fun compare(a: IResource, b: IResource): Int = compareValues(a.name, b.name)
}
