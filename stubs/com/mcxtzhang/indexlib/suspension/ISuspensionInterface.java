package com.mcxtzhang.indexlib.suspension;

/**
 * Stand-in for indexlib's ISuspensionInterface (no registry serves the library): an item of a
 * list drawn in sections by SuspensionDecoration.
 */
public interface ISuspensionInterface {

    /** Whether this item takes part in the section titles. */
    boolean isShowSuspension();

    /** The section title of this item; a new title is drawn where it changes. */
    String getSuspensionTag();
}
