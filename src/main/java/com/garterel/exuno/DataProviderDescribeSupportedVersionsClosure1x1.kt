package com.garterel.exuno

import com.garterel.exuno.supportedversion.ITargets

internal class DataProviderDescribeSupportedVersionsClosure1x1(private val collector: IDataCollector): () -> ITargets {

    override fun invoke(): ITargets {
        return (this.collector as IVersionAwareDataCollector).describeSupportedVersions()
    }

}
