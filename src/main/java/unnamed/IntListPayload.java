package unnamed;

import java.util.ArrayList;

/**
 * A JSON array of integers in ad material (VideoAdMaterial.vc).
 */
public class IntListPayload extends ArrayList<Integer> {
}
