/*
 * Hand-wired factory whose public provide methods build new objects on every call. Four of them
 * wrap a CallRecordRepositoryImpl over the DAO from CallRecordsDatabaseHolder, and
 * provideRepository wraps the config web service in a ConfigRepository.
 */
package unnamed

import me.sync.phone_call_recording_library.data.remote.web_service.ConfigWebService

class ServiceFactory4 {

    companion object {

        private fun provideSettings(): CallRecordDao2 {

            return CallRecordsDatabaseHolder.getDatabase().getCallRecordDao()
        }

        private fun provideConfigService(): ConfigWebService {
            return ConfigApiClient.getConfigWebService()
        }

        /**
         * Each call builds a new repository, so objects returned by separate provide calls never
         * share one instance.
         */
        private fun provideCallRecorder(): CallRecordRepositoryImpl {

            return CallRecordRepositoryImpl(
                provideSettings(),
            )
        }

        fun provideInteractor(): CallRecordsSource = CallRecordsSource(
            provideCallRecorder()
        )

        fun provideRepository() = ConfigRepository(
            provideConfigService()
        )

        fun provideUseCase(): CallRecordsCleaner {

            return CallRecordsCleaner(
                provideCallRecorder(),
            )
        }

        fun provideStorage(): CallRecordReporter {

            return CallRecordReporter(
                provideCallRecorder(),
            )
        }

        fun provideSync(): CallRecordSaver {

            return CallRecordSaver(
                provideCallRecorder(),
            )
        }
    }
}
