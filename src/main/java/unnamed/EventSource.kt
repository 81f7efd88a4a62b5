package unnamed

interface EventSource {

    fun post(event: PhoneCallEvent)

    fun getEvents(): Flow2<PhoneCallEvent>
}
