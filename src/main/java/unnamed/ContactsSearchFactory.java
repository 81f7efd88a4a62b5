/*
 * Dagger factory that builds a new ContactSearchFlow on each get(), taking its
 * ContactSearchViewModel from the injected provider; newInstance builds one directly from a view
 * model already at hand.
 */
package unnamed;

import com.dormezo.activities.contacts_search.ContactSearchFlow;
import com.dormezo.activities.contacts_search.ContactSearchViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactsSearchFactory implements Factory<ContactSearchFlow>
{
	public final Provider<ContactSearchViewModel> provider;

	public ContactsSearchFactory(Provider<ContactSearchViewModel> provider)
	{
		this.provider = provider;
	}

	public static ContactsSearchFactory create(Provider<ContactSearchViewModel> provider)
	{
		return new ContactsSearchFactory(provider);
	}

	public static ContactSearchFlow newInstance(ContactSearchViewModel contactSearchViewModel)
	{
		return new ContactSearchFlow(contactSearchViewModel);
	}

	@Override
	public ContactSearchFlow get()
	{
		// The provider is asked on every call, so its scoping decides whether flows share a view
		// model.
		return newInstance(this.provider.get());
	}
}
