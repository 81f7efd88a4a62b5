package unnamed;

import com.dormezo.billing.purchases.RedeemCodeDialogFragment;
import com.dormezo.web_services.smartcloud.invitations.InvitationsWebService;

public final class PurchaseInvitationsInjector implements MembersInjector<RedeemCodeDialogFragment> {
    /**
     * Writes the fragment's field directly; a null service is stored without a check.
     */
    public static void injectInvitationsWebService(RedeemCodeDialogFragment instance, InvitationsWebService invitationsWebService) {
        instance.invitationsWebService = invitationsWebService;
    }
}
