/*
 * Turns an ApiResponse into a ParsedResult holding either the success data as a string or an error
 * code and message. It returns null for a null response, for missing JSON, or when parsing throws.
 */
package unnamed;

import org.json.JSONObject;

public class ResponseParser {
    /**
     * 解析 接口返回 的Response
     *
     * @return ParsedResult 类
     */
    public static ParsedResult parseResponse(ApiResponse apiResponse) {
        if (apiResponse == null) {
            return null;
        }

        try {
            JSONObject result = apiResponse.getJson();
            if (result == null) {
                return null;
            }

            ApiResponse.Status status = apiResponse.getStatus();
            // getInt throws when code is missing, and get throws when data is missing; both go to
            // the catch and return null. For {"code":0,"data":{"a":1}} the result holds the string
            // {"a":1}.
            if (status == ApiResponse.Status.OK && result.getInt("code") == 0) {
                return new ParsedResult(result.get("data").toString());
            } else {
                // Missing keys fall back to optInt's 0 and to optString's default, so this branch
                // does not throw.
                return new ParsedResult(result.optInt("code"), result.optString("errorMessage"));
            }
        } catch (Throwable t) {
            AdLogger.error("AdKleinSDK", "数据解析错误", t);
            return null;
        }
    }
}
