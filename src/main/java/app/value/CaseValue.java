/*
 * Wraps a raw object as a comparable string, lowercased unless caseSensitive is set. A null raw
 * object gives null.
 */
package app.value;

//CONDITION_VALUE

public class CaseValue implements Comparable<CaseValue>, Value {

    private Object raw;
    private boolean caseSensitive;

    public CaseValue(Object raw, boolean caseSensitive) {
        this.raw = raw;
        this.caseSensitive = caseSensitive;
    }

    @Override
    public int compareTo(CaseValue object) {
        // Both values must be non-null, or this throws NullPointerException; with case sensitivity
        // off, "ABC" and "abc" compare as equal.
        return parse().compareTo(object.getValue());
    }

    @Override
    public String getValue() {
        return parse();
    }

    @Override
    public String parse() {

        if (raw == null)
            return null;

        return caseSensitive ? raw.toString() : raw.toString().toLowerCase();
    }
}
