package com.valrovan.official.google;

import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.oknet.NetMsgHandler;
import com.valrovan.official.oknet.OkHttpAsyncTask;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.util.LogUtil;

/**
 * Reports game log events (the login method chosen, the kind of login) to the account server's
 * game log path. Nothing waits on the answer: a failed report is only logged.
 */
public class ReportGameLogManager {

    private static final String TAG = "ReportGameLogManager";

    private static ReportGameLogManager instance;

    public static ReportGameLogManager getInstance() {
        if (instance == null) {
            instance = new ReportGameLogManager();
        }
        return instance;
    }

    /**
     * Returns at once while OkHttpAsyncTask sends the request; the outcome is only logged, never
     * passed back to the caller.
     */
    public void report(final int type, final String msg) {
        new OkHttpAsyncTask<BaseResponse>(new IResponse<BaseResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(BaseResponse response) {
                // The reply's code is not checked: any reply that parses is logged as reported.
                LogUtil.Info.i(TAG, "game log reported:" + type + " " + msg);
            }

            @Override
            public void onError(ValroVanException e) {
                LogUtil.Info.i(TAG, "game log report failed:" + type + " " + msg + " " + e.getMessage());
            }
        }, BaseResponse.class, ValroVanContext.context).execute(NetMsgHandler.createReportGameLogRequest(type, msg));
    }
}
