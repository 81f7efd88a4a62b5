/*
 * Dagger members injector that sets the invitations web service on a RedeemCodeDialogFragment,
 * taking a value from the provider on each injectMembers call.
 */
package unnamed;

import com.dormezo.billing.purchases.RedeemCodeDialogFragment;
import com.dormezo.web_services.smartcloud.invitations.InvitationsWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PurchaseInvitationsInjector implements MembersInjector<RedeemCodeDialogFragment> {
    private final Provider<InvitationsWebService> invitationsWebServiceProvider;

    public PurchaseInvitationsInjector(Provider<InvitationsWebService> invitationsWebServiceProvider) {
        this.invitationsWebServiceProvider = invitationsWebServiceProvider;
    }

    @Override
    public void injectMembers(RedeemCodeDialogFragment instance) {
        injectInvitationsWebService(instance, invitationsWebServiceProvider.get());
    }

    /**
     * Plain field assignment, so a null service is stored as it is.
     */
    public static void injectInvitationsWebService(RedeemCodeDialogFragment instance, InvitationsWebService invitationsWebService) {
        instance.invitationsWebService = invitationsWebService;
    }
}
