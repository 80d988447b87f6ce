/*
 * Holds one Seek report: a seek_type string, empty by default, and a CommonEntity that starts
 * null.
 */
package com.rallerel.media.report.entity;

/**
 * One Seek report: its own fields and the common ones.
 */
public class SeekEntity {
    public String seek_type = "";
    public CommonEntity common;
}
