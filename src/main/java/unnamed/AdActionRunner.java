package unnamed;

/**
 * Runs an ad's download action; DownloadCompleteListener reports its end.
 */
public class AdActionRunner {
}
