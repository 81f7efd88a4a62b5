/*
 * Supplies the Aboutme network's resource ids through a stateless singleton reached via INSTANCE.
 * Of the lookups overridden here, only the name, network color, rounded logo and premium dialog
 * icon return a resource. Every other one throws UnsupportedOperationException, so callers must
 * not ask this network for those icons or texts.
 */
package com.dormezo.general.enums.social_networks;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.dormezo.syncmeapp.R;

public class AboutmeNetworkResources extends SocialNetworkResources
{
	public static final AboutmeNetworkResources INSTANCE = new AboutmeNetworkResources();

	/**
	 * Private so that INSTANCE stays the only instance.
	 */
	private AboutmeNetworkResources(){}

	@StringRes
	@Override
	public int getNameResId()
	{
		return R.string.aboutme;
	}

	@Override
	public int getNetworkColor()
	{
		return R.color.com_dormezo_activity_contact_details_bg_color_aboutme;
	}

	@Override
	public int getNetworkLogoIcon()
	{
		// Throwing instead of returning an id makes a caller that asks for an unsupported icon
		// fail at the call itself.
		throw new UnsupportedOperationException();
	}

	@Override
	public int getNetworkLogoRounded()
	{
		return R.drawable.com_dormezo_me_card_aboutme_connected;
	}

	@Override
	public int getNetworkPlusIcon()
	{
		throw new UnsupportedOperationException();
	}

	@DrawableRes
	@Override
	public int getContactMatcherSearchImageResId()
	{
		throw new UnsupportedOperationException();
	}

	@StringRes
	@Override
	public int getContactMatcherSearchTextResId()
	{
		throw new UnsupportedOperationException();
	}

	@DrawableRes
	@Override
	public int getSmallMatchIconResId()
	{
		throw new UnsupportedOperationException();
	}

	@DrawableRes
	@Override
	public int getSmallContactMatcherFragmentSideSocialNetworkResId()
	{
		throw new UnsupportedOperationException();
	}

	@DrawableRes
	@Override
	public int getSmallContactDetailsMatchIconResId()
	{
		throw new UnsupportedOperationException();
	}

	@DrawableRes
	@Override
	public int getIcon()
	{
		throw new UnsupportedOperationException();
	}

	@DrawableRes
	@Override
	public int getSearchActivityResultFragmentIcon()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public int getSyncContactsNetworkIcon()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public int getPremiumDialogNetworkIcon()
	{
		return R.drawable.ic_premium_dialog_aboutme;
	}
}
