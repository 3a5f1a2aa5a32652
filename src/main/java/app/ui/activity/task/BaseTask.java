package app.ui.activity.task;

import app.ui.activity.TaskBase;

/**
 * A background task: doInBackground on the pool, onPostExecute with its result on the main
 * thread (see TaskBase.Task).
 */
public abstract class BaseTask extends TaskBase.Task {
}
