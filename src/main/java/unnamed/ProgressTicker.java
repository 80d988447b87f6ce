/*
 * Polls the prepared video every 200 ms on the main thread, copying its position into the owning
 * player and reporting the 25, 50 and 75 percent marks through the download tracker. The quartile
 * and near-end flags live on the player, so they persist across ticks.
 */
package unnamed;

public class ProgressTicker implements Runnable {
    private final VideoPreparedListener prepared;

    public ProgressTicker(VideoPreparedListener prepared) {
        this.prepared = prepared;
    }

    @Override
    public void run() {
        // Duration and position are in milliseconds. A non-positive duration returns after the
        // position is stored, before any division and without reposting.
        int duration = prepared.video.getDuration();//毫秒
        prepared.owner.setPosition(prepared.video.getCurrentPosition());
        if (duration <= 0) return;
        // Integer division: a 10000 ms video at 9200 ms gives 800 / 1000 = 0, so the last second
        // counts as near end and reposting stops below.
        if ((duration - prepared.owner.getPosition()) / 1000 == 0) {
            prepared.owner.setNearEnd(true);
        }
        // Integer percent: 2600 of 10000 ms gives 26, which fires the 25 report if reached25 is
        // still false.
        int progress = prepared.owner.getPosition() * 100 / duration;
        if (progress != 0) {
            // Quartile reports: at the exact mark, or once while inside the following range
            if (progress == 25 || (!prepared.owner.isReached25() && progress > 25 && progress < 50)) {
                DownloadTracker.getInstance().reportVideoPlay25(prepared.owner.getAdData().getFooter(), prepared.owner.getAdData().getSubtitle());
                prepared.owner.setReached25(true);
            } else if (progress == 50 || (!prepared.owner.isReached50() && progress > 50 && progress < 75)) {
                prepared.owner.setReached50(true);
                DownloadTracker.getInstance().reportVideoPlay50(prepared.owner.getAdData().getFooter(), prepared.owner.getAdData().getSubtitle());
            } else if (progress == 75 || (!prepared.owner.isReached75() && progress > 75 && progress < 100)) {
                prepared.owner.setReached75(true);
                DownloadTracker.getInstance().reportVideoPlay75(prepared.owner.getAdData().getFooter(), prepared.owner.getAdData().getSubtitle());
            }
        }
        if (!prepared.owner.isNearEnd()) {
            MainThreadExecutor.getInstance().postDelayed(prepared.owner.getProgressTask(), 200L);
        }
    }
}
