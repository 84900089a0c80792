// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.tools.dataTypes;

public class DataType {

    private final int type;
    private final String name;

    public DataType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
