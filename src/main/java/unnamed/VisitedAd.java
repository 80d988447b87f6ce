package unnamed;

/**
 * The ad whose visit AdCompleteLogger reports.
 */
public class VisitedAd {
}
