// Stand-in for the host application's framework, which no registry serves: only what the PDF module calls.
package org.solvelin.tools.task;

import java.util.ArrayDeque;
import java.util.Deque;

/** Progress of a task as a current value within a range; push and pop save and restore it. */
public class SimpleTaskStatus {

    private final Deque<long[]> saved = new ArrayDeque<>();
    private long minimum = 0;
    private long maximum = 0;
    private long current = 0;

    public void push() {
        saved.push(new long[] { minimum, maximum, current });
    }

    public void pop() {
        long[] state = saved.pop();
        minimum = state[0];
        maximum = state[1];
        current = state[2];
    }

    public void setRangeOfValues(long minimum, long maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
        this.current = minimum;
    }

    public void incrementCurrentValue() {
        current++;
    }
}
