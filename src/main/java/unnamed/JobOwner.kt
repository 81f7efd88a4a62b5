package unnamed

/**
 * Owns a job's state.
 */
interface JobOwner
