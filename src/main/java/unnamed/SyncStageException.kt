package unnamed

/** The sync error under the name the sync stages throw it by. */
typealias SyncStageException = SyncException
