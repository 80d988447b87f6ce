/*
 * Static helpers to decode a Base64 image into a Bitmap, shallow-merge two JSON objects, and
 * report a bitmap's memory size.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BitmapUtils {

    @TargetApi(8)
    public static Bitmap decodeBase64Bitmap(String base64Image)
    {
        // Stays null when the Base64 text is malformed (the exception is caught) or when
        // BitmapFactory cannot decode the bytes.
        Bitmap bitmap = null;
        try
        {
            byte[] decode = Base64.decode(base64Image, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static JSONObject mergeJson(JSONObject dest, JSONObject source) throws JSONException
    {
        // A null or empty source returns dest untouched. Otherwise dest is changed in place and
        // returned.
        if (source == null || source.length() <= 0)
            return dest;

        Iterator<String> itr = source.keys();
        while (itr.hasNext())
        {
            String key = itr.next();
            // Source keys overwrite matching dest keys at top level only. For example, {a:1,b:2}
            // merged with {b:3,c:4} gives {a:1,b:3,c:4}.
            dest.put(key, source.opt(key));
        }
        return dest;
    }

    /**
     * The bytes a bitmap's pixels take in memory.
     */
    public static int getByteSize(Bitmap bitmap)
    {
        return bitmap.getAllocationByteCount();
    }
}
