/*
 * Holds one PV report, which has no fields beyond its CommonEntity, null until set.
 */
package com.rallerel.media.report.entity;

/**
 * One PV report: its own fields and the common ones.
 */
public class PVEntity {
    public CommonEntity common;
}
