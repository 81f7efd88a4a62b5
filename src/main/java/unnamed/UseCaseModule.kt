package unnamed

import com.dormezo.caller_id.loader.ILoadContactDataUseCase
import com.dormezo.caller_id.loader.LoadContactDataUseCase
import dagger.Module
import dagger.Provides

/** The contact-data use case under the interface its callers inject. */
@Module
object UseCaseModule {
    @Provides
    fun provideContactDataUseCase(useCase: LoadContactDataUseCase): ILoadContactDataUseCase = useCase
}
