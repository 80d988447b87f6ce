package unnamed;

import java.util.ArrayList;

/**
 * A JSON array of integers in ad material (AdMaterial2.vc).
 */
public class IntListPayload extends ArrayList<Integer> {
}
