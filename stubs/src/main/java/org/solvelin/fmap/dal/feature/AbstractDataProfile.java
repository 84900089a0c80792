// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.fmap.dal.feature;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.solvelin.tools.dataTypes.CoercionException;
import org.solvelin.tools.dataTypes.DataType;
import org.solvelin.tools.dynobject.Tags;

/** A named way of reading a field's value; the host offers it for fields of the value class. */
public abstract class AbstractDataProfile {

    protected static final Logger LOGGER = LoggerFactory.getLogger(AbstractDataProfile.class);

    private final String name;

    public AbstractDataProfile(String name, Class<?> valueClass) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Object createData(Object data, Tags tags) {
        return doCreateData(data, tags);
    }

    public Object coerce(DataType dataType, Object data, Tags tags) throws CoercionException {
        return doCoerce(dataType, data, tags);
    }

    protected abstract Object doCreateData(Object data, Tags tags);

    protected Object doCoerce(DataType dataType, Object data, Tags tags) throws CoercionException {
        throw new CoercionException("Can't convert to " + dataType.getName());
    }
}
