package unnamed

/** The module's internal settings: [AppSettingsRepository]. */
typealias InternalSettingsRepository = AppSettingsRepository
