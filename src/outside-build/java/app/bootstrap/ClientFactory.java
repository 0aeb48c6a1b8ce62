/*
 * Builds ClientService instances for the push client SDK and holds a shared logger. The logger is
 * chosen once, when the class initialises: it is the logger from ClientSdkHelper.config when both
 * are present, and otherwise a DefaultLogger tagged "VkpnsClientSdk". createService() fetches
 * repositories from ServiceLocator, wraps the calling-app repository in GetCallingAppInfoUseCase
 * and passes these into a new ClientService.
 */
package app.bootstrap;

import com.vk.push.common.DefaultLogger;
import com.vk.push.common.Logger;
import com.vk.push.core.domain.repository.CallingAppRepository;
import com.vk.push.core.domain.repository.PackagesRepository;
import com.vk.push.core.domain.usecase.GetCallingAppInfoUseCase;

import app.ble.ClientSdkHelper;
import config.SdkConfig;
import gateway.GatewayRepository;
import service.ClientService;

public final class ClientFactory {
    /**
     * Fixed at class load, so a config assigned to ClientSdkHelper afterwards does not change it.
     */
    public static final Logger logger;

    static {
        // Логгер берётся из конфигурации SDK, если она задана
        SdkConfig configureConifg = ClientSdkHelper.config;
        Logger configLogger = configureConifg == null ? null : configureConifg.logger;
        if (configLogger == null) {
            configLogger = new DefaultLogger("VkpnsClientSdk"); // Логгер с дефолтными настройками
        }
        logger = configLogger;
    }

    public static ClientService createService() {
        // Получение репозиториев
        PackagesRepository packageRepository = (PackagesRepository) ServiceLocator.packagesRepository.getValue();
        Logger logFactory = SdkLogging.logger;
        GetCallingAppInfoUseCase getCallingAppInfoUseCase = new GetCallingAppInfoUseCase((CallingAppRepository) ServiceLocator.callingAppRepository.getValue());
        GatewayRepository gatewayRepository = (GatewayRepository) ServiceLocator.gatewayRepository.getValue();

        return new ClientService(
                getCallingAppInfoUseCase,
                packageRepository,
                gatewayRepository
        );
    }
}
