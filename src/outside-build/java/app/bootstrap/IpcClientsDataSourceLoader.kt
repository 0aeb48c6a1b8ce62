/*
 * Suspend loader that returns whatever the shared IPC clients data source loads.
 */
package app.bootstrap

internal val ipcClientsDataSourceLoader = suspend {
    DataSourceModule.ipcClientsDataSource.loadClients()
}
