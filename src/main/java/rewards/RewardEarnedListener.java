package rewards;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * The reward of the AI screens' rewarded ad needs no action: the request runs either way.
 */
public final class RewardEarnedListener implements OnUserEarnedRewardListener {
    /**
     * Empty: the reward changes no app state.
     */
    @Override
    public void onUserEarnedReward(RewardItem reward) {
    }
}
