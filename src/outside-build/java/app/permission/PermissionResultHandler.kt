/*
 * Handles the result of a runtime permission request for request codes 3001 and 3002. Each
 * returned permission is sorted into the shared denied or granted list held by permissionsUtils.
 * The outcome then goes either to a result-aware delegate or to the listener. The requested and
 * denied lists are emptied after every call, while the granted list is kept.
 */
package app.permission

import logging.LogUtils

import messaging.PermissionsResultListener

import permissiondelegate.ResultAwareDelegate

import permissionutils.PermissionsUtils

class PermissionResultHandler(private val permissionsUtils: PermissionsUtils) : PermissionsResultListener {

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ): Boolean {
        val requestedPermissionsList = permissionsUtils.requestedPermissionsList
        val deniedPermissionsList = permissionsUtils.deniedPermissionsList
        if (requestCode == 3001 || requestCode == 3002) {
            for (i in permissions.indices) {
                LogUtils.debug("Returned permissions: ${permissions[i]}")
                // -1 and 0 are Android's denied and granted values, and a permission with any
                // other value goes into neither list.
                if (grantResults[i] == -1) {
                    deniedPermissionsList.add(permissions[i])
                } else if (grantResults[i] == 0) {
                    permissionsUtils.grantedPermissionsList.add(permissions[i])
                }
            }
            LogUtils.log("dealResult: ")
            LogUtils.log("  permissions: $permissions")
            LogUtils.log("  grantResults: $grantResults")
            LogUtils.log("  deniedPermissionsList: $deniedPermissionsList")
            LogUtils.log("  grantedPermissionsList: ${permissionsUtils.grantedPermissionsList}")
            // A ResultAwareDelegate gets every list and decides for itself. Otherwise a single
            // denial is enough for the listener to get onDenied instead of onGranted.
            if (permissionsUtils.delegate is ResultAwareDelegate) {
                permissionsUtils.delegate.handlePermissionsResult(
                    permissionsUtils,
                    permissionsUtils.application!!,
                    permissions,
                    grantResults,
                    requestedPermissionsList,
                    deniedPermissionsList,
                    permissionsUtils.grantedPermissionsList,
                    requestCode
                )
            } else if (deniedPermissionsList.isNotEmpty()) {
                permissionsUtils.listener!!.onDenied(deniedPermissionsList, permissionsUtils.grantedPermissionsList, requestedPermissionsList)
            } else {
                permissionsUtils.listener!!.onGranted(requestedPermissionsList)
            }
        }
        // This runs for every request code, so the requested and denied lists start empty for the
        // next request.
        if (deniedPermissionsList.isNotEmpty()) {
            deniedPermissionsList.clear()
        }
        if (requestedPermissionsList.isNotEmpty()) {
            requestedPermissionsList.clear()
        }
        return false
    }
}
