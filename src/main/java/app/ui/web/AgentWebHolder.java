/*
 * Groups an AgentWeb instance with the activity hosting it and an optional JS bridge.
 */
package app.ui.web;

import android.app.Activity;

import com.just.agentweb.AgentWeb;

public class AgentWebHolder {
    public final AgentWeb agentWeb;
    public final Activity activity;
    /**
     * The constructor does not set this; it stays null until assigned from outside.
     */
    public JsBridge jsBridge;

    public AgentWebHolder(AgentWeb agentWeb, Activity activity) {
        this.agentWeb = agentWeb;
        this.activity = activity;
    }
}
