/*
 * Suspend check that tells the shared IPC clients data source to check its clients.
 */
package app.bootstrap

internal val ipcClientsDataSourceCheck: suspend () -> Unit = {
    DataSourceModule.ipcClientsDataSource.checkClients()
}
