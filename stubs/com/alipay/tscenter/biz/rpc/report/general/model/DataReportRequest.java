package com.alipay.tscenter.biz.rpc.report.general.model;

/**
 * Stand-in for Alipay's data-report request model (outside SDK): DataReporter only names the type.
 */
public class DataReportRequest {
}
