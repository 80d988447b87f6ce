/*
 * Plain mutable data for one node of a layout tree: the fields are written from outside, and the
 * getters only return the stored values without computing anything.
 */
package unnamed;

import android.support.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

/**
 * 布局基本节点
 */

public class LayoutNode {
    /**
     * 父节点布局
     */
    public LayoutElement parent;
    /**
     * 水平位置
     */
    public int x = 0;
    /**
     * 垂直位置
     */
    public int y = 0;
    /**
     * 宽度
     */
    public int width;
    /**
     * 高度
     */
    public int height;
    /**
     * 是否显示
     */
    public boolean visible;
    /**
     * 背景颜色
     */
    @ColorInt
    public int backgroundColor;
    /**
     * 字体颜色
     */
    public int textColor;
    /**
     * 渐变颜色
     */
    @ColorInt
    public int[] colors = null;
    /**
     * 外边距
     */
    public int marginLeft, marginTop;
    /**
     * 内部对齐方式
     */
    public int gravity;
    /**
     * 子节点
     */
    public final List<LayoutElement> children;
    public LayoutNode() {
        // children is final and created empty here, so callers add to this list instead of
        // replacing it; parent starts null.
        this.children = new ArrayList<>();
    }
    /**
     * 得到已经计算好的宽度
     */
    public int getWidth() {
        // Nothing here measures the node, so the value is only meaningful once some other code has
        // stored it.
        return width;
    }

    /**
     * 得到已经计算好的高度
     */
    public int getHeight() {
        return height;
    }

    /**
     * 获取x坐标
     */
    public int getX() {
        return x;
    }

    /**
     * 获取y坐标
     */
    public int getY() {
        return y;
    }
}
