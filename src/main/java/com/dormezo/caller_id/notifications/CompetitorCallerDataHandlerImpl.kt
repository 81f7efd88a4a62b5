package com.dormezo.caller_id.notifications

import android.content.Context
import javax.inject.Inject

class CompetitorCallerDataHandlerImpl @Inject constructor(
    private val context: Context,
) : ICompetitorCallerDataHandler
