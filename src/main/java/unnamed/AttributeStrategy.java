/*
 * Keeps reusable bitmaps grouped by exact width, height and config, and hands one back only for an
 * identical triple. Both put and get take a Key from KeyPool, fill it with the triple and use it
 * against GroupedLinkedMap, so the Key's equality and hash on those three fields decide which
 * bitmaps share a group. Eviction order is left wholly to the grouped map through removeLast, and
 * the string helpers build the same bracketed text for keys and logs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.annotation.VisibleForTesting;

public class AttributeStrategy implements BitmapPoolStrategy
{
    public final KeyPool keyPool = new KeyPool();
    public final GroupedLinkedMap<Key, Bitmap> groupedMap = new GroupedLinkedMap<Key, Bitmap>();

    public static String keyForBitmap(Bitmap bitmap)
    {
        return keyFor(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    }

    public static String keyFor(int width, int height, Bitmap.Config config)
    {
        // For width 100, height 200 and ARGB_8888 this yields "[100x200], ARGB_8888".
        return "[" + width + "x" + height + "]" + ", " + config;
    }

    @Override
    public String getKey(int width, int height, Bitmap.Config config)
    {
        return keyFor(width, height, config);
    }

    @Override
    public int getSize(Bitmap bitmap)
    {
        return BitmapUtils.getByteSize(bitmap);
    }

    @Override
    public void put(Bitmap bitmap)
    {
        // The pooled Key is refilled by init, which overwrites all three fields, so a recycled Key
        // carries nothing from its earlier use.
        Key key = keyPool.get(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        groupedMap.put(key, bitmap);
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config)
    {
        Key key = keyPool.get(width, height, config);
        // Only a bitmap stored under an equal Key is found; one with the same byte size but other
        // dimensions or config does not match.
        return groupedMap.get(key);
    }

    @Override
    public String logBitmap(Bitmap bitmap)
    {
        return keyForBitmap(bitmap);
    }

    @Override
    public Bitmap removeLast()
    {
        return groupedMap.removeLast();
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("AttributeStrategy:\n  ").append(groupedMap);
        return sb.toString();
    }

    @VisibleForTesting
    public static class KeyPool extends ObjectPool<Key>
    {
        public Key get(int width, int height, Bitmap.Config config)
        {
            Key result = acquire();
            result.init(width, height, config);
            return result;
        }

        @Override
        public Key create()
        {
            return new Key(this);
        }
    }

    @VisibleForTesting
    public static class Key implements Poolable
    {
        public final KeyPool pool;
        public int width;
        public int height;
        public Bitmap.Config config;

        public Key(KeyPool pool)
        {
            this.pool = pool;
        }

        public void init(int width, int height, Bitmap.Config config)
        {
            this.width = width;
            this.height = height;
            this.config = config;
        }

        @Override
        public boolean equals(Object o)
        {
            if (o instanceof Key)
            {
                Key other = (Key) o;
                // Config is compared by reference, which works because Bitmap.Config values are
                // enum constants; two null configs count as equal.
                return width == other.width
                        && height == other.height
                        && config == other.config;
            }
            return false;
        }

        @Override
        public int hashCode()
        {
            // For 100x200 this gives 100 * 31 + 200 = 3300, then 3300 * 31 plus the config hash,
            // or plus 0 when config is null.
            int result = width;
            result = 31 * result + height;
            result = 31 * result + (config != null ? config.hashCode() : 0);
            return result;
        }

        @Override
        public String toString()
        {
            return keyFor(width, height, config);
        }

        @Override
        public void offer()
        {
            // Hands this Key back to the same KeyPool that created it.
            pool.release(this);
        }
    }
}
