/*
 * Holds one HeartBeat report: position and duration as strings, empty by default, plus a
 * CommonEntity that starts null.
 */
package com.rallerel.media.report.entity;

/**
 * One HeartBeat report: its own fields and the common ones.
 */
public class HeartBeatEntity {
    public String current_position = "";
    public String duration = "";
    public CommonEntity common;
}
