package com.peldarel.dsair.comm;

/**
 * 情景模式; the id is the scenario number on the wire and the Scenario table key.
 */
public enum PTLScenario {
    LEAVE_HOME(0), // 离家
    BACK_HOME(1); // 回家

    /**
     * Ids are explicit, not ordinals, so reordering the constants keeps the wire values and table
     * keys.
     */
    private final int id;

    private PTLScenario(int i) {
        this.id = i;
    }

    public int getId() {
        return id;
    }
}
