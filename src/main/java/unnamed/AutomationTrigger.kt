/*
 * Enumerates call and SMS moments, plus None, used as trigger values.
 */
package unnamed

enum class AutomationTrigger {
    IncomingCall,
    OutgoingCall,
    AfterCall,
    AfterSms,
    None,
    OnIncomingCall,
    OnIncomingCallAnswered,
    OnOutgoingCall,
    OnPhoneCallFinished;
}
