/*
 * Turns a list of AdData into ExtractResult objects by copying each ad's fields one to one. The
 * same footer text is stamped on every result.
 */
package unnamed;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class MobiusAdConverter {
    @Nullable
    public static List<ExtractResult> convertAds(String footerText, List<AdData> adDataList) {
        // Any Throwable during conversion, such as a null element in the list, is logged and the
        // whole call returns null. Callers therefore get either a complete list or nothing, never
        // a partial one.
        try {
            // Null or empty input yields null rather than an empty list, so callers must
            // null-check in both cases.
            if (adDataList == null || adDataList.size() == 0) {
                return null;
            }
            // The list is sized to the input, and results keep the input order with one
            // ExtractResult per AdData.
            List<ExtractResult> extractResults = new ArrayList<>(adDataList.size());
            ExtractResult extractResult;
            for (AdData adData : adDataList) {
                extractResult = new ExtractResult();
                extractResult.setFooter(footerText);

                extractResult.setTitle(adData.getTitle());
                extractResult.setTip(adData.getTip());
                extractResult.setCount(adData.getCount());
                extractResult.setDescription(adData.getDescription());
                extractResult.setImage(adData.getImage());
                extractResult.setKeywords(adData.getKeywords());
                extractResult.setTags(adData.getTags());
                extractResult.setIndex(adData.getIndex());
                extractResult.setNote(adData.getNote());
                extractResult.setUrl(adData.getUrl());
                extractResult.setSubtitle(adData.getSubtitle());
                extractResult.setAuthor(adData.getAuthor());
                extractResult.setCategory(adData.getCategory());
                extractResult.setItems(adData.getItems());
                extractResult.setHidden(adData.getHidden());
                extractResult.setType(adData.getType());
                extractResults.add(extractResult);
            }
            return extractResults;
        } catch (Throwable t) {
            LogHelper.error("MobiusAd", "MobiusAd covert failed", t);
        }
        return null;
    }

}
