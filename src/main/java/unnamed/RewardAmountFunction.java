/*
 * Bridge call that reads a RewardItem from the first argument and returns its reward amount.
 */
package unnamed;

import com.google.android.gms.ads.reward.RewardItem;

import java.util.ArrayList;

public final class RewardAmountFunction implements BridgeFunction {
  public final LogoViewSource owner;

  public RewardAmountFunction(LogoViewSource owner) {
    this.owner = owner;
  }

  @Override
  public final Object invoke(ArrayList args, CallContext2 cc) {
    LogoViewSource owner = this.owner;
    Class<RewardItem> ex = RewardItem.class;
    // Throws NullPointerException when owner is null, before the argument lookup.
    owner.getClass();
    RewardItem rewardItem = (RewardItem) BridgeArguments.getArgument(args, 0, ex);
    // getAmount() returns an int, which is boxed to Integer to fit the Object return type.
    return rewardItem.getAmount();
  }
}
