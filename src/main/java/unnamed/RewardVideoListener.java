package unnamed;

/** The unlock dialog's ad listener as StrategyFragment names it. */
public interface RewardVideoListener extends AdListener3 {
}
