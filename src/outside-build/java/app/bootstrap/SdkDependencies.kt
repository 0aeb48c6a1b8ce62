/*
 * Assembles the subscribe component from data source module members, the TV component provider and
 * this package's IPC loaders. Registration goes through a gateway backed by
 * registerPushTokenLoader, with IPC retries using the default request back-off. The top-level
 * logger is resolved once, when this file's properties are first initialized. A config set later
 * does not change it. The component gets this logger, while the repositories use
 * PushComponents.logger.
 */
package app.bootstrap

import app.ble.ClientSdkHelper
import app.data.RegisterPushTokenGateway
import app.datasource.RegisterPushTokenDataSource
import app.ipc.RetryingIpcExecutor
import app.repository.RegistrationRepository
import app.repository.SubscriptionRepository
import app.repository.TokenRepository
import app.sdk.SubscribeComponent
import com.google.android.gms.internal.measurement.q4_2
import com.vk.push.common.DefaultLogger
import com.vk.push.core.retry.RequestRetryComponent

/**
 * Логгер из конфигурации, в случае, когда не указан другой логгер
 * будет использоваться DefaultLogger
 * **/
internal val logger = ClientSdkHelper.vkpnsPushConfig?.logger
    ?: DefaultLogger(tag = "VkpnsClientSdk")

/**
 * Компонент подписки, собранный со всеми его зависимостями
 * **/
internal val sdkDependencies = lazy {
    // Kept in one variable so that the component and its TokenRepository receive the same token
    // store value.
    val tokenStore = DataSourceModule.provideTokenStore()
    // Building this reads Providers.tvComponent.value, so the TV component is created here if it
    // does not exist yet.
    SubscribeComponent(
        fetchSubscribeComponent,
        tokenStore,
        DataSourceModule.settingsRepository,
        TokenRepository(tokenStore, DataSourceModule.settingsRepository, logger),
        q4_2(DataSourceModule.hostInfoDataSource),
        RegistrationRepository(
            RegisterPushTokenGateway(RegisterPushTokenDataSource(registerPushTokenLoader)),
            RetryingIpcExecutor(PushComponents.logger, RequestRetryComponent.createDefaultBackOffForRequest()),
            DataSourceModule.registrationDataSource,
            PushComponents.logger,
        ),
        SubscriptionRepository(
            DataSourceModule.subscriptionStorage,
            DataSourceModule.settingsRepository,
            Providers.tvComponent.value,
            PushComponents.logger,
        ),
        DataSourceModule.provideAnalyticsSender(),
        DataSourceModule.analyticsTimingsStore,
        DataSourceModule.ipcClientsDataSource,
        logger,
    )
}
