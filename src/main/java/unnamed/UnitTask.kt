package unnamed

/** The consent update run before ads are preloaded: [UpdateConsentBeforePreloadUseCase]. */
typealias UnitTask = UpdateConsentBeforePreloadUseCase
