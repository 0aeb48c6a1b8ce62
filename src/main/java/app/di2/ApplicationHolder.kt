package app.di2

import android.app.Application

/**
 * Хранит экземпляр [Application] для провайдеров зависимостей.
 */
class ApplicationHolder(val application: Application)
