/*
 * Classify a protocol by its name: secure (https, wss) and WebSocket (ws, wss).
 */
package unnamed

internal val UrlProtocol.isHttpsOrWss get() = name == "https" || name == "wss"

internal val UrlProtocol.isWsOrWss get() = name == "ws" || name == "wss"
