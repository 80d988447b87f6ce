/*
 * Holds request parameters as a string-to-string map. It builds a URL query string from them and
 * passes them between components as a Parcelable by serializing the map. The no-argument
 * constructor adds common parameters through CommonParams; the map constructor and clone copy only
 * the entries given.
 */
package com.welvovio.mobius.api;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import unnamed.CommonParams;

/**
 * 请求参数
 */
public final class RequestParams implements Parcelable, Cloneable {
    /**
     * Every value is stored as a string, and a later put with the same name replaces the earlier
     * value.
     */
    public HashMap<String, String> params = new HashMap<>();

    public RequestParams() {
        CommonParams.fillCommonParams(this);
    }

    /**
     * A null map leaves params empty, and CommonParams is not applied on this path.
     */
    public RequestParams(@Nullable Map<String, String> params) {
        addParams(params);
    }

    public RequestParams(Parcel in) {
        // Reads back the map that writeToParcel serialized.
        params = (HashMap<String, String>) in.readSerializable();
    }

    @Override
    public RequestParams clone() {
        // Copies through toMap, so the clone gets its own map and no CommonParams pass.
        return new RequestParams(this.toMap());
    }

    /**
     * 添加参数
     */
    public RequestParams addParam(String name, Object value) {
        // String.valueOf stores a null value as the text "null".
        this.params.put(name, String.valueOf(value));
        return this;
    }

    /**
     * 添加多个参数
     */
    public RequestParams addParams(@Nullable Map<String, String> params) {
        if (params == null) {
            return this;
        }
        this.params.putAll(params);
        return this;
    }

    /**
     * 返回当前请求参数的字符串
     */
    public String toQueryString() {
        // Keys and values are appended in HashMap iteration order.
        if (params == null || params.size() == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("?");
        int index = 0;
        for (String key : params.keySet()) {
            sb.append(key);
            sb.append("=");
            // Only values are URI-encoded and keys go in as they are, so {a="1 b"} gives ?a=1%20b.
            sb.append(Uri.encode(params.get(key)));
            // An ampersand goes between entries only, never after the last one.
            if (++index < params.size()) {
                sb.append("&");
            }
        }
        return sb.toString();
    }

    /**
     * 转换为键值对
     */
    public Map<String, String> toMap() {
        // Returns a separate copy, so changing the result leaves params untouched.
        Map<String, String> map = new HashMap<>();
        map.putAll(params);
        return map;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public String toString() {
        return toQueryString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(params);
    }

    public static final Creator<RequestParams> CREATOR = new Creator<RequestParams>() {
        @Override
        public RequestParams createFromParcel(Parcel in) {
            return new RequestParams(in);
        }

        @Override
        public RequestParams[] newArray(int size) {
            return new RequestParams[size];
        }
    };
}
