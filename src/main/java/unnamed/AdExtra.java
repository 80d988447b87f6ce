package unnamed;

/**
 * An ad's extra data from the ad server (AdData.extra); no field of it is read.
 */
public class AdExtra {
}
