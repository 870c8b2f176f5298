/*
 * Exposes the collector's supported-version targets as a no-argument function; invoking fails
 * unless the collector is an IVersionAwareDataCollector.
 */
package com.garterel.exuno

import com.garterel.exuno.supportedversion.ITargets

internal class DescribeSupportedVersions(private val collector: IDataCollector): () -> ITargets {

    override fun invoke(): ITargets {
        return (this.collector as IVersionAwareDataCollector).describeSupportedVersions()
    }

}
