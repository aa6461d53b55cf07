/*
 * Shows a progress dialog and fills a BatchOperationState from the order's menu list inside a
 * background task. Only in the task's completion callback does it dismiss the dialog and open
 * BatchOperationFragment with that state, the caller's callback and the batch type.
 */
package com.raldelor.android.pos.business.order.view.batchoperation;

import com.raldelor.android.pos.base.BaseActivity2;
import com.raldelor.android.pos.business.order.view.discount.OrderCacheCallback;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.db.business.order.OrderCache;

import unnamed.BackgroundTask;
import unnamed.TaskCallback;
import unnamed.TaskRunner;

/**
 * 启动BatchOperationFragment的辅助类。
 */
public class BatchOperationLauncher {
    public static void launch(BaseActivity2 activity, OrderCache currentOrder, int batchType, int defaultSelectAllType, final OrderCacheCallback callback) {

        final Progress progress = ProgressDialogs.show(activity);
        final BatchOperationState s = new BatchOperationState(currentOrder);

        TaskRunner.run(new BackgroundTask<Boolean>() {

            @Override
            public Boolean runInBackground() {
                // The fragment is built only after this returns, so it receives a state whose item
                // lists are already filtered and filled.
                s.setMenuList(currentOrder.originMenuList);
                return true;
            }
        }, new TaskCallback<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
                progress.dismissSafely();
                BatchOperationFragment fragment = new BatchOperationFragment();
                fragment.setData(s, callback);
                // The batchType argument becomes the fragment's batch status; the Boolean result
                // of the task is not inspected.
                fragment.setBatchStatus(batchType);
                fragment.show(activity.getFragmentManagerCompat(), "BatchOperationFragment");
            }
        });
    }
}
