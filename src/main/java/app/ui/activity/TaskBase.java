package app.ui.activity;

import com.blankj.utilcode.util.ThreadUtils;

/**
 * Background tasks run by TaskScheduler / AppThreads.
 */
public class TaskBase {

    /**
     * A blankj SimpleTask: doInBackground runs on the pool, then onPostExecute gets its result on
     * the main thread. A throw from doInBackground goes to SimpleTask.onFail (logged) instead.
     */
    public abstract static class Task extends ThreadUtils.SimpleTask<Object> {

        public abstract void onPostExecute(Object result);

        @Override
        public final void onSuccess(Object result) {
            onPostExecute(result);
        }
    }
}
