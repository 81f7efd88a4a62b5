package unnamed

/**
 * A Telegram sign-in step; AuthCommandMapper turns each one into its TDLib function.
 */
interface Command
