/*
 * Mutable record of a named entry with long start and end values and a label. Only the name is set
 * by the constructor; start, end and label are filled in through setters, so start and end default
 * to 0 and label to null.
 */
package unnamed;

public class ScheduleEntry {
    public String name;
    public long start;

    public long end;

    public String label;

    public ScheduleEntry(String name) {
        this.name = name;
    }

    public String getLabel() {
        return this.label;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getEnd() {
        return this.end;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getStart() {
        return start;
    }

    public String getName() {
        return name;
    }
}
