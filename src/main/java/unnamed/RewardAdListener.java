package unnamed;

/** The unlock dialog's ad listener as AlbumActivity names it. */
public interface RewardAdListener extends AdListener3 {
}
