/*
 * Resolves the master package name for a host app by building a new MasterPackageFinder on each
 * call from the dependencies' context and logger; failures arrive inside the Result.
 */
package app.push

import calc.PushClientDependencies
import com.vk.push.common.AppInfo
import hostinfo.toHostInfo
import master.MasterPackageFinder

internal class ArbiterMasterSelectionDataSource(
    private val dependencies: PushClientDependencies
) {

    suspend fun getMasterPackage(hostInfo: AppInfo): Result<String> {
        return MasterPackageFinder(
            context = dependencies.context,
            destinationHostAppInfo = hostInfo.toHostInfo(),
            logger = dependencies.logger
        ).find()
    }

}
