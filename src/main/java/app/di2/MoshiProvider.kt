package app.di2

import eg.FvcQualityReport
import kq.CustomAdapters
import wj.Provider

class MoshiProvider(
    private val module: AppModule,
    private val moshiBuilderProvider: Provider<FvcQualityReport.Builder>
) : Provider<FvcQualityReport> {

    /**
     * Custom adapters are added to the builder before build, so the result includes them.
     */
    override fun get(): FvcQualityReport {
        val moshiBuilder = moshiBuilderProvider.get()
        moshiBuilder.add(CustomAdapters)
        return moshiBuilder.build()
    }
}
