package unnamed;

/**
 * 布局元素：可以作为其他节点父节点的布局节点
 */
public class LayoutElement extends LayoutNode {
}
