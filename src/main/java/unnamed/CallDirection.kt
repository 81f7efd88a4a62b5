/*
 * Direction of a call, either incoming or outgoing.
 */
package unnamed

enum class CallDirection constructor() {
    
    Incoming,
    Outgoing,
    ;
}
