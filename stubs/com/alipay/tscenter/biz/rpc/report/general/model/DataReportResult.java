package com.alipay.tscenter.biz.rpc.report.general.model;

/**
 * Stand-in for Alipay's data-report result model (outside SDK): DataReporter only names the type.
 */
public class DataReportResult {
}
