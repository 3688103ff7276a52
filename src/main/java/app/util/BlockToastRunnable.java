/*
 * Shows the "Student Block" toast with AppUtils.context; the constructor ignores its task
 * argument.
 */
package app.util;

public class BlockToastRunnable implements Runnable {
    public BlockToastRunnable(AppUtils.SessionCheckTask sessionCheckTask) {

    }

    @Override
    public void run(){
        AppUtils.showToast(AppUtils.context, "Student Block", false);
    }
}
