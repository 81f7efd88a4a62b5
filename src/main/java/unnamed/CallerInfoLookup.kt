/*
 * Combines AsyncExecutor and ObservableUseCase, both taking DataParam and giving an Optional
 * Contact2.
 */
package unnamed

import java.util.Optional

interface CallerInfoLookup : AsyncExecutor<DataParam, Optional<Contact2>>, ObservableUseCase<DataParam, Optional<Contact2>>
