/*
 * testAndSet returns false on the first call and true on every later call.
 */
package app.device;

public class OneShotFlag {

    public boolean triggered = false;

    public boolean testAndSet() {
        boolean ret = triggered;

        if (!triggered) {
            triggered = true;
        }

        return ret;
    }
}
