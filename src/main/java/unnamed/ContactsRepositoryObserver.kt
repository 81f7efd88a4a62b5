package unnamed

import kotlinx.coroutines.flow.Flow

import javax.inject.Inject

class ContactsRepositoryObserver @Inject constructor(val contactsRepository:ContactDataSource): ObservableUseCase<Long, Contact2> {

    /**
     * Observes a contact based on its contact ID.
     *
     * @param input The identifier of the contact to observe.
     * @return A Flow emitting the Contact2 object.
     */
    override fun observe(input: Long): Flow<Contact2> {
        // Passes the ID straight through; no caching or mapping happens here.
        return contactsRepository.observeContact(input)
    }
}
