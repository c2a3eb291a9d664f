/*
 * Splits allegations into current and prior lists with no processing of its own. Either list stays
 * null if it is never set.
 */
package com.lanbedex.dm.framework.json;

import java.util.List;

public class JSONAllegationContainer {

    private List<JSONAllegation> current;
    private List<JSONAllegation> prior;

    public List<JSONAllegation> getCurrent() {
        return current;
    }

    public void setCurrent(final List<JSONAllegation> current) {
        this.current = current;
    }

    public List<JSONAllegation> getPrior() {
        return prior;
    }

    public void setPrior(final List<JSONAllegation> prior) {
        this.prior = prior;
    }
}
