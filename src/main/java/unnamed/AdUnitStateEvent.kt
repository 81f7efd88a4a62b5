/*
 * Wraps an ad unit state, plus optional unit id, ad type, component, session duration and action,
 * as an AdEvent with hand-written value semantics. Equality, hashing and the text form all cover
 * the same six properties, so two events built from equal values compare equal and hash alike.
 */
package unnamed

class AdUnitStateEvent(val state: AdUnitState,
val adUnitId: String? = null,
val adType: String? = null,
val component: String? = null,
val sessionDuration: Long? = null,
val action: AdUnitAction? = null) : AdEvent() {

enum class AdUnitState {
    AdRequest, SessionDuration, AdUserClick, NoAdAvailable, AdImpression, Impressions50
}

enum class AdUnitAction {
    AdClosed, AdClicked
}

/**
 * Two events are equal only when the state and all five optional fields match; a null field
 * matches only another null.
 */
override fun equals(other: Any?): Boolean {
    if (this === other) return true
        if (other !is AdUnitStateEvent) return false
    if (state != other.state) return false
        if (adUnitId != other.adUnitId) return false
        if (adType != other.adType) return false
        if (component != other.component) return false
        if (sessionDuration != other.sessionDuration) return false
        if (action != other.action) return false
        return true
}

/**
 * Folds the fields in the same order as equals with the usual 31 multiplier, counting a null field
 * as 0, so equal events always give equal hashes.
 */
override fun hashCode(): Int {
    var result = state.hashCode()
    result = 31 * result + (adUnitId?.hashCode() ?: 0)
        result = 31 * result + (adType?.hashCode() ?: 0)
        result = 31 * result + (component?.hashCode() ?: 0)
        result = 31 * result + (sessionDuration?.hashCode() ?: 0)
        result = 31 * result + (action?.hashCode() ?: 0)
        return result
}

override fun toString(): String {
    return "AdUnitStateEvent(state=$state, adUnitId=$adUnitId, adType=$adType, component=$component, sessionDuration=$sessionDuration, action=$action)"
        }
}
