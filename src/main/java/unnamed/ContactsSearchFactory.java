package unnamed;

import com.dormezo.activities.contacts_search.ContactSearchFlow;
import com.dormezo.activities.contacts_search.ContactSearchViewModel;

public final class ContactsSearchFactory implements ProviderFactory2<ContactSearchFlow>
{
	public final BindingProvider<ContactSearchViewModel> provider;

	public ContactsSearchFactory(BindingProvider<ContactSearchViewModel> provider)
	{
		this.provider = provider;
	}

	public static ContactsSearchFactory create(BindingProvider<ContactSearchViewModel> provider)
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
		return newInstance(this.provider.get());
	}
}
