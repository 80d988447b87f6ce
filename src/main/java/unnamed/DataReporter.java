/*
 * Contract for checking, from a string, whether reporting is enabled, and for sending a data
 * report request that yields a result; the check may throw a JSON error and the send may be
 * interrupted.
 */
package unnamed;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

public interface DataReporter {
    boolean checkReportEnabled(String s)
            throws JSONException;

    DataReportResult reportData(DataReportRequest request)
            throws InterruptedException;
}
