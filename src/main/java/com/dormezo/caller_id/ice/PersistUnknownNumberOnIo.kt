package com.dormezo.caller_id.ice

import com.dormezo.utils.withIoContext

/**
 * Runs [BaseICEManager.persistUnknownNumber] on the IO context.
 */
internal suspend fun BaseICEManager.persistUnknownNumberOnIo(handler: ICEContactStateHandler) =
    withIoContext { persistUnknownNumber(handler) }
